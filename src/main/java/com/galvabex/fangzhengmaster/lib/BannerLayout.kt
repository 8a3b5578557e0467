/*
 * Wraps a horizontal RecyclerView and keeps its own page index. setAdapter resets that index to 0,
 * and setCurrentIndexVal wraps any integer into range before jumping to that page without
 * animation.
 */
package com.galvabex.fangzhengmaster.lib

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.FrameLayout

/** A horizontal banner of pages; the current index wraps around at both ends. */
class BannerLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val recyclerView = RecyclerView(context)
    private var currentIndex = 0

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
        currentIndex = 0
    }

    fun getCurrentIndexVal(): Int = currentIndex

    fun setCurrentIndexVal(index: Int) {
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count == 0) return
        // The double modulo keeps negative indexes in range. With 5 pages, index -1 gives (-1 % 5
        // + 5) % 5 = 4, and index 5 gives 0.
        currentIndex = (index % count + count) % count
        recyclerView.scrollToPosition(currentIndex)
    }
}
