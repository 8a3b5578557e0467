/*
 * Screen with its own back button in place of the hidden toolbar. Tapping dengdai_ll replaces this
 * screen with AiDuiZhanActivity.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

class DengDaiJieShouActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_dengdaijieshou
    }

    override fun startAction() {
        val layout = findViewById(R.id.root_view) as LinearLayout
        layout.fitsSystemWindows = false
        var toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.visibility = View.GONE
        findViewById<View>(R.id.leftbt_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Calling finish after startActivity drops this screen from the back stack, so pressing
        // back from AiDuiZhanActivity skips it.
        findViewById<View>(R.id.dengdai_ll).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@DengDaiJieShouActivity, AiDuiZhanActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }
}
