package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean
import java.io.Serializable

/** Login/Login: the signed-in user, kept in preferences. */
class LoginBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean : Serializable { var user_token: String = "" }
}
