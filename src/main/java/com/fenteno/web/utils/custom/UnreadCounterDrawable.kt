package com.fenteno.web.utils.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.fenteno.web.R

/**
 * An unread counter badge: the count centred on a rounded background that fills the bounds, in
 * the accent colour when highlighted and a muted colour otherwise.
 */
class UnreadCounterDrawable(
    context: Context,
    private val textPaint: TextPaint,
    val counter: Int,
    isHighlighted: Boolean
) : Drawable() {

    private val text = counter.toString()

    /** Width of the count's text, without any padding. */
    val counterWidth: Int = textPaint.measureText(text).toInt()

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(
            context,
            if (isHighlighted) R.color.colorAccent else R.color.on_background_normal
        )
    }

    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        val radius = rect.height() / 2f
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint)
        val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, rect.centerX() - counterWidth / 2f, baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
