/*
 * Renders a web page inside the app from the launching intent's extras; subclasses reuse this
 * unchanged.
 */
package com.galvabex.fangzhengmaster.activity

import android.webkit.WebView
import android.webkit.WebViewClient
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
open class WebViewActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_xinwenxiangqing
    }

    override fun startAction() {
        setTitleCenter(intent.getStringExtra("title"))
        showLeftBackButton()
        val webview = findViewById<WebView>(R.id.webview)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webview.webViewClient = WebViewClient()
        webview.loadUrl(intent.getStringExtra("url"))
    }
}
