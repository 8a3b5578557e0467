package com.galvabex.fangzhengmaster.bean

/** EventBus event subscribed to by the main screens. */
class EventMainBean
