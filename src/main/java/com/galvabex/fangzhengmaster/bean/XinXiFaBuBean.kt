package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Medical/getMyMedicalList: own shared cases; is_up is set by the app. */
class XinXiFaBuBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var medical_id: String = ""; var medical_title: String = ""; var createtime: String = ""
        var is_up: String = ""
    }
}
