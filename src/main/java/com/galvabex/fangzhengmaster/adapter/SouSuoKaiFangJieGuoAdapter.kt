/*
 * Lists EventSelectBean items in a RecyclerView: RecyclerArrayAdapter stores the items, and
 * SouSuoKaiFangJieGuoHolder builds and binds each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.EventSelectBean
import com.galvabex.fangzhengmaster.holder.SouSuoKaiFangJieGuoHolder

class SouSuoKaiFangJieGuoAdapter(context: Context) : RecyclerArrayAdapter<EventSelectBean>(context) {


    /**
     * RecyclerView calls this through the base adapter each time it needs a new row, and the
     * holder it returns is recycled for later items.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EventSelectBean> {

        // Items are EventSelectBean directly, not a nested DataBean.
        return SouSuoKaiFangJieGuoHolder(parent)
    }

}
