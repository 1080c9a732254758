/*
 * Draws a text label centered inside a filled rounded rectangle with a rounded stroked border. The
 * constructor measures the text once and adds fixed dp margins and the border width to get
 * labelWidth and labelHeight. The intrinsic width and height report the current bounds, not those
 * measured values, so they stay zero until bounds are set. The colors stay at the paints' defaults
 * until the setters are called.
 */
package com.fenteno.web.ui.tickets.common.drawables

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp

class LabelDrawable(
        context: Context,
        private val label: String,
        callback: Callback? = null
) : Drawable() {

    private val labelTopMargin = context.dip(6)
    private val labelBottomMargin = context.dip(6)
    private val labelStartMargin = context.dip(8)
    private val labelEndMargin = context.dip(8)
    private val borderWidth = context.dip(1)
    private val borderRadius = context.dip(4)

    private val labelPaint: TextPaint
    private val borderPaint: Paint
    private val backgroundPaint: Paint

    val labelWidth: Int
    val labelHeight: Int

    init {
        labelPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.sp(13).toFloat()
            textAlign = Paint.Align.CENTER
        }

        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
        }

        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        val labelBounds = Rect()
        labelPaint.getTextBounds(label, 0, label.length, labelBounds)

        // For example, text bounds 40 px wide with margins of 8 and 8 px and a 1 px border give 40
        // + 8 + 8 + 2 = 58.
        labelWidth = labelBounds.width() + labelStartMargin + labelEndMargin + borderWidth * 2
        labelHeight = labelBounds.height() + labelTopMargin + labelBottomMargin + borderWidth * 2

        setCallback(callback)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRoundRect(
                bounds.left.toFloat(),
                bounds.top.toFloat(),
                bounds.right.toFloat(),
                bounds.bottom.toFloat(),
                borderRadius.toFloat(),
                borderRadius.toFloat(),
                backgroundPaint
        )

        // Moves the baseline so the text's vertical middle sits on the center line. Ascent is
        // negative, so with ascent -12 and descent 4 the baseline is centerY + 4.
        val textY = bounds.exactCenterY() - (labelPaint.descent() + labelPaint.ascent()) / 2
        canvas.drawText(label, bounds.exactCenterX(), textY, labelPaint)

        // The border is drawn last so it overlays the background and text. The stroke is centered
        // on its path, so insetting by half the stroke width keeps all of it inside the bounds.
        canvas.drawRoundRect(
                bounds.left.toFloat() + borderWidth / 2f,
                bounds.top.toFloat() + borderWidth / 2f,
                bounds.right.toFloat() - borderWidth / 2f,
                bounds.bottom.toFloat() - borderWidth / 2f,
                borderRadius.toFloat(),
                borderRadius.toFloat(),
                borderPaint
        )
    }

    /**
     * Paint.color carries its own alpha, so a later color setter replaces the alpha set here.
     */
    override fun setAlpha(alpha: Int) {
        labelPaint.alpha = alpha
        borderPaint.alpha = alpha
        backgroundPaint.alpha = alpha
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(cf: ColorFilter?) {}

    override fun getIntrinsicHeight(): Int {
        return bounds.height()
    }

    override fun getIntrinsicWidth(): Int {
        return bounds.width()
    }

    val text: CharSequence
        get() = label

    /**
     * The color setters skip an unchanged color and request no redraw themselves.
     */
    fun setTextColor(color: Int) {
        if (labelPaint.color != color) {
            labelPaint.color = color
        }
    }

    fun setBorderColor(color: Int) {
        if (this.borderPaint.color != color) {
            borderPaint.color = color
        }
    }

    fun setBackgroundColor(color: Int) {
        if (backgroundPaint.color != color) {
            backgroundPaint.color = color
        }
    }

}
