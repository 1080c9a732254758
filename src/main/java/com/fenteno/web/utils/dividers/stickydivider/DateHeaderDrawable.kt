/*
 * Draws a rounded badge with a text label. It paints a filled rounded rectangle, then a 1 dp
 * outline over it, then the lowercased text centred inside. setText measures the text once, and
 * draw reuses that measurement, so nothing is measured each frame. The intrinsic size simply
 * echoes the current bounds.
 */
package com.fenteno.web.utils.dividers.stickydivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp

import java.util.Locale

class DateHeaderDrawable(context: Context) : Drawable() {

    private val cornerRadius = context.dip(11).toFloat()
    private var headerText: String? = null

    private val dateBackgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.chat_message_date_background)
        style = Paint.Style.FILL
    }

    private val dateStrokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.on_background_border)
        style = Paint.Style.STROKE
        strokeWidth = context.dip(1).toFloat()
    }

    /**
     * Holds the measured bounds of headerText. setText fills it, and draw reads its height for the
     * vertical offset.
     */
    private val dateTextBounds: Rect = Rect()

    private val dateTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.sp(13).toFloat()
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color.on_background_normal)
    }

    /**
     * Reports whatever bounds the caller set, so both sizes stay 0 until setBounds has run.
     */
    override fun getIntrinsicHeight(): Int {
        return bounds.height()
    }

    override fun getIntrinsicWidth(): Int {
        return bounds.width()
    }

    override fun draw(canvas: Canvas) {
        canvas.save()

        canvas.drawRoundRect(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            cornerRadius,
            cornerRadius,
            dateBackgroundPaint
        )
        // The outline is drawn after the fill with the same radius, so the stroke sits on top and
        // its corners match the fill.
        canvas.drawRoundRect(
            bounds.left.toFloat(),
            bounds.top.toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            cornerRadius,
            cornerRadius,
            dateStrokePaint
        )

        // Until setText has been called, only the badge shape is drawn.
        headerText?.let {
            canvas.save()
            // x is the centre because the paint aligns text to the centre. y puts the baseline
            // half the text height below the middle. For example, top 0, height 24 and text height
            // 10 give 0 + 12 + 5 = 17.
            canvas.drawText(
                /* text = */ it,
                /* x = */ bounds.left + bounds.width() / 2f,
                /* y = */ bounds.top + bounds.height() / 2f + dateTextBounds.height() / 2,
                /* paint = */ dateTextPaint
            )
            canvas.restore()
        }

        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        dateStrokePaint.alpha = alpha
        dateTextPaint.alpha = alpha
        dateBackgroundPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    fun setText(textOriginal: String) {
        // The text is lowercased in the default locale before the comparison, so inputs differing
        // only in case skip remeasuring.
        val text = textOriginal.lowercase(Locale.getDefault())
        if (headerText == text) { return }
        headerText = text
        dateTextPaint.getTextBounds(text, 0, text.length, dateTextBounds)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
