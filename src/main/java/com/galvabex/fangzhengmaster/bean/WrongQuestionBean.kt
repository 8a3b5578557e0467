/*
 * An entry holds the question, its right answer and the choices, plus post_answer. post_answer is
 * nullable and stays null when the response omits it.
 */
package com.galvabex.fangzhengmaster.bean

import com.galvabex.fangzhengmaster.base.BaseBean

/** Test/getUserExamList: wrongly answered questions. */
class WrongQuestionBean : BaseBean() {
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var exam_text: String = ""; var answer_right: String = ""
        var post_answer: String? = null
        var answer_text: List<AnswerTextBean> = ArrayList()
    }

    class AnswerTextBean { var key: String = ""; var value: String = "" }
}
