/*
 * Outlines text with a zero-offset shadow of radius 4 in strokeColor, set once at construction.
 */
package com.galvabex.fangzhengmaster.view

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/** A TextView whose text is outlined in strokeColor. */
open class StrokeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, strokeColor: Int = Color.parseColor("#8B4513")) :
    AppCompatTextView(context, attrs) {

    init {
        // Subclasses choose the colour only through the third constructor argument.
        setShadowLayer(4f, 0f, 0f, strokeColor)
    }
}
