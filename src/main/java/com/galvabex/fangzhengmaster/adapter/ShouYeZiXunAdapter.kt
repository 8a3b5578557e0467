package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.NewsBean
import com.galvabex.fangzhengmaster.holder.ShouYeZiXunHolder

class ShouYeZiXunAdapter(context: Context) : RecyclerArrayAdapter<NewsBean.DataBean>(context) {


    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<NewsBean.DataBean> {

        // A single holder serves all view types. Since the cast is unchecked, ShouYeZiXunHolder
        // must bind NewsBean.DataBean or binding fails.
        return ShouYeZiXunHolder(parent) as BaseViewHolder<NewsBean.DataBean>
    }

}
