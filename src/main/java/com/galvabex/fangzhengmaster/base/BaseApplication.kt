/*
 * Persists the logged-in user's record through SPUtils under the USERENTITYINFO key, and sets up
 * the OkGo client and Fresco when the process starts. setUserInfo writes the record, getUserInfo
 * reads it back from storage, and clearUserInfo stores null in its place.
 */
package com.galvabex.fangzhengmaster.base

import android.app.Activity
import android.app.Application
import android.content.Context

import com.facebook.drawee.backends.pipeline.Fresco
import com.galvabex.fangzhengmaster.bean.LoginBean
import com.galvabex.fangzhengmaster.config.USERENTITYINFO
import com.galvabex.fangzhengmaster.http.AppClient
import com.galvabex.fangzhengmaster.utils.SPUtils

import java.util.LinkedList

class BaseApplication : Application() {

    companion object {
        private var userEntity: LoginBean.DataBean? = null
        lateinit var mcontext:Context
        var activityList = LinkedList<Activity>() // activity栈

        /**
         * A null entity is also written as null, so this call clears the stored record just as
         * clearUserInfo does, and it also resets the in-memory field.
         */
        fun setUserInfo( context: Context, userEntity: LoginBean.DataBean?) {
            this.userEntity = userEntity
            if (userEntity != null) {
                SPUtils.putSerializable( context, USERENTITYINFO, userEntity)
            } else {
                SPUtils.putSerializable( context, USERENTITYINFO, null)
            }
        }

        fun getUserInfo( context: Context): LoginBean.DataBean? {
            // Returns null when nothing is stored; a stored value of another type would make the
            // cast throw ClassCastException.
            return SPUtils.getSerializable( context, USERENTITYINFO) as LoginBean.DataBean?
        }

        fun clearUserInfo( context: Context) {
            SPUtils.putSerializable( context, USERENTITYINFO, null)
        }
    }

    override fun onCreate() {
        super.onCreate()
        AppClient.initOkGo(this)
        Fresco.initialize(this)
    }
}
