/*
 * Draws a header band: a background fill, 1 dp divider strips inside the top and bottom edges of
 * the bounds, and an uppercased single label held in a StaticLayout. setText builds the layout
 * from the current bounds, and draw only paints it at a padded offset. The intrinsic size is a
 * fixed 42 dp height and the window width read at construction.
 */
package com.fenteno.web.utils.dividers.stickydivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.AppMetricsController

import java.util.Locale

open class TextHeaderDrawable(private val context: Context) : Drawable() {

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = context.sp(13).toFloat()
        this.color = ContextCompat.getColor(context, R.color.on_background_normal)
    }

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.sticky_header_background)
        style = Paint.Style.FILL
    }

    private val dividersPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.common_divider)
        style = Paint.Style.FILL
    }

    private var staticLayout: StaticLayout? = null
    private val headerHeight = context.dip(42)
    /**
     * Read once when the drawable is created, so later window size changes are not reflected here.
     */
    private val headerWidth = AppMetricsController.windowWidth
    private val topLeftRightPadding = context.dip(16)
    private val borderWidth = context.dip(1)

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, backgroundPaint)
        // Top divider: a strip borderWidth tall just inside the top edge of the bounds. The next
        // call draws the matching strip inside the bottom edge.
        canvas.drawRect(
            bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), (bounds.top + borderWidth).toFloat(),
            dividersPaint
        )
        canvas.drawRect(
            bounds.left.toFloat(),
            (bounds.bottom - borderWidth).toFloat(),
            bounds.right.toFloat(),
            bounds.bottom.toFloat(),
            dividersPaint
        )
        staticLayout?.let {
            canvas.save()
            // Moves the origin so the layout starts 16 dp right of x 0 and 16 dp below bounds.top.
            canvas.translate(
                topLeftRightPadding.toFloat(),
                bounds.top.toFloat() + topLeftRightPadding
            )
            it.draw(canvas)
            canvas.restore()
        }
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        backgroundPaint.alpha = alpha
        dividersPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicHeight(): Int {
        return headerHeight
    }

    override fun getIntrinsicWidth(): Int {
        return headerWidth
    }

    fun setText(textOriginal: String) {
        val text = textOriginal.uppercase(Locale.getDefault())
        // Skips rebuilding when the uppercased text matches the current layout's text.
        if (staticLayout?.text == text) return
        // The ellipsis width comes from the bounds at call time, so setBounds should run first.
        // For example, bounds width 360 with padding 16 gives 328.
        val width = bounds.width() - topLeftRightPadding * 2
        // The outer width is the text's measured width, truncated to whole pixels.
        val measureText = textPaint.measureText(text).toInt()
        staticLayout = StaticLayout(
            /* source = */ text,
            /* bufstart = */ 0,
            /* bufend = */ text.length,
            /* paint = */ textPaint,
            /* outerwidth = */ measureText,
            /* align = */ Layout.Alignment.ALIGN_NORMAL,
            /* spacingmult = */ 1f,
            /* spacingadd = */ 0f,
            /* includepad = */ false,
            /* ellipsize = */ TextUtils.TruncateAt.END,
            /* ellipsizedWidth = */ width
        )
    }
}
