/*
 * Draws five circles in a row across the view's vertical middle, colouring the first starCount of
 * them differently from the rest. setStarCount stores the count and invalidates so onDraw
 * repaints; a count of zero or less marks none, and five or more marks all.
 */
package com.galvabex.fangzhengmaster.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Five stars in a row, the first starCount of them filled. */
class CustomStarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var starCount = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setStarCount(count: Int) {
        starCount = count
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        for (i in 0 until 5) {
            paint.color = if (i < starCount) Color.parseColor("#FFB400") else Color.LTGRAY
            // Each circle's radius is half the height, spaced 2.5 radii apart, and drawn at 0.8 of
            // that radius. With height 40, centres fall at x 20, 70, 120, 170, 220, so about 236
            // px of width is needed.
            canvas.drawCircle(r + i * 2.5f * r, r, r * 0.8f, paint)
        }
    }
}
