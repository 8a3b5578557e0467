/*
 * Shows a news detail screen whose WebView opens a fixed page and keeps following navigations
 * inside itself.
 */
package com.galvabex.fangzhengmaster.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import kotlinx.android.synthetic.main.activity_xinwenxiangqing.*

class XinWenXiaoQingActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_xinwenxiangqing
    }

    override fun startAction() {
        setTitleCenter("新闻详情")
        showLeftBackButton()
        webview.loadUrl("http://www.baidu.com")
        // Links tapped in the page, and redirects, load their own address inside this WebView.
        webview.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // The requested address is reloaded in this same view, and returning true marks
                // the navigation as handled here. A null request throws on the !!.
                view?.loadUrl(request!!.url.toString())
                return true
            }
        })
    }
}
