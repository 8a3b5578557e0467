/*
 * Parses the same endpoint as ChuFangXiangQingBean but keeps only the new_mingfang_info object.
 * Any other keys under data are dropped during parsing.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Data/getFangInfo read as a formula (columns a..h). */
class FangJiSearchedBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean { var new_mingfang_info: InfoBean = InfoBean() }

    class InfoBean {
        var a: String = ""; var d: String = ""; var e: String = ""; var f: String = ""
        var g: String = ""; var h: String = ""
    }
}
