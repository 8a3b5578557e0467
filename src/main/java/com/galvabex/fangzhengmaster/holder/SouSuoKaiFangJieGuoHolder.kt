/*
 * Renders one selectable option whose checked or unchecked icon comes from the bean's select flag.
 * Tapping the row flips that flag on the bound bean and swaps the icon to match. It then posts a
 * new EventSelectBean carrying the new state and value on the default EventBus, so subscribers can
 * track the selection.
 */
package com.galvabex.fangzhengmaster.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.bean.EventSelectBean

import org.greenrobot.eventbus.EventBus

class SouSuoKaiFangJieGuoHolder(parent: ViewGroup) : BaseViewHolder<EventSelectBean> (parent, R.layout.item_bingzheng_xuanxiang) {


    val bingzheng_rl: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.bingzheng_rl)
    val mingcheng_tv: TextView = itemView.findViewById<TextView>(R.id.mingcheng_tv)
    val xuanze_iv: ImageView = itemView.findViewById<ImageView>(R.id.xuanze_iv)

    override fun setData(data: EventSelectBean) {
        super.setData(data)

        mingcheng_tv.text = data.value

        if (data.select){
            xuanze_iv.setImageResource(R.mipmap.xuanze_ic)
        }else{
            xuanze_iv.setImageResource(R.mipmap.weixuanze_ic)
        }

        bingzheng_rl.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (data.select){
                    xuanze_iv.setImageResource(R.mipmap.weixuanze_ic)
                    data.select=false
                }else{
                    xuanze_iv.setImageResource(R.mipmap.xuanze_ic)
                    data.select=true
                }
                // Posts a fresh bean rather than the bound one. For example, tapping an unselected
                // option "X" posts select=true with value "X", and the bound list item now also
                // holds true.
                val bean = EventSelectBean(data.select, data.value)
                EventBus.getDefault().post(bean)
            }

        })


    }
}
