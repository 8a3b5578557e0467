/*
 * Login screen that skips straight to MyActivity when a stored user token exists; otherwise it
 * wires the login, register, forgot-password and agreement links. A login sends the account and
 * password fields through ApiMapper. On success it stores the returned user data in
 * BaseApplication before opening MyActivity.
 */
package com.galvabex.fangzhengmaster.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.LoginBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper
import com.galvabex.fangzhengmaster.utils.startMyActivity

class LoginActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun startAction() {
        // The toolbar is hidden and fitsSystemWindows is turned off so the login layout draws
        // without the base header.
        findViewById<LinearLayout>(R.id.root_view).fitsSystemWindows = false
        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        // Any exception here, such as the !! failing when no user info is stored, is swallowed, so
        // the user simply stays on the login form.
        try {
            var user_token = BaseApplication.getUserInfo(this)!!.user_token
            if (!user_token.isNullOrEmpty()) {
                // finish removes login from the back stack, so Back from MyActivity doesn't return
                // here.
                startActivity(Intent(this, MyActivity::class.java))
                finish()
            }
        } catch (e: Exception) {
        }
        (findViewById<TextView>(R.id.denglu_tv)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loginMapper()
            }
        })
        (findViewById<TextView>(R.id.zhuce_tv)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@LoginActivity, ZhuCeActivity::class.java)
                startActivity(intent)
            }
        })
        (findViewById<TextView>(R.id.wangjimima_tv)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@LoginActivity, WangJiMiMaActivity::class.java)
                startActivity(intent)
            }
        })
        (findViewById<TextView>(R.id.xieyi1)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startMyActivity(this@LoginActivity, YongHuXieYiActivity::class.java)
            }
        })
        (findViewById<TextView>(R.id.xieyi2)).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startMyActivity(this@LoginActivity, YongHuXieYiActivity::class.java)
            }
        })
    }

    fun loginMapper() {
        // Fields are sent as typed; empty input is not checked here.
        var username = (findViewById<EditText>(R.id.user_tel_et)).text.toString()
        var pwd = (findViewById<EditText>(R.id.user_pwd_et)).text.toString()
        ApiMapper.login(username, pwd, object : OkGoStringCallBack<LoginBean>(this@LoginActivity, LoginBean::class.java, false) {
            override fun onSuccess2Bean(bean: LoginBean) {
                // Saving the user data before leaving makes its token available to later requests
                // and to the auto-skip check in startAction on the next launch.
                BaseApplication.setUserInfo(this@LoginActivity, bean.data)
                var intent = Intent(this@LoginActivity, MyActivity::class.java)
                startActivity(intent)
                // Closing login after a successful sign-in keeps Back from reopening the form.
                finish()
            }
        })
    }

}
