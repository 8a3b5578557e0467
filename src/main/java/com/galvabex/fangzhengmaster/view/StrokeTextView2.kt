package com.galvabex.fangzhengmaster.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/** The doctor-grade label: a blue outline. */
class StrokeTextView2(context: Context, attrs: AttributeSet?) : StrokeTextView(context, attrs, Color.parseColor("#1E5BB8"))
