/*
 * Holds the editable parts of a shared case as strings: title, author, source, name and content.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Medical/getEditMedicalInfo: a shared case for editing. */
class MedicalEditBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var medical_title: String = ""; var medical_author: String = ""; var medical_from: String = ""
        var medical_name: String = ""; var medical_content: String = ""
    }
}
