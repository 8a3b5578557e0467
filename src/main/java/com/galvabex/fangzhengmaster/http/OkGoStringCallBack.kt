package com.galvabex.fangzhengmaster.http

import android.content.Context
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.galvabex.fangzhengmaster.base.BaseBean
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

/**
 * Parses the server's JSON into clazz. onSuccess2Bean runs only when the server reports success
 * (code "1"); otherwise the server's message is shown.
 */
abstract class OkGoStringCallBack<T>(val context: Context, private val clazz: Class<T>, showDialog: Boolean, showError: Boolean = false) : StringCallback() {

    abstract fun onSuccess2Bean(bean: T)

    override fun onSuccess(response: Response<String>?) {
        val body = response!!.body()
        val base = JSON.parseObject(body, BaseBean::class.java)
        if (base.code == "1") onSuccess2Bean(JSON.parseObject(body, clazz))
        else Toast.makeText(context, base.msg, Toast.LENGTH_SHORT).show()
    }

    override fun onError(response: Response<String>?) {
        super.onError(response)
        Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show()
    }
}
