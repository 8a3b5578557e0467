package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/addTestIng: result of one answer (and of the battle once is_end is "1"). */
class DaAnBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var is_end: String = ""; var is_win: String = ""; var is_wait: String = ""
        var doctor_grade: String = ""; var win_sum: String = ""; var all_exam_sum: String = ""
        var grade: String = ""
    }
}
