package com.galvabex.fangzhengmaster.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

/** The coin label: an orange outline. */
class StrokeTextView3(context: Context, attrs: AttributeSet?) : StrokeTextView(context, attrs, Color.parseColor("#D2691E"))
