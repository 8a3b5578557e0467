/*
 * Lists LiShiDuiZhanBean.DataBean items through EasyRecyclerView's RecyclerArrayAdapter, which
 * stores the items, while DoctorGradeListHolder builds and fills each row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.bean.LiShiDuiZhanBean
import com.galvabex.fangzhengmaster.holder.DoctorGradeListHolder

class DoctorGradeListAdapter(context: Context) : RecyclerArrayAdapter<LiShiDuiZhanBean.DataBean>(context) {


    /**
     * The parent is passed straight to the holder, which builds its own row view from it.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LiShiDuiZhanBean.DataBean> {

        // This uses the same LiShiDuiZhanBean.DataBean items as DuiZhanXinXiAdapter.
        return DoctorGradeListHolder(parent)
    }

}
