/*
 * Draws one blue stroke arc clockwise from twelve o'clock, sweeping the progress percentage of a
 * full turn. setProgress stores the value and requests a redraw.
 */
package com.galvabex.fangzhengmaster.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring whose arc shows progress out of 100. */
class CircleProgressBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 12f; color = Color.parseColor("#2F7BEF") }

    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The rectangle is inset by half of the 12-pixel stroke, so the ring is not clipped at the
        // view's edges.
        val rect = RectF(6f, 6f, width - 6f, height - 6f)
        // For example, progress 25 sweeps 360 × 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(rect, -90f, 360f * progress / 100, false, paint)
    }
}
