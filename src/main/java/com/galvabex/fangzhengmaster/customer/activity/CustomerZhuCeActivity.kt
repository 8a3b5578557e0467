/*
 * Runs the customer registration screen. It collects a phone number, an SMS code, a password
 * entered twice and three picker choices, then submits them through ApiMapper. Tapping the
 * send-code button requests a code and starts a Timer that posts one message per second to
 * handler, which counts the button down and re-enables it. Each picker shows the labels of a
 * DataConvertManager map and stores the matching value, not the label. The confirm button calls
 * checkData first, because checkData fills the fields that postMapper sends.
 */
package com.galvabex.fangzhengmaster.customer.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.SingleSelectCallBack
import com.galvabex.fangzhengmaster.utils.showSingleSelectDialog
import com.fenroren.myteacher.activity.activity.DataConvertManager

import java.util.Timer
import java.util.TimerTask

class CustomerZhuCeActivity : BaseActivity() {

    /**
     * A new Timer is created on every send-code click. It is cancelled when the countdown reaches
     * zero and again in onDestroy.
     */
    var timer: Timer? = null
    /**
     * Read from the input both when a code is requested and again in checkData, so the submitted
     * number is whatever is in the field at confirm time.
     */
    var user_tel = ""
    private var code = ""
    private var user_pwd = ""
    private var user_pwd1 = ""
    /**
     * sex, account_type and doctor_grade hold map values chosen in the pickers. They stay empty
     * until a choice is made, which checkData rejects.
     */
    var sex = ""
    var account_type = ""
    var doctor_grade = ""
    /**
     * Seconds left on the resend countdown. handler shows it, then decrements it.
     */
    private var time = 60
    // Ticks once per second to count down the resend button, then resets it
    var handler: Handler = object : Handler() {
        // Runs on the Looper of the thread that built the activity, so TimerTask ticks from the
        // timer thread update views there. The first tick comes immediately and shows "60s",
        // leaving time at 59. On the 60th tick the label is set to "1s", time drops to 0, and the
        // same call replaces the label with the prompt.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            findViewById<TextView>(R.id.fasong_tv).text = "" + time + "s"
            time--
            if (time <= 0) {
                timer?.cancel()
                findViewById<TextView>(R.id.fasong_tv).text = "获取验证码"
                findViewById<TextView>(R.id.fasong_tv).setTextColor(resources.getColor(R.color.mainblue))
                // Restored so the next click starts a full countdown.
                time = 60
                findViewById<TextView>(R.id.fasong_tv).isEnabled = true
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

    fun init() {
        // Requests a code for whatever is typed, even an empty field. It then locks the button
        // until handler re-enables it.
        findViewById<TextView>(R.id.fasong_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                user_tel = findViewById<EditText>(R.id.user_tel_et).text.toString()
                sendCodeMapper()
                findViewById<TextView>(R.id.fasong_tv).isEnabled = false
                findViewById<TextView>(R.id.fasong_tv).setTextColor(resources.getColor(R.color.textgrey))
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        handler.sendEmptyMessage(1)
                    }
                }, 0, 1000)
            }
        })

        // Keys are the labels shown in the dialog, and values are what gets stored and sent.
        val sexMap = DataConvertManager.get().getSexMap()
        findViewById<RelativeLayout>(R.id.sex_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val keys = sexMap.keys
                showSingleSelectDialog(keys, "选择性别", this@CustomerZhuCeActivity,
                    object : SingleSelectCallBack {
                        override fun getSelect(sel: String?) {
                            findViewById<TextView>(R.id.sex_tv).text = sel
                            // sel comes from the dialog's key set. The !! throws if the lookup
                            // finds no entry.
                            sex = sexMap.get(sel)!!
                        }

                    })
            }
        })

        val accountMap = DataConvertManager.get().getAccountMap()
        findViewById<RelativeLayout>(R.id.count_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val keys = accountMap.keys
                showSingleSelectDialog(keys, "选择账户类型", this@CustomerZhuCeActivity,
                    object : SingleSelectCallBack {
                        override fun getSelect(sel: String?) {
                            findViewById<TextView>(R.id.count_tv).text = sel
                            account_type = accountMap.get(sel)!!
                        }

                    })
            }
        })

        val doctorMap = DataConvertManager.get().getDoctorMap()
        findViewById<RelativeLayout>(R.id.doctor_rl).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val keys = doctorMap.keys
                showSingleSelectDialog(keys, "选择医师职称", this@CustomerZhuCeActivity,
                    object : SingleSelectCallBack {
                        override fun getSelect(sel: String?) {
                            findViewById<TextView>(R.id.doctor_tv).text = sel
                            doctor_grade = doctorMap.get(sel)!!
                        }

                    })
            }
        })

        // Registration is only posted when every check passes.
        findViewById<TextView>(R.id.queren_tv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (checkData()) {
                    postMapper()
                }
            }
        })
    }

    /**
     * Checks the inputs in a fixed order and toasts only the first missing item. It reads the text
     * fields directly but reads the picker selections from the fields.
     */
    fun checkData(): Boolean {
        if (findViewById<EditText>(R.id.user_tel_et).text.isNullOrEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            return false
        }

        if (findViewById<EditText>(R.id.code_et).text.isNullOrEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (findViewById<EditText>(R.id.pwd_et).text.isNullOrEmpty()) {
            Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (findViewById<EditText>(R.id.pwd1_et).text.isNullOrEmpty()) {
            Toast.makeText(this, "请再次填写密码", Toast.LENGTH_SHORT).show()
            return false
        }

        if (sex.isNullOrEmpty()) {
            Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show()
            return false
        }

        if (account_type.isNullOrEmpty()) {
            Toast.makeText(this, "请选择账号类型", Toast.LENGTH_SHORT).show()
            return false
        }
        if (doctor_grade.isNullOrEmpty()) {
            Toast.makeText(this, "请选择医师职称", Toast.LENGTH_SHORT).show()
            return false
        }

        // Fields are copied only after every check succeeds. Calling postMapper without checkData
        // would send stale or empty values.
        user_tel = findViewById<EditText>(R.id.user_tel_et).text.toString()
        code = findViewById<EditText>(R.id.code_et).text.toString()
        user_pwd = findViewById<EditText>(R.id.pwd_et).text.toString()
        user_pwd1 = findViewById<EditText>(R.id.pwd1_et).text.toString()

        return true
    }

    /**
     * Sends both password entries. On a successful parse into BaseBean it shows a toast and closes
     * the screen; no other outcome is handled here.
     */
    fun postMapper() {
        ApiMapper.register(user_tel, code, user_pwd, user_pwd1, sex, account_type, doctor_grade,
            object : OkGoStringCallBack<BaseBean>(this, BaseBean::class.java, false) {
                override fun onSuccess2Bean(bean: BaseBean) {
                    Toast.makeText(this@CustomerZhuCeActivity, "注册成功", Toast.LENGTH_SHORT).show()
                    finish()
                }

            })
    }

    /**
     * The success callback is empty. The countdown started by the click runs regardless of the
     * reply.
     */
    fun sendCodeMapper() {
        ApiMapper.sendCode(user_tel,
            object : OkGoStringCallBack<BaseBean>(this, BaseBean::class.java, false) {
                override fun onSuccess2Bean(bean: BaseBean) {

                }

            })
    }

    override fun onDestroy() {
        // Stops further ticks before the activity is torn down, since handler looks up its views.
        timer?.cancel()
        super.onDestroy()
    }
}
