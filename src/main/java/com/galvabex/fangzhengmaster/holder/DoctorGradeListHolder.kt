/*
 * Reuses the match-record row layout to list grade history. Each bind hides the result and score
 * views and shows only the grade reached and the time it was recorded.
 */
package com.galvabex.fangzhengmaster.holder

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.LiShiDuiZhanBean

class DoctorGradeListHolder(parent: ViewGroup) : BaseViewHolder<LiShiDuiZhanBean.DataBean>(parent,
    R.layout.item_duizhanxinxi) {
    val shengfu_tv: TextView = itemView.findViewById(R.id.shengfu_tv)
    val content: TextView = itemView.findViewById(R.id.content)
    val score: TextView = itemView.findViewById(R.id.score)
    val time: TextView = itemView.findViewById(R.id.time)

    @SuppressLint("SetTextI18n")
    override fun setData(data: LiShiDuiZhanBean.DataBean) {
        super.setData(data)
        // Both are hidden on every bind, so no result or score text from the layout is ever
        // visible in this list.
        shengfu_tv.visibility = View.GONE
        score.visibility = View.GONE
        content.text = data.now_grade
        time.text = data.createtime

    }
}
