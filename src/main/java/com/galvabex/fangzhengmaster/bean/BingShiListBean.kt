/*
 * A response listing medical history choices, each pairing an id with a title.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** History/getHistoryList: medical history choices. */
class BingShiListBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean { var history_id: String = ""; var history_title: String = "" }
}
