/*
 * Shows the user agreement and privacy policy screen with a back button, a centred title and the
 * activity_xieyi layout.
 */
package com.galvabex.fangzhengmaster.activity

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity

class YongHuXieYiActivity :  BaseActivity(){

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("用户协议及隐私政策")
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_xieyi
    }
}
