package com.galvabex.fangzhengmaster.holder

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.LiShiDuiZhanBean

class DuiZhanXinXiHolder(parent: ViewGroup) :
        BaseViewHolder<LiShiDuiZhanBean.DataBean>(parent, R.layout.item_duizhanxinxi) {
    val shengfu_tv: TextView = itemView.findViewById(R.id.shengfu_tv)
    val content: TextView = itemView.findViewById(R.id.content)
    val score: TextView = itemView.findViewById(R.id.score)
    val time: TextView = itemView.findViewById(R.id.time)

    @SuppressLint("SetTextI18n")
    override fun setData(data: LiShiDuiZhanBean.DataBean) {
        super.setData(data)
        // "1" is a win and "2" a draw; any other value, null included, shows a loss.
        if (data.is_win == "1") {
            // Colour is set in every branch because a recycled view keeps the last colour set.
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textgreen2))
            shengfu_tv.text = "胜"
        } else if (data.is_win == "2") {
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textyellow))
            shengfu_tv.text = "平"
        } else {
            shengfu_tv.setTextColor(context.resources.getColor(R.color.textred3))
            shengfu_tv.text = "负"

        }
        content.text = "与 ${data.user_tel}"
        // Own score comes first; grade "3" and other_grade "1" show "3:1".
        score.text = "${data.grade}:${data.other_grade}"
        time.text = data.createtime

    }
}
