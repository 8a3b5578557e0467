/*
 * Shows the login screen, or skips it when a user token is already stored: it then opens
 * CustomerMyActivity and finishes at once. Otherwise it wires three text views. denglu_tv sends
 * the phone and password fields through ApiMapper.login. The other two open the registration
 * screen and WangJiMiMaActivity. On success the returned data is saved with
 * BaseApplication.setUserInfo before moving on, and CustomerMyActivity later reads the token back
 * from there.
 */
package com.galvabex.fangzhengmaster.customer.activity

import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout

import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.activity.WangJiMiMaActivity
import com.galvabex.fangzhengmaster.base.BaseActivity
import com.galvabex.fangzhengmaster.base.BaseApplication
import com.galvabex.fangzhengmaster.bean.LoginBean
import com.galvabex.fangzhengmaster.http.OkGoStringCallBack
import com.galvabex.fangzhengmaster.mapper.ApiMapper

import kotlinx.android.synthetic.main.activity_login.*

class CustomerLoginActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun startAction() {

        // Hides the toolbar and turns off system-window fitting on the root layout so the login
        // layout fills the screen.
        this.findViewById<LinearLayout>(R.id.root_view).setFitsSystemWindows(false)
        this.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE


        //已经登录
        try {
            // When no user info is stored, the !! throws and the empty catch swallows it, so
            // execution falls through and the login form stays shown.
            val loginInfoBean = BaseApplication.getUserInfo(this)
            if (!loginInfoBean!!.user_token.isNullOrEmpty()) {
                var intent = Intent(this, CustomerMyActivity::class.java)
                startActivity(intent)
                // Finishing removes the login screen from the back stack, so Back on the main
                // screen cannot return here.
                finish()
            }
        }catch (e:java.lang.Exception){

        }


        //登录
        denglu_tv.setOnClickListener{
            loginMapper()
        }

        zhuce_tv.setOnClickListener {
            var intent = Intent(this, CustomerZhuCeActivity::class.java)
            startActivity(intent)
        }

        wangjimima_tv.setOnClickListener {
            var intent = Intent(this, WangJiMiMaActivity::class.java)
            startActivity(intent)
        }

    }

    fun loginMapper() {
        // Sends the raw text of both fields. Navigation happens only in the success override
        // below, so on any other result the user stays on this screen.
        ApiMapper.login(user_tel_et.text.toString(),user_pwd_et.text.toString(), object : OkGoStringCallBack<LoginBean>(this,LoginBean::class.java,false){
            override fun onSuccess2Bean(bean: LoginBean) {
                // The data must be stored before starting CustomerMyActivity, because its checkRed
                // reads the token with a !! as soon as it is created.
                BaseApplication.setUserInfo(this@CustomerLoginActivity,bean.data)
                var intent = Intent(this@CustomerLoginActivity, CustomerMyActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }

}
