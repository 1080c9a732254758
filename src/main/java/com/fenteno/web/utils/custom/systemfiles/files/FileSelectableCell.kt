/*
 * Adds a numbered selection counter over the lower right of the icon, plus a shared preview tile
 * that subclasses use as icon or placeholder. Drawing runs the common cell first, then the
 * subclass hook, then the counter, so the counter always sits on top. The counter's bounds are set
 * in onLayout, and changeSelectedNumber updates its number.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.sharedresources.CounterDrawable
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp

abstract class FileSelectableCell(context: Context) : FileCommonCell(context) {

    private val counterDrawable: CounterDrawable
    private val counterBottomMargin = dip(context, 20)
    private val counterEndMargin = dip(context, 16)
    private val counterSize = dip(context, 24)

    protected val filePreviewDrawable: FilePreviewDrawable

    init {
        // This view is passed as the counter's callback. The paints below set the selected and
        // unselected colours, and empty circles are turned off.
        counterDrawable = CounterDrawable(context, dip(context, 1.5f).toFloat(), sp(context, 13).toFloat(), this).apply {
            backgroundSelectedCirclePaint.color = ContextCompat.getColor(context, R.color.surface_chat_selector_selected_background)
            backgroundUnselectedCirclePaint.color = ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_background)
            borderSelectedCirclePaint.color = ContextCompat.getColor(context, R.color.surface_chat_selector_selected_border)
            borderUnselectedCirclePaint.color = ContextCompat.getColor(context, R.color.surface_chat_selector_unselected_border)
            countPaint.color = ContextCompat.getColor(context, R.color.surface_chat_selector_items_counter)
            setDrawEmptyCircle(false)
        }
        // Built at iconSize so it exactly fills the icon slot.
        filePreviewDrawable = FilePreviewDrawable(context, iconSize, this)
    }

    /**
     * Both owned drawables are accepted here so that their invalidation requests redraw this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
        if (who == counterDrawable || who == filePreviewDrawable) true
        else super.verifyDrawable(who)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // In dp the counter spans x 48..72 and y 36..60, while the icon spans x 16..64 and y
        // 8..56. The counter overlaps the icon's corner and sticks out past it.
        val xStart = cellHorizontalPadding + iconSize - counterEndMargin
        val yStart = cellVerticalPadding + iconSize - counterBottomMargin
        counterDrawable.setBounds(xStart, yStart, xStart + counterSize, yStart + counterSize)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        onDrawUnderCounter(canvas)

        canvas.save()
        counterDrawable.draw(canvas)
        canvas.restore()

    }

    protected abstract fun onDrawUnderCounter(canvas: Canvas)

    /**
     * In both shown subclasses, text becomes the preview tile's label and iconDrawableId is read
     * as a colour resource for the tile.
     */
    abstract fun bind(title: CharSequence?, subtitle: CharSequence?, uri: Uri, iconDrawableId: Int, text: CharSequence?, selectedNumber: Int)

    fun changeSelectedNumber(number: Int) {
        counterDrawable.setNumber(number)
    }

}
