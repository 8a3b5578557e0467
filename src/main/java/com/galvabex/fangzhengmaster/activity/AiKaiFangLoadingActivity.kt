/*
 * Loading screen that waits two seconds, then sends the AiKaiFangInfoBean it was given to
 * ApiMapper.startIndex. startAction reads the data extra and posts a delayed message, and
 * handleMessage makes the request. On success it starts AiKiaFangJieGuoActivity with both the
 * response and the original bean. It then finishes itself, so back does not return here.
 */
package com.galvabex.fangzhengmaster.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.Toolbar
import android.view.View

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.AiKaiFangInfoBean
import com.galvabex.fangzhengmaster.bean.AiKaiFangJieGuoBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

class AiKaiFangLoadingActivity : BaseActivity() {
    var dataBean = AiKaiFangInfoBean()
    override fun startAction() {
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        // Nothing catches this cast, so a missing data extra throws here.
        dataBean= intent.getSerializableExtra("data")as AiKaiFangInfoBean
        // Delay is 2000 ms. handleMessage never checks the message's what value, so any message
        // would trigger the request.
        handler.sendEmptyMessageDelayed(0, 2000)
    }

    @SuppressLint("HandlerLeak")
    protected var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            ApiMapper.startIndex(BaseApplication.getUserInfo(this@AiKaiFangLoadingActivity)!!.user_token,dataBean, object : OkGoStringCallBack<AiKaiFangJieGuoBean>(this@AiKaiFangLoadingActivity, AiKaiFangJieGuoBean::class.java, false) {
                override fun onSuccess2Bean(bean: AiKaiFangJieGuoBean) {
                    val intent = Intent(this@AiKaiFangLoadingActivity, AiKiaFangJieGuoActivity::class.java)
                    intent.putExtra("data", bean)
                    intent.putExtra("dataBean", dataBean)
                    startActivity(intent)
                    finish()
                }

            })
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_aikaifangloading
    }

    // A screen closed within the delay sends no request.
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
