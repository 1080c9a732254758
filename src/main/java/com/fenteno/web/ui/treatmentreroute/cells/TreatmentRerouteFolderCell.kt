/*
 * Draws a folder row: ListCell content with a folder icon, plus a right-pointing arrow at the
 * cell's right edge. The title and subtitle widths are shortened by the arrow's width so the text
 * stops before the arrow, and both stay unchanged when the drawable is null.
 */
package com.fenteno.web.ui.treatmentreroute.cells

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.fenteno.web.R
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utils.custom.views.cells.ListCell

@SuppressLint("ViewConstructor")
class TreatmentRerouteFolderCell(context: Context) : ListCell(context) {

    private val arrowDrawable: Drawable? = context.getBoundedDrawable(R.drawable.ic_vector_arrow_right_big)

    override val maxTitleWidth get() = super.maxTitleWidth - (arrowDrawable?.intrinsicWidth ?: 0)

    override val maxSubtitleWidth get() = super.maxSubtitleWidth - (arrowDrawable?.intrinsicWidth ?: 0)

    override fun onDraw(c: Canvas) {
        super.onDraw(c)

        arrowDrawable?.let { drawArrow(c, it) }
    }

    fun bind(model: BotOptionToRerouteTreatmentModel) {
        super.bind(R.drawable.ic_vector_folder, model.title, model.subtitle, null)
    }

    private fun drawArrow(canvas: Canvas, drawable: Drawable) {
        // Saving and restoring the canvas keeps the translation from shifting any later drawing.
        canvas.save()

        // For a 1080-pixel-wide cell with 48 padding and a 72 by 72 arrow, x is 1080 - 48 - 72 =
        // 960. In a 200-high cell, y is 100 - 36 = 64, which centres the arrow vertically.
        canvas.translate(
                cellWidth.toFloat() - cellHorizontalPadding - drawable.intrinsicWidth,
                cellHeight / 2f - drawable.intrinsicHeight / 2
        )

        drawable.draw(canvas)
        canvas.restore()
    }
}
