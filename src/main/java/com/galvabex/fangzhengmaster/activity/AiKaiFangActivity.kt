/*
 * Full-screen page that turns off fitsSystemWindows on root_view and hides the toolbar, leaving
 * its own backBt image as the way out.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

class AiKaiFangActivity : BaseActivity() {
    override fun startAction() {
        findViewById<LinearLayout>(R.id.root_view).fitsSystemWindows = false
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        // With the toolbar hidden, backBt is the on-screen back control; tapping it just finishes
        // the activity.
        findViewById<ImageView>(R.id.backBt).setOnClickListener { finish() }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_aikaifang
    }
}
