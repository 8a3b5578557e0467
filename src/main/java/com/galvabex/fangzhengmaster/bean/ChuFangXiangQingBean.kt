package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Data/getFangInfo read as a prescription. */
class ChuFangXiangQingBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var fangming: String = ""; var zhuzhi0: String = ""; var zhuzhi1: String = ""
        var jianfu: String = ""; var fuyong: String = ""; var chuchu0: String = ""; var chuchu1: String = ""
        var chufang: List<ChufangBean> = ArrayList()

        /** One herb; also sent back as JSON, so it has only these four properties. */
        class ChufangBean {
            var name: String = ""; var old: String = ""; var new_new: String = ""; var new_add_new: String = ""
        }
    }
}
