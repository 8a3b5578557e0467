package com.galvabex.fangzhengmaster.view

import android.content.Context
import android.util.AttributeSet
import com.jude.easyrecyclerview.EasyRecyclerView

/**
 * The three constructors mirror the parent's, so the view can be created from code or inflated
 * from an XML layout.
 */
class ERecycleView : EasyRecyclerView {
    constructor(context: Context?) : super(context) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    // Keep the list visible instead of switching to the empty view
    override fun showEmpty() {
        showRecycler()
    }
}
