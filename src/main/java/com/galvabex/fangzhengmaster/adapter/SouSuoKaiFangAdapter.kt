/*
 * Shows a list of strings in a RecyclerView through RecyclerArrayAdapter, with SouSuoKaiFangHolder
 * drawing each string as a row.
 */
package com.galvabex.fangzhengmaster.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.galvabex.fangzhengmaster.holder.SouSuoKaiFangHolder

class SouSuoKaiFangAdapter(context: Context) : RecyclerArrayAdapter<String>(context) {


    /**
     * Any string the caller adds becomes one row, and the holder builds that row's view.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {

        // Rows are plain strings, and viewType is ignored.
        return SouSuoKaiFangHolder(parent)
    }

}
