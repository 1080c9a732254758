/*
 * A Material switch that also draws a line in the quote-switch underline colour along its bottom
 * edge.
 */
package com.fenteno.web.inputview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.switchmaterial.SwitchMaterial

class QuoteSwitchMaterial(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SwitchMaterial(context, attrs, defStyleAttr) {

	private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)

	init {
		linePaint.color = ContextCompat.getColor(context, R.color.chat_quote_switch_underline)
		linePaint.style = Paint.Style.FILL
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)

		// Drawn after super.onDraw so the switch never covers it, across the full measured width.
		canvas.drawLine(0f, measuredHeight.toFloat(), measuredWidth.toFloat(), measuredHeight.toFloat(), linePaint)
	}
}
