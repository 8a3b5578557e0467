/*
 * Shows the static about-us page: sets the centered title, shows the back button, and supplies
 * activity_guanyuwomen as its layout.
 */
package com.galvabex.fangzhengmaster.activity

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

class AboutUsActivity : BaseActivity() {
    override fun startAction() {
        setTitleCenter("关于我们")
        showLeftBackButton()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_guanyuwomen
    }
}
