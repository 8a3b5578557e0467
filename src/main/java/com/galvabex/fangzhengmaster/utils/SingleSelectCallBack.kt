package com.galvabex.fangzhengmaster.utils

/** Receives the choice made in one of the select or confirm dialogs. */
interface SingleSelectCallBack {
    fun getSelect(select: String?)
}
