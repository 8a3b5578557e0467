/*
 * Shows a wrongly answered question with one inflated row per answer option. The correct option is
 * marked green with a tick and the user's chosen option red with a cross. Rows are rebuilt from
 * scratch on each bind, and a separate label appears when the user gave no answer.
 */
package com.galvabex.fangzhengmaster.holder

import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.WrongQuestionBean

class WrongQuestionHolder(parent: ViewGroup) : BaseViewHolder<WrongQuestionBean.DataBean>(parent, R.layout.item_wrongquestion) {

    val questionTitle: TextView = itemView.findViewById<TextView>(R.id.questionTitle)
    val unsel: TextView = itemView.findViewById<TextView>(R.id.unsel)
    val lin: LinearLayout = itemView.findViewById<LinearLayout>(R.id.lin)

    override fun setData(data: WrongQuestionBean.DataBean) {
        super.setData(data)

        questionTitle.text = data.exam_text

        // Clears the option rows left by the item this recycled holder showed before; without
        // this, options would pile up across binds.
        lin.removeAllViews()

        for (answer_textEntity in data.answer_text) {

            val answerView = LayoutInflater.from(context).inflate(R.layout.item_wrongquestion_answer,null)
            val cuoOrDui = answerView.findViewById<ImageView>(R.id.cuoOrDui)
            val questionAnswer = answerView.findViewById<TextView>(R.id.questionAnswer)

            cuoOrDui.visibility = View.GONE

            if (data.answer_right == answer_textEntity.key) {
                cuoOrDui.visibility = View.VISIBLE
                cuoOrDui.setImageResource(R.mipmap.dui_ic)
                questionAnswer.setTextColor(ContextCompat.getColor(context,R.color.questionGreen))
            }

            // This is checked after the correct-answer test, so when the chosen key equals
            // answer_right the row ends up red with a cross, overwriting the green tick.
            if (data.post_answer == answer_textEntity.key) {
                cuoOrDui.visibility = View.VISIBLE
                cuoOrDui.setImageResource(R.mipmap.cuo_ic)
                questionAnswer.setTextColor(ContextCompat.getColor(context,R.color.questionRed))
            }

            questionAnswer.text = answer_textEntity.key + ":" + answer_textEntity.value

            lin.addView(answerView)

        }

        // A null or empty post_answer counts as unanswered and shows unsel.
        if (data.post_answer.isNullOrEmpty()) {
            unsel.visibility = View.VISIBLE
        } else {
            unsel.visibility = View.GONE
        }
    }
}
