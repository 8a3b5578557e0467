/*
 * Registers a new account by sending the form fields to the server as a POST through OkGo. The raw
 * string response goes to the caller's callback.
 */
package com.galvabex.fangzhengmaster.customer.mapper

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback

object CustomerApiMapper {


    fun register(
        user_tel: String, code: String, user_pwd: String, user_pwd1: String, sex: String, account_type: String, doctor_grade: String,   callback: Callback<String>
    ) {
                // The request runs asynchronously, so register returns at once and the outcome
                // arrives only through callback.
                OkGo.post<String>( "http://203.0.113.10/fangzheng/index.php?s=/Home/Login/Register").params("user_tel", user_tel)
                .params("code", code)
                .params("user_pwd", user_pwd)
                .params("user_pwd1", user_pwd1)
                .params("sex", sex)
                .params("account_type", account_type)
                .params("doctor_grade", doctor_grade).execute(callback)
    }

}
