package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getWeekList: a page of the weekly ranking. */
class CFragmentOneBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var avatar: String = ""; var user_name: String = ""; var user_id: String = ""
        var week_game_grade: String = ""
    }
}
