/*
 * Paints a centered title and an optional subtitle directly on the canvas. Each is a StaticLayout
 * wrapped to the display width minus side padding. bind rebuilds both layouts, onMeasure sizes the
 * view from them, and onDraw stacks the subtitle below the title with a fixed margin.
 */
package com.fenteno.web.utils.custom.bottomsheetselector.cells

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.View
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils

class BottomSheetSelectorInfoCell(context: Context) : View(context) {

    private val padding = context.dip(16)
    private val titleSubtitleMargin = context.dip(6)

    private val titlePaint: TextPaint = Utils.paintHelper.textPaint.listTitleBright
    private val subtitlePaint: TextPaint = Utils.paintHelper.textPaint.listTitle

    private var titleLayout: StaticLayout? = null
    private var subtitleLayout: StaticLayout? = null

    /**
     * Both measure specs are ignored and the width is always the display width. Example: padding
     * 48, title 60, margin 18 and subtitle 100 give 96 + 78 + 100 = 274; a missing title drops its
     * margin too.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val viewWidth = context.resources.displayMetrics.widthPixels
        val labelHeight = (titleLayout?.height?.plus(titleSubtitleMargin) ?: 0)
        val messageHeight = subtitleLayout?.height ?: 0
        val viewHeight = 2 * padding + labelHeight + messageHeight
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        titleLayout?.let { drawTitle(canvas, it) }
        subtitleLayout?.let { drawSubtitle(canvas, it) }
    }

    private fun drawTitle(canvas: Canvas, titleLayout: StaticLayout) {
        canvas.save()
        // The layout is getContentMaxWidth wide, so on a display-width view this offset equals the
        // padding, and ALIGN_CENTER does the visual centering.
        canvas.translate(width / 2f - titleLayout.width / 2f, padding.toFloat())
        titleLayout.draw(canvas)
        canvas.restore()
    }

    private fun drawSubtitle(canvas: Canvas, subtitleLayout: StaticLayout) {
        canvas.save()
        // Matches the vertical stacking in onMeasure, so the subtitle starts just below the title,
        // or at the padding when there is no title.
        val offsetY = padding + (titleLayout?.height?.plus(titleSubtitleMargin) ?: 0)
        canvas.translate(width / 2f - subtitleLayout.width / 2f, offsetY.toFloat())
        subtitleLayout.draw(canvas)
        canvas.restore()
    }

    private fun getContentMaxWidth(): Int {
        return context.resources.displayMetrics.widthPixels - 2 * padding
    }

    private fun createTitleLayout(title: CharSequence?): StaticLayout? {
        // Null or empty text yields no layout, so nothing is drawn and no height is reserved.
        return if (title.isNullOrEmpty()) {
            null
        } else {
            StaticLayout(
                title,
                0,
                title.length,
                titlePaint,
                getContentMaxWidth(),
                Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false
            )
        }
    }

    private fun createSubtitleLayout(subtitle: String?): StaticLayout? {
        return if (subtitle.isNullOrEmpty()) {
            null
        } else {
            StaticLayout(
                subtitle,
                0,
                subtitle.length,
                subtitlePaint,
                getContentMaxWidth(),
                Layout.Alignment.ALIGN_CENTER,
                1.0f, 0.0f, false
            )
        }
    }

    fun bind(title: CharSequence?, subtitle: String?) {
        this.titleLayout = createTitleLayout(title)
        this.subtitleLayout = createSubtitleLayout(subtitle)
    }
}
