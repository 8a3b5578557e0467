/*
 * A user list response. is_friend is the only nullable field, so callers must handle null as well
 * as the listed values.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Friend/getFriendList and Friend/selectFriend: users; is_friend null/empty, "0" or "1". */
class HaoYouBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var user_id: String = ""; var user_name: String = ""; var avatar: String = ""
        var now_grade: String = ""; var is_friend: String? = null
    }
}
