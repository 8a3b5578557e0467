/*
 * Backs a RecyclerView of XinXiFaBuBean.DataBean items: RecyclerArrayAdapter stores them, and
 * XinXiFengXiangHolder creates and binds each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.XinXiFaBuBean
import com.galvabex.fangzhengmaster.holder.XinXiFengXiangHolder

class XinXiFengXiangAdapter(context: Context) : RecyclerArrayAdapter<XinXiFaBuBean.DataBean>(context) {

    /**
     * The parent is handed to the holder, so row layout and binding stay in XinXiFengXiangHolder.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<XinXiFaBuBean.DataBean> {

        // One holder serves every row regardless of viewType.
        return XinXiFengXiangHolder(parent)
    }

}
