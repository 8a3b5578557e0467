/*
 * Each question has its text, an exam_sum, and a list of answer choices given as key/value pairs.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getTestInfo: the questions of a battle. */
class DuiZhanXinXiBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var exam_text: String = ""; var exam_sum: String = ""
        var answer_text: List<AnswerTextBean> = ArrayList()
    }

    class AnswerTextBean { var key: String = ""; var value: String = "" }
}
