/*
 * Screen titled AI处方 that hides the base_lin_v view and fills the chufang_ll container with
 * repeated copies of one item layout.
 */
package com.galvabex.fangzhengmaster.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

class AiChuFangActivity : BaseActivity() {
    override fun startAction() {
        setTitleCenter("AI处方")
        showLeftBackButton()
        findViewById<View>(R.id.base_lin_v).visibility = View.GONE
        // 0..2 is inclusive, so three item views are inflated and added; the loop sets no data on
        // them.
        for (i in 0..2) {
            val itemV = LayoutInflater.from(this).inflate(R.layout.item_aichufang, null)
            findViewById<LinearLayout>(R.id.chufang_ll).addView(itemV)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_aichufang
    }
}
