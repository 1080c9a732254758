/*
 * Draws a small text badge: a filled rounded rectangle, the label text centred inside it, then a
 * stroked rounded outline on top. setText builds a single StaticLayout from the text's measured
 * width and resizes the drawable's own bounds to fit the text plus margins and border. Those
 * bounds also serve as the intrinsic size. The colour setters only change paints and can
 * optionally request a redraw. The Drawable.Callback passed in is attached at construction so that
 * invalidateSelf reaches the host.
 */
package com.fenteno.web.ui.tickets.common.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.annotation.ColorInt
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp

internal class TicketLabelDrawable(context: Context, drawableCallback: Drawable.Callback) : Drawable() {
    private val labelTopMargin = dip(context, 6)
    private val labelBottomMargin = dip(context, 6)
    private val labelStartMargin = dip(context, 8)
    private val labelEndMargin = dip(context, 8)
    private val borderWidth = dip(context, 1)
    private val borderRadius = dip(context, 4)

    /**
     * Reused on every draw call, so drawing allocates no RectF.
     */
    private val floatRectForBounds = RectF()

    /**
     * Stays null until setText runs; until then draw paints only the background and the border.
     */
    private var label: StaticLayout? = null
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 11).toFloat()
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth.toFloat()
    }
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    init {
        callback = drawableCallback
    }

    override fun draw(canvas: Canvas) {
        // Copies the integer bounds into the float rect that drawRoundRect needs; both round-rect
        // passes share it.
        floatRectForBounds.set(bounds)

        // draw background
        canvas.drawRoundRect(floatRectForBounds, borderRadius.toFloat(), borderRadius.toFloat(), backgroundPaint)

        // draw text label
        label?.let {
            // save/restore keeps the text translation from shifting the border drawn afterwards.
            canvas.save()
            // Moves the origin so the layout's centre meets the bounds' centre; with bounds 1..58
            // wide and a 40 px layout, x becomes 29.5 - 20 = 9.5.
            canvas.translate(bounds.exactCenterX() - it.width / 2, bounds.exactCenterY() - it.height / 2)
            it.draw(canvas)
            canvas.restore()
        }

        // draw border
        canvas.drawRoundRect(floatRectForBounds, borderRadius.toFloat(), borderRadius.toFloat(), borderPaint)
    }

    override fun setAlpha(alpha: Int) {

    }

    /**
     * Intrinsic size mirrors the bounds set by setText, so it reads 0 before the first setText.
     */
    override fun getIntrinsicHeight(): Int {
        return bounds.height()
    }

    override fun getIntrinsicWidth(): Int {
        return bounds.width()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    fun setText(text: String, @ColorInt textColor: Int) {
        // Skips rebuilding the layout and resetting bounds when neither the text nor its colour
        // changed.
        if (label?.text == text && textPaint.color == textColor) return
        textPaint.color = textColor
        // The layout width is the measured text width, so the drawable hugs its text instead of
        // using a fixed width.
        val maxWidth = textPaint.measureText(text).toInt()
        val label = StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false)
        val labelHeight = label.height
        this.label = label
        // Example: if the dip values come out as 8, 6 and 1 and the text measures 40 by 15, the
        // bounds become (1, 1, 58, 29).
        setBounds(
            borderWidth,
            borderWidth,
            labelStartMargin + labelEndMargin + maxWidth + borderWidth * 2,
            labelTopMargin + labelBottomMargin + labelHeight + borderWidth * 2
        )
    }

    fun getText(): CharSequence? {
        return label?.text
    }

    /**
     * With invalidate false the colour is stored but no redraw is requested; it shows on the next
     * draw caused elsewhere.
     */
    fun setBorderColor(@ColorInt color: Int, invalidate: Boolean) {
        if (borderPaint.color == color) return
        borderPaint.color = color
        if (invalidate) invalidateSelf()
    }

    fun setBackgroundColor(@ColorInt color: Int, invalidate: Boolean) {
        if (backgroundPaint.color == color) return
        backgroundPaint.color = color
        if (invalidate) invalidateSelf()
    }
}
