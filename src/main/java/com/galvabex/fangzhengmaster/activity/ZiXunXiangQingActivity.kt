package com.galvabex.fangzhengmaster.activity

/** A news article: the page at the "url" extra under the "title" extra. */
class ZiXunXiangQingActivity : WebViewActivity()
