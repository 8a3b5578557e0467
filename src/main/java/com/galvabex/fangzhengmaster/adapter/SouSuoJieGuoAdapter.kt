/*
 * Shows SouSuoJieGuoBean.DataBean.ListBean entries in a RecyclerView: RecyclerArrayAdapter keeps
 * the entries, and SouSuoJieGuoHolder builds and binds each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.SouSuoJieGuoBean
import com.galvabex.fangzhengmaster.holder.SouSuoJieGuoHolder

class SouSuoJieGuoAdapter(context: Context) : RecyclerArrayAdapter<SouSuoJieGuoBean.DataBean.ListBean>(context) {


    /**
     * Callers must pass in ListBean entries that were already taken out of the enclosing DataBean.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SouSuoJieGuoBean.DataBean.ListBean> {

        // Items are the nested ListBean, not DataBean.
        return SouSuoJieGuoHolder(parent)
    }

}
