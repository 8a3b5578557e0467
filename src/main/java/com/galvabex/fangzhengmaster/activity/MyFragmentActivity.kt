/*
 * Shows a screen titled "我的" with a back button and puts one DFragment into the infoF container of
 * its layout. startAction sets the title, the back button and the fragment.
 */
package com.galvabex.fangzhengmaster.activity

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.fragment.DFragment

class MyFragmentActivity : BaseActivity(){
    override fun startAction() {
        setTitleCenter("我的")
        showLeftBackButton()
        setFragment()
    }

    private fun setFragment() {
        // A screen made again (e.g. after a rotation) already has its DFragment back.
        if (supportFragmentManager.findFragmentById(R.id.infoF) != null) return
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        val dFragment = DFragment()
        // The early return above keeps this add from placing a second DFragment in infoF.
        fragmentTransaction.add(R.id.infoF, dFragment)
        fragmentTransaction.commit()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_myfragment
    }

}
