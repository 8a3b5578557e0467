/*
 * Shows YaoQingListBean.DataBean items in a RecyclerView: RecyclerArrayAdapter keeps the list, and
 * YaoQingDuiZhanHolder creates and binds each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.YaoQingListBean
import com.galvabex.fangzhengmaster.holder.YaoQingDuiZhanHolder

class YaoQingDuiZhanAdapter(context: Context) : RecyclerArrayAdapter<YaoQingListBean.DataBean>(context) {


    /**
     * The base adapter calls this each time RecyclerView needs a new row, and the holder it
     * returns is recycled for later items.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<YaoQingListBean.DataBean> {

        // viewType is ignored, so every row gets YaoQingDuiZhanHolder.
        return YaoQingDuiZhanHolder(parent)
    }

}
