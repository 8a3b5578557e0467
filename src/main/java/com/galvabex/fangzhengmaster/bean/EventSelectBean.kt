package com.galvabex.fangzhengmaster.bean

/** EventBus event and list item: a symptom and whether it is selected. */
class EventSelectBean(var select: Boolean, var value: String)
