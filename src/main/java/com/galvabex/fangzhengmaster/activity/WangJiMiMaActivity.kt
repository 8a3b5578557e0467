/*
 * Runs the forgot-password screen: the user requests a verification code for a phone number, then
 * submits the code with a new password typed twice. Tapping the send button fires the code request
 * and starts a Timer whose one-second ticks go to a Handler, which counts down on the button and
 * re-enables it at the end. The confirm button calls findPwd only when checkData passes. On
 * success it shows a toast and closes the screen.
 */
package com.galvabex.fangzhengmaster.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

import java.util.Timer
import java.util.TimerTask

open class WangJiMiMaActivity : BaseActivity() {
    var timer: Timer? = null
    /**
     * Built on the thread that creates the activity, so ticks posted from the Timer's background
     * thread run there and can touch the views. Each message shows the count, then decrements it.
     * The first shows 60s. The 60th shows 1s, drops time to 0, and then at once cancels the timer,
     * restores the label, colour and enabled state, and resets time to 60.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            findViewById<TextView>(R.id.fasong_tv).text=""+time+"s"
            time--
            if (time <= 0) {
                if (null != timer) {
                    timer!!.cancel()
                }
                findViewById<TextView>(R.id.fasong_tv).text="获取验证码"
                findViewById<TextView>(R.id.fasong_tv).setTextColor(resources.getColor(R.color.mainblue))
                time = 60
                findViewById<TextView>(R.id.fasong_tv).isEnabled=true
            }
        }
    }
    private var time = 60
    override fun startAction() {
        setTitleCenter("忘记密码")
        showLeftBackButton()
        findViewById<TextView>(R.id.fasong_tv).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                sendCodeMapper()

                // Disabled right after the request is sent, whatever its outcome, so a second tap
                // cannot start a second timer while this one runs.
                findViewById<TextView>(R.id.fasong_tv).isEnabled=false
                findViewById<TextView>(R.id.fasong_tv).setTextColor(resources.getColor(R.color.textgrey))

                timer = Timer()
                // With zero delay and a 1000 ms period, the first tick arrives at once and then
                // one arrives each second.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(1)
                    }

                }, 0, 1000)
            }

        })

        xiugai()
        querenClick()
    }

    /**
     * Empty hook called from startAction before querenClick. Subclasses may override it.
     */
    open fun xiugai(){

    }

    fun querenClick() {
        findViewById<TextView>(R.id.queren_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (checkData()) {
                    var user_tel = findViewById<EditText>(R.id.user_tel_et).text.toString()
                    var code_et = findViewById<EditText>(R.id.code_et).text.toString()
                    ApiMapper.findPwd(user_tel,code_et, findViewById<EditText>(R.id.pwd_et).text.toString(),object : OkGoStringCallBack<BaseBean>(this@WangJiMiMaActivity, BaseBean::class.java, false) {
                        override fun onSuccess2Bean(bean: BaseBean) {
                            Toast.makeText(this@WangJiMiMaActivity, "密码修改成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
                }
            }

        })

    }


    /**
     * Checks run in field order and stop at the first failure, showing a single toast. The two
     * passwords must match exactly as strings.
     */
    fun checkData(): Boolean {
        // 手机号空判断
        if (null == findViewById<EditText>(R.id.user_tel_et).text || findViewById<EditText>(R.id.user_tel_et).text.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return false
        }

        // 验证码空判断
        if (null == findViewById<EditText>(R.id.code_et).text || findViewById<EditText>(R.id.code_et).text.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return false
        }

        // 密码空判断
        if (null == findViewById<EditText>(R.id.pwd_et).text || findViewById<EditText>(R.id.pwd_et).text.isEmpty()) {
            Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show()
            return false
        }

        // 密码确认空判断
        if (null == findViewById<EditText>(R.id.pwd1_et).text || findViewById<EditText>(R.id.pwd1_et).text.isEmpty()) {
            Toast.makeText(this, "请再次填写密码", Toast.LENGTH_SHORT).show()
            return false
        }

        // 密码输入判断
        if (findViewById<EditText>(R.id.pwd_et).text.toString() != findViewById<EditText>(R.id.pwd1_et).text.toString()) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show()
            return false
        }
        return true

    }



    fun sendCodeMapper() {//获取验证码

        var user_tel = findViewById<EditText>(R.id.user_tel_et).text.toString()

        // The phone number is sent as typed, without passing through checkData. The success
        // callback ignores the response.
        ApiMapper.sendCode(user_tel, object : OkGoStringCallBack<BaseBean>(this, BaseBean::class.java, false) {
            override fun onSuccess2Bean(bean: BaseBean) {

            }
        })
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_wangjimima
    }

    override fun onDestroy() {
        // Stops further ticks so the Handler is not asked to update the views of a destroyed
        // activity.
        timer?.cancel()
        super.onDestroy()
    }
}
