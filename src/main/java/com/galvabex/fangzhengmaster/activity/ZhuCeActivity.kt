/*
 * Registration screen: the user enters a phone number, requests a verification code, types a
 * password twice and picks sex, account type and physician title from dialogs, then submits to
 * ApiMapper.register. Requesting a code starts a java.util.Timer whose background ticks post to a
 * main-thread Handler, which updates the resend button each second and re-enables it when the
 * count runs out. Dialog choices are stored as the map values behind the shown labels, and
 * checkData must pass before postMapper sends the fields it has just copied from the inputs.
 */
package com.galvabex.fangzhengmaster.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.widget.Toast
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SingleSelectCallBack
import com.galvabex.fangzhengmaster.utils.showSingleSelectDialog
import com.fenroren.myteacher.activity.activity.DataConvertManager
import kotlinx.android.synthetic.main.activity_zhuce.*
import java.util.Timer
import java.util.TimerTask

class ZhuCeActivity : BaseActivity(){

    private var user_tel=""
    private var timer: Timer?=null
    private var code=""
    private var user_pwd=""
    private var user_pwd1=""
    /**
     * Empty until a dialog choice is made; checkData treats empty as not chosen, and the same
     * holds for account_type and doctor_grade.
     */
    private var sex=""
    private var account_type=""
    private var doctor_grade=""
    /**
     * Seconds left on the resend countdown, both the starting value and the value restored after
     * each run.
     */
    private var time=60

    // Counts down the resend button once per tick and restores it at zero
    @SuppressLint("HandlerLeak")
    private var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // With time at 60 the first tick shows "60s"; the tick that shows "1s" drops time to 0
            // and replaces the text at once, so the user sees 60 down to 2.
            fasong_tv.text = time.toString()+"s"
            time --
            if (time<=0){
                timer?.cancel()
                fasong_tv.text="获取验证码"
                fasong_tv.setTextColor(resources.getColor(R.color.mainblue))
                time=60
                fasong_tv.isEnabled=true
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_zhuce
    }

    override fun startAction() {
        setTitleCenter("注册")
        showLeftBackButton()
        init()
    }

    fun init(){
        fasong_tv.setOnClickListener {

            user_tel=user_tel_et.text.toString()
            // The code request goes out with whatever was typed, before any validation; the
            // countdown below starts without waiting for the response.
            sendCodeMapper()

            // Disabling the button keeps a second click from starting another Timer while one is
            // still ticking.
            fasong_tv.isEnabled=false
            fasong_tv.setTextColor(resources.getColor(R.color.textgrey))
            timer =  Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs off the main thread, so views are only touched inside the
                    // Handler.
                    handler.sendEmptyMessage(1)
                }
            }, 0, 1000)
        }

        val sexMap= DataConvertManager.get().getSexMap()
        sex_rl.setOnClickListener {
            val set = sexMap.keys
            showSingleSelectDialog(set ,"选择性别",this@ZhuCeActivity ,object : SingleSelectCallBack{
                override fun getSelect(sel: String?) {
                    sex_tv.text=sel
                    // The dialog is fed this map's keys, so a selected label finds its value; the
                    // !! relies on that.
                    sex= sexMap[sel]!!
                }
            })
        }

        val accountMap= DataConvertManager.get().getAccountMap()
        count_rl .setOnClickListener {
            val set = accountMap.keys
            showSingleSelectDialog(set ,"选择账户类型",this@ZhuCeActivity ,object : SingleSelectCallBack{
                override fun getSelect(sel: String?) {
                    count_tv.text=sel
                    account_type= accountMap[sel]!!
                }
            })
        }

        val doctorMap= DataConvertManager.get().getDoctorMap()
        doctor_rl.setOnClickListener {
            val set = doctorMap.keys
            showSingleSelectDialog(set ,"选择医师职称",this@ZhuCeActivity ,object : SingleSelectCallBack{
                override fun getSelect(sel: String?) {
                    doctor_tv.text=sel
                    doctor_grade= doctorMap[sel]!!
                }
            })
        }

        queren_tv.setOnClickListener {
            if (checkData()) {
                postMapper()
            }
        }
    }

    fun checkData():Boolean{
        // Checks run in field order, and only the first missing item gets a toast.
        if (user_tel_et.text==null || user_tel_et.text.isEmpty()){
            Toast.makeText(this, "请输入手机号",Toast.LENGTH_SHORT).show()
            return false
        }
        if (code_et.text==null || code_et.text.isEmpty()){
            Toast.makeText(this, "请输入验证码",Toast.LENGTH_SHORT).show()
            return false
        }
        if (pwd_et.text==null || pwd_et.text.isEmpty()){
            Toast.makeText(this, "请填写新密码",Toast.LENGTH_SHORT).show()
            return false
        }
        if (pwd1_et.text==null || pwd1_et.text.isEmpty()){
            Toast.makeText(this, "请再次填写密码",Toast.LENGTH_SHORT).show()
            return false
        }
        if (sex.isEmpty()){
            Toast.makeText(this, "请选择性别",Toast.LENGTH_SHORT).show()
            return false
        }
        if (account_type.isEmpty()){
            Toast.makeText(this, "请选择账号类型",Toast.LENGTH_SHORT).show()
            return false
        }
        if (doctor_grade.isEmpty()){
            Toast.makeText(this, "请选择医师职称",Toast.LENGTH_SHORT).show()
            return false
        }
        // Inputs are copied only after every check passes, so a phone number edited after
        // requesting a code is what gets registered.
        user_tel=user_tel_et.text.toString()
        code=code_et.text.toString()
        user_pwd= pwd_et.text.toString()
        user_pwd1=pwd1_et.text.toString()
        return true
    }

    fun postMapper(){
        ApiMapper.register(user_tel,code,user_pwd,user_pwd1,sex,account_type,doctor_grade,object : OkGoStringCallBack<BaseBean>(this,BaseBean::class.java,false){
            // Only the success path is handled here: it confirms and closes the screen.
            override fun onSuccess2Bean(bean: BaseBean) {
                Toast.makeText(this@ZhuCeActivity,"注册成功",Toast.LENGTH_SHORT).show()
                finish()
            }
        })
    }


    fun sendCodeMapper(){
        ApiMapper.sendCode(user_tel,object : OkGoStringCallBack<BaseBean>(this,BaseBean::class.java,false){
            override fun onSuccess2Bean(bean: BaseBean) {
            }
        })
    }

    override fun onDestroy() {
        // Stops the background thread so no further ticks reach views of a destroyed activity.
        timer?.cancel()
        super.onDestroy()
    }
}
