/*
 * Shows AiKaiFangJiLuBean.DataBean records in a RecyclerView: EasyRecyclerView's
 * RecyclerArrayAdapter keeps the item list, and AiKaiFangJiLuHolder turns each item into a row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.AiKaiFangJiLuBean
import com.galvabex.fangzhengmaster.holder.AiKaiFangJiLuHolder

class AiKaiFangJiLuAdapter(context: Context) : RecyclerArrayAdapter<AiKaiFangJiLuBean.DataBean>(context) {


    /**
     * The base adapter calls this when RecyclerView needs a new row, and the holder it returns is
     * recycled for later items.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<AiKaiFangJiLuBean.DataBean> {

        // viewType is ignored, so every row gets an AiKaiFangJiLuHolder.
        return AiKaiFangJiLuHolder(parent)
    }

}
