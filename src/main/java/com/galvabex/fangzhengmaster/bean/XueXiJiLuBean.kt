/*
 * Study history grouped by month, shaped like AiKaiFangJiLuBean. Each month holds ItemBean records
 * with a title, a time and content.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Medical/getMyStudy: study records grouped by month. */
class XueXiJiLuBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var month: String = ""
        var list: List<ItemBean> = ArrayList()
    }

    class ItemBean {
        var medical_title: String = ""; var time: String = ""; var medical_content: String = ""
    }
}
