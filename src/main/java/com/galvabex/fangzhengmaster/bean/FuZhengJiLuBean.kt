/*
 * Like AiKaiFangJiLuBean without the month grouping: each entry is one kaifang_id with its own
 * list of ResultBean rows, each row holding a name and a time.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Data/getFangOneList: follow-up records of one prescription. */
class FuZhengJiLuBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var kaifang_id: String = ""
        var kaifang_result: List<ResultBean> = ArrayList()
    }

    class ResultBean {
        var name: String = ""; var info1: String = ""; var time: String = ""; var mingfang_id: String = ""
    }
}
