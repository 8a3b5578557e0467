/*
 * Each news item carries an id, title, image, source and creation time, all as strings.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Index/getNewList: a page of news items. */
class NewsBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var new_id: String = ""; var new_title: String = ""; var new_image: String = ""
        var new_from: String = ""; var createtime: String = ""
    }
}
