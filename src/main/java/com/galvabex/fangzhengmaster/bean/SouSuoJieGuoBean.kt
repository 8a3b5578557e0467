/*
 * One page of search results: all_page gives the page count as a string, and list holds this
 * page's items. Each item is a ListBean, and one class covers every result type.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean
import java.io.Serializable

/** Medical/getMedicalList: one page of search results. */
class SouSuoJieGuoBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var all_page: String = ""
        var list: List<ListBean> = ArrayList()

        /** Passed on as the "data" extra. */
        class ListBean : Serializable {
            // medical_type is the only nullable field, so it stays null when the key is missing,
            // whereas every other field keeps its initial value.
            var type: String = ""; var medical_type: String? = null; var medical_id: String = ""
            var medical_title: String = ""; var medical_content: String = ""
            var medical_file: String = ""; var medical_image: String = ""
            var b: String = ""; var h: String = ""; var fangming: String = ""; var zhuzhi1: String = ""
            var is_click: String = ""; var zhongyao_id: String = ""; var mingfang_id: String = ""
        }
    }
}
