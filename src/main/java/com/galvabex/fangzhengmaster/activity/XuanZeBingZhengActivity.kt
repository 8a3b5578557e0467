/*
 * Shows the activity_xuanzebingzheng layout with the base toolbar hidden and the root view no
 * longer fitting system windows; nothing else is set up.
 */
package com.galvabex.fangzhengmaster.activity

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

class XuanZeBingZhengActivity : BaseActivity() {
    override fun startAction() {
        findViewById<LinearLayout>(R.id.root_view).fitsSystemWindows=false
        findViewById<Toolbar>(R.id.toolbar).visibility=View.GONE

    }
    override fun setLayoutId(): Int {
        return R.layout.activity_xuanzebingzheng
    }

}
