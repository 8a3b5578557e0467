/*
 * Lists XueXiJiLuBean.DataBean items in a RecyclerView, with RecyclerArrayAdapter holding the
 * items and XueXiJiLuHolder building and filling each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.XueXiJiLuBean
import com.galvabex.fangzhengmaster.holder.XueXiJiLuHolder

class XueXiJiLuAdapter(context: Context) : RecyclerArrayAdapter<XueXiJiLuBean.DataBean>(context) {


    /**
     * RecyclerView calls this through the base adapter when it needs a new row, and the holder it
     * returns is reused for later items.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<XueXiJiLuBean.DataBean> {

        // All rows use XueXiJiLuHolder.
        return XueXiJiLuHolder(parent)
    }

}
