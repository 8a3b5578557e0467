/*
 * Supplies rows for an EasyRecyclerView list of HaoYouBean.DataBean items by creating a
 * HaoYouLieBiaoHolder for each.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.HaoYouBean
import com.galvabex.fangzhengmaster.holder.HaoYouLieBiaoHolder

/**
 * Only the context is passed to RecyclerArrayAdapter, which holds the item list for this adapter.
 */
class HaoYouLieBiaoAdapter(context: Context) : RecyclerArrayAdapter<HaoYouBean.DataBean>(context) {


    /**
     * viewType is ignored and parent is passed on unchanged.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<HaoYouBean.DataBean> {

        // Every row, whatever its viewType, gets a HaoYouLieBiaoHolder.
        return HaoYouLieBiaoHolder(parent)
    }

}
