/*
 * A profile response whose fields are all non-null strings. A key missing from the JSON keeps its
 * initial value, and grades and measurements must be parsed before use.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** My/getMyInfo: a user profile (own, or another user's with user_id). */
class GeRenXinXiBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var user_id: String = ""; var user_name: String = ""; var user_age: String = ""
        var user_height: String = ""; var user_weight: String = ""; var sex: String = ""
        var work: String = ""; var doctor_grade: String = ""; var medical_history: String = ""
        var avatar: String = ""; var game_grade: String = ""; var now_grade: String = ""
        var max_grade: String = ""
    }
}
