/*
 * Shows WrongQuestionBean.DataBean items in a RecyclerView, with RecyclerArrayAdapter storing the
 * list and WrongQuestionHolder building and filling each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.WrongQuestionBean
import com.galvabex.fangzhengmaster.holder.WrongQuestionHolder

class WrongQuestionAdapter(context: Context) : RecyclerArrayAdapter<WrongQuestionBean.DataBean>(context) {


    /**
     * The base class calls this whenever RecyclerView needs a fresh row, and the holder it returns
     * is reused for later items.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WrongQuestionBean.DataBean> {

        // viewType is ignored and every row gets WrongQuestionHolder.
        return WrongQuestionHolder(parent)
    }

}
