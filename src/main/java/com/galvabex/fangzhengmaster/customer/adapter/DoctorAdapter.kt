/*
 * Lists DoctorListBean.DataBean items in a recycler, with every row built by DoctorHolder.
 */
package com.galvabex.fangzhengmaster.customer.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.customer.bean.DoctorListBean
import com.galvabex.fangzhengmaster.customer.holder.DoctorHolder

class DoctorAdapter(context: Context) : RecyclerArrayAdapter<DoctorListBean.DataBean>(context) {
    /**
     * viewType is ignored, so all rows share one holder type.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DoctorListBean.DataBean> {
        return DoctorHolder(parent)
    }
}
