/*
 * Shows one search suggestion string in the row's single text view; this holder adds no click
 * handling.
 */
package com.galvabex.fangzhengmaster.holder

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.galvabex.fangzhengmaster.R

class SouSuoKaiFangHolder(parent: ViewGroup) : BaseViewHolder<String>(parent, R.layout.item_kaifangsousuo) {

    val mingzi_tv: TextView = itemView.findViewById<TextView>(R.id.mingzi_tv)

    override fun setData(data: String) {
        super.setData(data)

        mingzi_tv.text = data

    }
}
