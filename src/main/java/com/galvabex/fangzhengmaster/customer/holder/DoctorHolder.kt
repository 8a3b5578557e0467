/*
 * Binds one doctor entry of a list to its row: the constructor passes cust_item_doctor to the
 * library base holder, init looks each child view up once, and setData copies the entry's fields
 * into those views every time the row is bound.
 */
package com.galvabex.fangzhengmaster.customer.holder

import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R
import com.galvabex.fangzhengmaster.customer.bean.DoctorListBean

class DoctorHolder(parent: ViewGroup) : BaseViewHolder<DoctorListBean.DataBean>(parent, R.layout.cust_item_doctor) {
    val head: SimpleDraweeView
    val level: TextView
    val doctorName: TextView
    val doctorTitle: TextView
    val doctorDepartment: TextView
    val doctorHospital: TextView
    val doctorTimes: TextView
    val doctorField: TextView
    val toAsk: TextView

    /**
     * Because the lookups run once per holder, each rebind reuses the same view references instead
     * of searching the row again.
     */
    init {
        head = itemView.findViewById(R.id.head)
        level = itemView.findViewById(R.id.level)
        doctorName = itemView.findViewById(R.id.doctorName)
        doctorTitle = itemView.findViewById(R.id.doctorTitle)
        doctorDepartment = itemView.findViewById(R.id.doctorDepartment)
        doctorHospital = itemView.findViewById(R.id.doctorHospital)
        doctorTimes = itemView.findViewById(R.id.doctorTimes)
        doctorField = itemView.findViewById(R.id.doctorField)
        toAsk = itemView.findViewById(R.id.toAsk)
    }

    /**
     * Every field is set on each bind, so a recycled row never keeps text from its previous entry.
     */
    override fun setData(data: DoctorListBean.DataBean) {
        super.setData(data)
        head.setImageURI(data.user_avatar)
        level.setText(data.hostipal_level)
        doctorName.setText(data.user_name)
        doctorTitle.setText(data.doctor_credential)
        doctorDepartment.setText(data.doctor_department)
        doctorHospital.setText(data.hostipal)
        doctorTimes.setText(data.visit_number)
        // The specialty text always follows a fixed label.
        doctorField.setText("擅长：" + data.doctor_field)
        val modelId = data.user_id
        val modelRYUserId = data.rong_user_id
        val modelName = data.user_name
        // Clicks on the item and the ask button are consumed without any action
        itemView.setOnClickListener {
        }
        toAsk.setOnClickListener {
        }
    }
}
