/*
 * Draws one fixed label from string resources as a full-width divider row. Its height is the
 * label's layout height plus the top and bottom padding.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.view.View

import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils

class FileDividerCell(context: Context): View(context) {

    internal val textPaint = Utils.paintHelper.textPaint.bottomSheetRecentItemDivider
    /**
     * Built lazily on the first measure or draw, then reused. Its width is the label's own
     * measured width.
     */
    private val textLayout by lazy {
        val text =  context.getString(R.string.system_files_file_item_divider)
        StaticLayout(text, textPaint, textPaint.measureText(text).toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    }

    private val cellWidth = context.resources.displayMetrics.widthPixels

    private val topPadding = dip(context, 16)
    private val startPadding = dip(context, 16)
    private val bottomPadding = dip(context, 10)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is the screen width read at construction; the parent's specs are ignored.
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(topPadding + textLayout.height + bottomPadding, MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()
        canvas.translate(topPadding.toFloat(), startPadding.toFloat())
        textLayout.draw(canvas)
        canvas.restore()

    }

}
