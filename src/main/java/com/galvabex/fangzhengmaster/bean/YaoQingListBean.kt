/*
 * Each invitation row carries test_id and test_ing_id side by side, the other user's id, and the
 * result and grade fields, all as strings.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getTestingList: battle invitations. */
class YaoQingListBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var test_id: String = ""; var test_ing_id: String = ""; var other_user_id: String = ""
        var is_win: String = ""; var user_tel: String = ""; var grade: String = ""
        var other_grade: String = ""; var createtime: String = ""
    }
}
