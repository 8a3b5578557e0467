/*
 * One row type serves two endpoints, so a given response may leave some fields at their initial
 * values. All values, createtime included, are strings.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getUnderInfo (past battles) and Test/getDoctorTestingList (grade history). */
class LiShiDuiZhanBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var is_win: String = ""; var user_tel: String = ""; var grade: String = ""
        var other_grade: String = ""; var createtime: String = ""; var now_grade: String = ""
    }
}
