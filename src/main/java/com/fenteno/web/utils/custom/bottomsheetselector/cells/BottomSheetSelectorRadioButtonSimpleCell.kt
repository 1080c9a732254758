/*
 * Draws a radio-button row entirely on the canvas: an optional icon at the top-left, a title laid
 * out once as a StaticLayout and centred vertically, and the compound button drawable pinned to
 * the right edge. `bind()` sets the icon, title layout, checked state and header text, and it must
 * run before measuring, because `onMeasure` takes the icon bounds and row height from that state.
 * `onDraw` then reads the same fields. The title is also exposed as one virtual accessibility
 * child through `CanvasViewNodeProvider`, and its reported bounds repeat the offsets `drawTitle`
 * uses.
 */
package com.fenteno.web.utils.custom.bottomsheetselector.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.accessibility.AccessibilityNodeProvider
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.getActualWidth
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.google.android.material.radiobutton.MaterialRadioButton
import kotlin.math.ceil

class BottomSheetSelectorRadioButtonSimpleCell(
    context: Context) : MaterialRadioButton(ContextThemeWrapper(context, R.style.MaterialCompoundButtonStyle)), GroupHeaderDecoration.HeaderItem, CanvasViewNodeProvider.VirtualParent {

    private val cellPadding = dip(context, 16)
    private val compoundDrawableMargin = dip(context, 10)
    private val cellWidth = this.context.resources.displayMetrics.widthPixels
    /**
     * When the compound button reports no button drawable, a transparent ColorDrawable takes its
     * place, so drawing and width math need no null checks.
     */
    private val compoundDrawable = CompoundButtonCompat.getButtonDrawable(this) ?: ColorDrawable(0)
    private val titlePaint = Utils.paintHelper.textPaint.listTitleBright
    /**
     * Read through GroupHeaderDecoration.HeaderItem; `bind` overwrites it on every call, and it
     * stays empty when no header is passed.
     */
    override var headerText: String = ""

    private var iconDrawable: Drawable? = null
    private var titleLayout: StaticLayout? = null

    private val iconSize = dip(this.context, 20)
    private val iconRightMargin = dip(this.context, 8)

    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    /**
     * The height is the title height plus padding above and below; before `bind` it is just the
     * two paddings. Example at density 2: padding 32 and title 40 give 104.
     */
    private fun getCellHeight() = cellPadding * 2 + (titleLayout?.height ?: 0)

    override fun onDraw(canvas: Canvas) {
        drawCompoundDrawable(canvas, compoundDrawable)
        iconDrawable?.draw(canvas)
        titleLayout?.let { drawTitle(canvas, it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The icon keeps a fixed square at the top-left padding corner and is not centred
        // vertically like the title.
        iconDrawable?.setBounds(cellPadding,
            cellPadding,
            cellPadding + iconSize,
            cellPadding + iconSize)
        // The display width is the preferred width, resolved against the width measure spec.
        setMeasuredDimension(resolveSize(cellWidth, widthMeasureSpec),
            getCellHeight())
    }


    /**
     * Created lazily on first request and reused afterwards, so the accessibility service always
     * gets the same provider for this view.
     */
    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        if (canvasViewNodeProvider == null) {
            canvasViewNodeProvider = CanvasViewNodeProvider(this)
        }
        return canvasViewNodeProvider!!
    }

    override fun getVirtualChildClassName(virtualChildId: Int): String {
        // Every virtual child id reports the same class name.
        return "android.view.VirtualTextView"
    }

    override fun getVirtualChildText(virtualChildId: Int): String? {
        // Ignores the id and returns the title text, or null before `bind` has built a layout.
        return titleLayout?.text?.toString()
    }

    override fun getVirtualChildBoundsInParent(virtualChildId: Int, outRect: Rect) {
        // Only the title id writes to `outRect`; any other id leaves it unchanged.
        when (virtualChildId) {
            R.id.virtual_tv_title -> {
                titleLayout?.let {
                    // Uses the same offsets as `drawTitle`. Example at density 2 with an icon: x =
                    // 32 + 40 + 16 = 88, and with a row height of 104 and a title of 40, y = 52 −
                    // 20 = 32.
                    val iconWidth = if (iconDrawable != null) iconSize + iconRightMargin else 0

                    val x = cellPadding + iconWidth
                    val y = getCellHeight() / 2 - it.height / 2
                    outRect.set(x,
                        y,
                        x + it.getActualWidth(),
                        y + it.height)
                }
            }
        }
    }

    override fun getVirtualChildrenIds(): Set<Int> {
        return setOf(R.id.virtual_tv_title)
    }

    private fun drawTitle(canvas: Canvas, layout: StaticLayout) {
        // Save and restore stop the translation from shifting anything drawn on this canvas
        // afterwards.
        canvas.save()

        val iconWidth = if (iconDrawable != null) iconSize + iconRightMargin else 0

        canvas.translate(cellPadding.toFloat() + iconWidth, getCellHeight() / 2f - layout.height / 2f)
        layout.draw(canvas)
        canvas.restore()
    }

    private fun drawCompoundDrawable(canvas: Canvas, drawable: Drawable) {
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        // The button drawable is right-aligned to the actual view width and centred on the actual view
        // height.
        val x1 = width - drawableWidth - compoundDrawableMargin
        val y1 = height / 2 - drawableHeight / 2
        val x2 = x1 + drawableWidth
        val y2 = y1 + drawableHeight
        drawable.setBounds(x1, y1, x2, y2)
        // Moves the background's touch hotspot onto the button area, so hotspot-based touch
        // feedback appears on the radio control and not across the whole row.
        background?.setHotspotBounds(x1, y1, x2, y2)
        drawable.draw(canvas)
    }

    private fun createTitleLayout(text: CharSequence, hasIcon: Boolean): StaticLayout {
        val iconWidth = if (hasIcon) iconSize + iconRightMargin else 0

        // The layout width is the title's own measured width, rounded up. The ellipsis width is
        // what is left of the display width after the paddings, the button and an optional icon.
        // Example: 1080 − 64 − 48 − 56 = 912.
        return StaticLayout(text,
            0,
            text.length,
            titlePaint,
            ceil(titlePaint.measureText(text.toString())).toInt(),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false,
            TextUtils.TruncateAt.END,
            cellWidth - cellPadding * 2 - compoundDrawable.intrinsicWidth - iconWidth)
    }

    fun bind(text: CharSequence, isChecked: Boolean, iconRes: Int? = null, headerText: String = "") {
        iconDrawable = if (iconRes != null) ContextCompat.getDrawable(context, iconRes) else null
        // The layout is rebuilt on every `bind`, because both the text and the presence of an icon
        // change the width it may use.
        titleLayout = createTitleLayout(text, iconRes != null)
        this.setChecked(isChecked)
        this.headerText = headerText
    }
}
