/*
 * Draws a checkbox row by hand: an ellipsized title on the left and the checkbox's button drawable
 * on the right, both vertically centered. The standard compound-button layout is not used. bind
 * builds the title layout and sets the checked state, and the measured height follows that layout.
 * The title is also exposed to accessibility as one virtual text child whose bounds match where
 * drawTitle paints it.
 */
package com.fenteno.web.utils.custom.bottomsheetselector.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.CompoundButtonCompat
import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.getActualWidth
import com.google.android.material.checkbox.MaterialCheckBox
import kotlin.math.ceil

class BottomSheetSelectorCheckBoxSimpleCell(context: Context) :
    MaterialCheckBox(ContextThemeWrapper(context, R.style.MaterialCompoundButtonStyle)), CanvasViewNodeProvider.VirtualParent {

    private val cellPadding = context.dip(16)
    private val compoundDrawableMargin = context.dip(10)

    /**
     * The display width is the preferred width. onMeasure resolves it against the width measure spec.
     */
    private val cellWidth = this.context.resources.displayMetrics.widthPixels

    private val titlePaint: TextPaint = Utils.paintHelper.textPaint.listTitleBright
    /**
     * The button drawable painted manually in onDraw; it falls back to a transparent drawable when
     * the button has none.
     */
    private val compoundDrawable: Drawable = CompoundButtonCompat.getButtonDrawable(this) ?: ColorDrawable(Color.TRANSPARENT)

    private var titleLayout: StaticLayout? = null

    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    /**
     * Padding above and below the title: padding 48 px and a 60 px title give 156 px, and with no
     * bound title it is just 96.
     */
    private val cellHeight: Int
        get() = 2 * cellPadding + (titleLayout?.height ?: 0)

    /**
     * super.onDraw is not called, so the standard button and text are not drawn, only what these
     * two calls paint.
     */
    override fun onDraw(canvas: Canvas) {
        drawCompoundDrawable(canvas, compoundDrawable)
        titleLayout?.let { drawTitle(canvas, it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(View.resolveSize(cellWidth, widthMeasureSpec), cellHeight)
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        // Created on first request and cached, so every accessibility query reuses one provider.
        return canvasViewNodeProvider ?: CanvasViewNodeProvider(this)
            .also { canvasViewNodeProvider = it }
    }

    override fun getVirtualChildClassName(virtualId: Int): String {
        return "android.view.VirtualTextView"
    }

    override fun getVirtualChildText(virtualId: Int): String? {
        return titleLayout?.text?.toString()
    }

    override fun getVirtualChildBoundsInParent(virtualId: Int, outRect: Rect) {
        when (virtualId) {
            R.id.virtual_tv_title -> {
                titleLayout?.let {
                    // Mirrors drawTitle: top is cellHeight/2 - height/2, so a 60 px title with 48
                    // px padding gives 78 - 30 = 48, the padding itself.
                    outRect.set(cellPadding, cellHeight / 2 - it.height / 2, cellPadding + it.getActualWidth(), cellHeight / 2 - it.height / 2 + it.height)
                }
            }
            else -> Unit
        }
    }

    override fun getVirtualChildrenIds(): Set<Int> {
        return setOf(R.id.virtual_tv_title)
    }

    private fun drawTitle(canvas: Canvas, titleLayout: StaticLayout) {
        canvas.save()
        canvas.translate(cellPadding.toFloat(), cellHeight / 2f - titleLayout.height / 2f)
        titleLayout.draw(canvas)
        canvas.restore()
    }

    private fun drawCompoundDrawable(canvas: Canvas, drawable: Drawable) {
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        val drawableTop = height / 2 - drawableHeight / 2
        val drawableBottom = drawableTop + drawableHeight
        // Right-aligned, inset by compoundDrawableMargin: width 1080, drawable 72 and margin 30
        // give left 978 and right 1050.
        val drawableLeft = width - drawableWidth - compoundDrawableMargin
        val drawableRight = drawableLeft + drawableWidth
        drawable.setBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
        // Limits the ripple hotspot to the drawable, so touch feedback centers on the box rather
        // than the whole row.
        background?.setHotspotBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
        drawable.draw(canvas)
    }

    /**
     * Lays the text out at its own measured width so it needs no wrapping. END ellipsizing starts
     * once the text exceeds the cell width minus both paddings and the drawable width, e.g. 1080 -
     * 96 - 72 = 912 px.
     */
    private fun createTitleLayout(name: CharSequence): StaticLayout {
        return StaticLayout(
            name,
            0,
            name.length,
            titlePaint,
            ceil(titlePaint.measureText(name.toString())).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f, 0.0f, false,
            TextUtils.TruncateAt.END,
            cellWidth - 2 * cellPadding - compoundDrawable.intrinsicWidth,
        )
    }

    fun bind(text: CharSequence, checked: Boolean) {
        titleLayout = createTitleLayout(text)
        isChecked = checked
    }
}
