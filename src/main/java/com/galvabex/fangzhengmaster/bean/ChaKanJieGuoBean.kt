/*
 * Battle result response. One UserInfoBean type serves both the opponent and the current user,
 * with is_win and grade kept as strings beside them.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getTestingInfo: both players and the outcome of a battle. */
class ChaKanJieGuoBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var other_user_info: UserInfoBean = UserInfoBean()
        var my_user_info: UserInfoBean = UserInfoBean()
        var is_win: String = ""; var grade: String = ""
    }

    class UserInfoBean { var avatar: String = ""; var user_name: String = "" }
}
