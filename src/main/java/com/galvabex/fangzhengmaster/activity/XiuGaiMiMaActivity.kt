/*
 * Reuses the forgotten-password screen for changing a password, retitling it and showing the tips
 * view after the parent's xiugai setup.
 */
package com.galvabex.fangzhengmaster.activity

import android.view.View
import android.widget.TextView
import com.galvabex.fangzhengmaster.R

class XiuGaiMiMaActivity : WangJiMiMaActivity() {
    override fun xiugai() {
        super.xiugai()
        setTitleCenter("修改密码")
        findViewById<TextView>(R.id.tips).visibility=View.VISIBLE
    }
}
