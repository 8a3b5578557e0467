/*
 * Backs a RecyclerView of NewsBean.DataBean items: RecyclerArrayAdapter stores the list, and
 * ShouYeZiXunHolder creates and fills each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.NewsBean
import com.galvabex.fangzhengmaster.holder.ShouYeZiXunHolder

class ShouYeZiXunAdapter(context: Context) : RecyclerArrayAdapter<NewsBean.DataBean>(context) {


    /**
     * The parent is handed to the holder, so the holder builds its own row view.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<NewsBean.DataBean> {

        // A single holder serves all view types.
        return ShouYeZiXunHolder(parent)
    }

}
