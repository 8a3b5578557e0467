/*
 * Each doctor entry holds user_id and rong_user_id next to its profile fields. The property names,
 * hostipal included, must match the JSON keys exactly, or fastjson will not fill them.
 */
package com.galvabex.fangzhengmaster.customer.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Doctor list of the customer side (no endpoint fills it yet). */
class DoctorListBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var user_avatar: String = ""; var hostipal_level: String = ""; var user_name: String = ""
        var doctor_credential: String = ""; var doctor_department: String = ""; var hostipal: String = ""
        var visit_number: String = ""; var doctor_field: String = ""; var user_id: String = ""
        var rong_user_id: String = ""
    }
}
