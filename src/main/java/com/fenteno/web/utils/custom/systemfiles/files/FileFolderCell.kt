/*
 * Folder row built on the common cell. bind sets the text, the uri and an icon from a drawable
 * resource. An optional thin line is drawn under the text column, 4 dp above the bottom edge.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.content.Context
import android.graphics.Canvas
import android.net.Uri

import androidx.core.content.ContextCompat

import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils

class FileFolderCell(
    context: Context
): FileCommonCell(context) {

    private val bottomDividerPaint = Utils.paintHelper.strokePaint.bottomSheetFolderDivider
    private var drawBottomDivider = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (drawBottomDivider) {
            canvas.save()
            // The line starts where the text starts, so it does not run under the icon, and it
            // reaches the right edge.
            canvas.drawLine(
                (cellHorizontalPadding + iconSize + iconToTextMargin).toFloat(),
                (height - dip(context, 4)).toFloat(),
                width.toFloat(),
                (height - dip(context, 4)).toFloat(),
                bottomDividerPaint
            )
            canvas.restore()
        }

    }

    fun bind(title: CharSequence?, subtitle: CharSequence?, uri: Uri, iconDrawableId: Int, drawBottomDivider: Boolean) {
        bindTextContent(title, subtitle)
        this.uri = uri
        this.drawBottomDivider = drawBottomDivider
        // Passed false so that the row invalidates only once, after all fields are set.
        setIconDrawable(ContextCompat.getDrawable(context, iconDrawableId), false)
        invalidate()
    }

}
