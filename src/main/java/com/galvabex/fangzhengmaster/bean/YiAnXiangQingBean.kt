/*
 * Has the same five case fields as MedicalEditBean but in a separate class, so a change to one
 * response shape does not affect the other.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Medical/getMedicalInfo: a case record. */
class YiAnXiangQingBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var medical_title: String = ""; var medical_name: String = ""; var medical_author: String = ""
        var medical_from: String = ""; var medical_content: String = ""
    }
}
