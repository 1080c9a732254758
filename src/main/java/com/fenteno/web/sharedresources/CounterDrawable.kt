/*
 * Draws a circular badge centred in its bounds. When count is above zero it draws a filled circle,
 * an optional ring and the number; otherwise it may draw an empty circle. setBounds derives the
 * radius from the shorter side. setNumber measures the text so that draw can centre the digits
 * vertically. The paints are public, and no colour is set on them here.
 */
package com.fenteno.web.sharedresources

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.core.content.res.ResourcesCompat
import com.fenteno.web.R
import kotlin.math.min

/**
 * Counter drawable.
 */
class CounterDrawable(context: Context, private val borderWidthPx: Float, private val fontSizePx: Float, callback: Callback) : Drawable() {
    val backgroundSelectedCirclePaint: Paint
    val borderSelectedCirclePaint: Paint
    val backgroundUnselectedCirclePaint: Paint
    val borderUnselectedCirclePaint: Paint
    val countPaint: TextPaint
    private val numberRect: Rect

    /**
     * Starts at 0, so calling setNumber(0) on a new drawable returns early and numberRect stays
     * empty.
     */
    var count = 0
        private set

    private var radius = 0f

    /**
     * When false, a count of zero or below draws nothing; the setter does not invalidate, so the
     * change shows at the next redraw.
     */
    private var drawEmptyCircle = true

    fun setDrawEmptyCircle(drawEmptyCircle: Boolean) {
        this.drawEmptyCircle = drawEmptyCircle
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()

        try {
            val cX = bounds.exactCenterX()
            val cY = bounds.exactCenterY()

            val radius: Float = radius

            if (count > 0) {

                canvas.drawCircle(cX, cY, radius, backgroundSelectedCirclePaint)

                // The ring is inset by half its stroke because a stroke is centred on its path;
                // radius 20 with border 4 strokes at 18, covering 16 to 20.
                if (borderWidthPx > 0F) {
                    canvas.drawCircle(
                        cX,
                        cY,
                        radius - borderWidthPx / 2,
                        borderSelectedCirclePaint
                    )
                }

                // Text is drawn from its baseline, so adding half the measured text height centres
                // the digits roughly; a height of 20 puts the baseline at cY + 10.
                canvas.drawText(count.toString(), cX, cY + numberRect.height() / 2, countPaint)
            } else if (drawEmptyCircle) {
                canvas.drawCircle(cX, cY, radius, backgroundUnselectedCirclePaint)

                if (borderWidthPx > 0F) {
                    canvas.drawCircle(
                        cX,
                        cY,
                        radius - borderWidthPx / 2,
                        borderUnselectedCirclePaint
                    )
                }
            }
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)

        // Half the shorter side keeps the circle inside both dimensions; bounds of 40 by 30 give
        // radius 15.
        radius = min(right - left, bottom - top).toFloat() / 2
    }

    override fun setAlpha(alpha: Int) {
        backgroundSelectedCirclePaint.alpha = alpha
        backgroundUnselectedCirclePaint.alpha = alpha
        borderSelectedCirclePaint.alpha = alpha
        borderUnselectedCirclePaint.alpha = alpha
        countPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    /**
     * Intrinsic size mirrors the current bounds, so it is 0 by 0 until bounds are set.
     */
    override fun getIntrinsicHeight(): Int {
        return bounds.height()
    }

    override fun getIntrinsicWidth(): Int {
        return bounds.width()
    }

    fun setNumber(number: Int, invalidate: Boolean = true) {
        // An unchanged value skips re-measuring and invalidation.
        if (count == number) {
            return
        }

        count = number

        val text = count.toString()
        countPaint.getTextBounds(text, 0, text.length, numberRect)

        // With invalidate false, the new count appears only at the next draw triggered elsewhere.
        if (invalidate) {
            invalidateSelf()
        }
    }

    init {
        // The callback is set first so that invalidateSelf in setNumber reaches it.
        setCallback(callback)

        backgroundSelectedCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        backgroundUnselectedCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        borderSelectedCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidthPx
            isAntiAlias = true
        }

        borderUnselectedCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidthPx
            isAntiAlias = true
        }
        countPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            typeface = ResourcesCompat.getFont(context, R.font.roboto_bold)
            textSize = fontSizePx
            textAlign = Paint.Align.CENTER
        }

        numberRect = Rect()
    }

}
