/*
 * Binds one month's group of study records: the month label plus one inflated child row for each
 * entry in data.list, stacked inside lin.
 */
package com.galvabex.fangzhengmaster.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.XueXiJiLuBean

class XueXiJiLuHolder(parent: ViewGroup) : BaseViewHolder<XueXiJiLuBean.DataBean>(parent, R.layout.item_xuexijilu) {
    val yuefen_tv=itemView.findViewById(R.id.yuefen_tv) as TextView
    val lin=itemView.findViewById(R.id.lin) as LinearLayout
    override fun setData(data: XueXiJiLuBean.DataBean) {
        super.setData(data)
        // Clearing first matters because holders are recycled; without it, a reused holder would
        // append these rows after the previous month's rows.
        lin.removeAllViews()
        yuefen_tv.text=data.month+"月"
        // An empty list leaves only the month label, since lin was already cleared.
        for(item in data.list){
            // Inflating with no parent means the child root's own layout_ attributes are not
            // applied, and addView gives it lin's default layout params.
            val mview=LayoutInflater.from(context).inflate(R.layout.item_item_xuexijilu,null)
            val mingzi_tv=mview.findViewById(R.id.mingzi_tv) as TextView
            val shijian=mview.findViewById(R.id.shijian) as TextView
            val miaoshu=mview.findViewById(R.id.miaoshu) as TextView
            mingzi_tv.text=item.medical_title
            shijian.text=item.time
            miaoshu.text=item.medical_content
            lin.addView(mview)
        }
    }

}
