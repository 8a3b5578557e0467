/*
 * The hot list and the history list both use the same WordBean, whose only field is the search
 * text.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Medical/getSelect: hot and past search words. */
class SouSuoLiShiBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var hot_list: List<WordBean> = ArrayList()
        var history_list: List<WordBean> = ArrayList()
    }

    class WordBean { var select_txt: String = "" }
}
