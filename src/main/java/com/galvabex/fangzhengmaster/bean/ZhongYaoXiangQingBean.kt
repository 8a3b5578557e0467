/*
 * Maps keys of the data object directly onto like-named properties. Any key without a matching
 * property is dropped during parsing.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Medical/getZhongYaoInfo: a herb (columns b..i). */
class ZhongYaoXiangQingBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var b: String = ""; var c: String = ""; var d: String = ""; var f: String = ""
        var g: String = ""; var h: String = ""; var i: String = ""
    }
}
