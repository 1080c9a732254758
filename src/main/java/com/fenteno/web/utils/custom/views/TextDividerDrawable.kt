/*
 * Draws a fixed-height section header: a filled background, a divider strip along the top and
 * bottom edges, and a single line of uppercased text inset 16dp from the top-left corner. Bounds
 * are set once at construction to the window width by 42dp. The text appears only after setText
 * has built its layout. The color setters change the paints in place, so they take effect on the
 * next draw.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.AppMetricsController
import com.fenteno.web.utils.Utils
import java.util.Locale

abstract class TextDividerDrawable(context: Context) : Drawable() {

    /**
     * Fixed header height in pixels; it backs both the height property and the initial bounds.
     */
    private val dividerHeight = dip(context, 42)
    private val topLeftRightPadding = dip(context, 16)
    private val bottomPadding = dip(context, 10)
    /**
     * Thickness of both divider strips.
     */
    private val borderWidth = dip(context, 1).toFloat()

    /**
     * The look of the text comes entirely from this paint, taken from Utils.paintHelper.
     */
    private val textPaint: TextPaint = Utils.paintHelper.textPaint.listSubtitle
    /**
     * Stays null until setText runs, and draw skips the text while it is null.
     */
    private var staticLayout: StaticLayout? = null
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.sticky_header_background)
        style = Paint.Style.FILL
    }
    private val dividersPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.common_divider)
        style = Paint.Style.FILL
    }

    init {
        // height only reads dividerHeight, which is already set above. The width is read once from
        // AppMetricsController.windowWidth.
        setBounds(0, 0, AppMetricsController.windowWidth, height)
    }

    /**
     * Painted in order: background, top strip, bottom strip, then text. Every shape starts at
     * (0,0) and uses only the bounds' width and height.
     */
    override fun draw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat(), backgroundPaint)
        canvas.drawRect(0f, 0f, bounds.width().toFloat(), borderWidth, dividersPaint)
        canvas.drawRect(
            0f,
            bounds.height() - borderWidth,
            bounds.width().toFloat(),
            bounds.height().toFloat(),
            dividersPaint
        )
        staticLayout?.apply {
            canvas.save()
            // The text origin sits 16dp from the left and the top. With a 42dp height this leaves
            // 26dp for the text line and the bottom strip.
            canvas.translate(topLeftRightPadding.toFloat(), topLeftRightPadding.toFloat())
            draw(canvas)
            canvas.restore()
        }
    }

    fun setText(textOriginal: String) {
        // Uppercased with the default locale, so "Today" becomes "TODAY".
        val text = textOriginal.uppercase(Locale.getDefault())
        val textWidth = textPaint.measureText(text).toInt()
        // The layout width is the measured width of the uppercased text, not the drawable's width.
        staticLayout = StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    }

    val height get() = dividerHeight

    fun setBackgroundColor(@ColorInt color: Int) {
        backgroundPaint.color = color
    }

    fun setDividersColor(@ColorInt color: Int) {
        dividersPaint.color = color
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    /**
     * Reported as translucent whatever the paint colors are.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
