/*
 * All counts and the rate arrive as strings, so callers must parse them before doing arithmetic.
 * win_rate already includes its percent sign.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getTopInfo: battle totals; win_rate like "88%". */
class DuiZhanXinXiTopBean : BaseBean() {
    var data: DataBean = DataBean()

    class DataBean {
        var win_sum: String = ""; var nowin_sum: String = ""; var win_exam: String = ""
        var nowin_exam: String = ""; var win_rate: String = ""
    }
}
