/*
 * Holds a month-grouped prescription history: data lists months, each month lists prescriptions,
 * and each prescription lists its ResultBean entries.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Data/getFangList: prescription records grouped by month. */
class AiKaiFangJiLuBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var month: String = ""
        var list: List<ListBean> = ArrayList()

        class ListBean {
            var kaifang_id: String = ""; var kaifang_result_mingfang_id: String = ""
            var kaifang_result: List<ResultBean> = ArrayList()
        }
    }

    /**
     * This class is declared at the outer level, not inside DataBean, and ListBean refers to it
     * from there.
     */
    class ResultBean {
        var name: String = ""; var info1: String = ""; var time: String = ""; var mingfang_id: String = ""
    }
}
