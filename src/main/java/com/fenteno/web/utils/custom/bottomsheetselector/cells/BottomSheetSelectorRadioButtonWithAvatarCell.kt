/*
 * Draws a radio-button row of fixed height: an avatar on the left, a title and optional subtitle
 * stacked as one block centred vertically, and the compound button drawable at the right edge.
 * `bind()` sets the checked state, initialises the avatar drawable and builds both text layouts;
 * `onDraw` then paints the avatar, title, subtitle and button in that order. A null or empty title
 * or subtitle yields no layout, and the layout math then counts that line as zero height. The
 * height never depends on the text, only on padding and avatar size.
 */
package com.fenteno.web.utils.custom.bottomsheetselector.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.CompoundButtonCompat
import com.fenteno.web.R
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils
import com.google.android.material.radiobutton.MaterialRadioButton
import kotlin.math.ceil

class BottomSheetSelectorRadioButtonWithAvatarCell(context: Context) : MaterialRadioButton(ContextThemeWrapper(context, R.style.MaterialCompoundButtonStyle)) {

    private val titlePaint = Utils.paintHelper.textPaint.listTitleBright
    private val subtitlePaint = Utils.paintHelper.textPaint.listSubtitle
    private val cellPadding = dip(context, 16)
    private val avatarToTextMargin = dip(this.context, 16)
    private val titleSubtitleMargin = dip(this.context, 3)
    private val compoundDrawableMargin = dip(context, 10)
    private val avatarSize = sp(this.context, 56)
    private val cellWidth = this.context.resources.displayMetrics.widthPixels
    /**
     * Fixed for the life of the view. Example with 32 px padding and a 112 px avatar: 64 + 112 =
     * 176.
     */
    private val cellHeight = cellPadding * 2 + avatarSize
    private val avatarDrawable = DrawableAvatar(context, avatarSize, this)
    private val compoundDrawable = CompoundButtonCompat.getButtonDrawable(this) ?: ColorDrawable(0)

    private var titleLayout: StaticLayout? = null
    private var subtitleLayout: StaticLayout? = null

    /**
     * Answering true for the avatar lets View accept invalidation callbacks from that drawable and
     * redraw this row, which the base check alone would not do for a drawable that is neither
     * background nor foreground.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        if (who == avatarDrawable) {
            return true
        }
        return super.verifyDrawable(who)
    }

    /**
     * The display width, resolved against the width spec, by the fixed cell height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(cellWidth, widthMeasureSpec),
            cellHeight)
    }

    override fun onDraw(canvas: Canvas) {
        drawAvatar(canvas, avatarDrawable)
        titleLayout?.let { drawTitle(canvas, it) }
        subtitleLayout?.let { drawSubtitle(canvas, it) }
        drawCompoundDrawable(canvas, compoundDrawable)
    }

    private fun drawAvatar(canvas: Canvas, avatarDrawable: DrawableAvatar) {
        canvas.save()
        // The avatar top equals the padding, and the height is two paddings plus the avatar, so
        // the avatar is exactly centred vertically.
        canvas.translate(cellPadding.toFloat(), getAvatarTop().toFloat())
        avatarDrawable.draw(canvas)
        canvas.restore()
    }

    private fun drawTitle(canvas: Canvas, layout: StaticLayout) {
        canvas.save()
        // Title and subtitle share one left edge, past the avatar and its margin. Example: 32 +
        // 112 + 32 = 176.
        canvas.translate((cellPadding + avatarSize + avatarToTextMargin).toFloat(), getTitleTop().toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    private fun drawSubtitle(canvas: Canvas, layout: StaticLayout) {
        canvas.save()
        canvas.translate((cellPadding + avatarSize + avatarToTextMargin).toFloat(), getSubtitleTop().toFloat())
        layout.draw(canvas)
        canvas.restore()
    }


    private fun drawCompoundDrawable(canvas: Canvas, drawable: Drawable) {
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        // The button drawable is right-aligned with a margin and centred on the actual view
        // height, and the background hotspot is moved onto it for touch feedback.
        val x1 = width - drawableWidth - compoundDrawableMargin
        val y1 = height / 2 - drawableHeight / 2
        val x2 = x1 + drawableWidth
        val y2 = y1 + drawableHeight
        drawable.setBounds(x1, y1, x2, y2)
        background?.setHotspotBounds(x1, y1, x2, y2)
        drawable.draw(canvas)
    }

    private fun createTitleLayout(text: CharSequence?): StaticLayout? {
        // Null and empty text both give null, so `onDraw` skips the title and `getTitleTop` counts
        // it as zero height.
        return text?.let {
            if (text.isEmpty()) {
                null
            } else {
                StaticLayout(text,
                    0,
                    text.length,
                    titlePaint,
                    ceil(titlePaint.measureText(it.toString())).toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false,
                    TextUtils.TruncateAt.END,
                    getMaxTitleWidth())
            }
        }
    }

    private fun createSubtitleLayout(text: CharSequence?): StaticLayout? {
        return text?.let {
            if (text.isEmpty()) {
                null
            } else {
                StaticLayout(text,
                    0,
                    text.length,
                    subtitlePaint,
                    ceil(subtitlePaint.measureText(it.toString())).toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false,
                    TextUtils.TruncateAt.END,
                    getMaxSubtitleWidth())
            }
        }
    }

    private fun getMaxTitleWidth(): Int {
        // The width left after both paddings, the avatar, its margin and the button drawable.
        // Example: 1080 − 64 − 112 − 32 − 48 = 824.
        return cellWidth - cellPadding * 2 - avatarSize - avatarToTextMargin - compoundDrawable.intrinsicWidth
    }

    private fun getMaxSubtitleWidth(): Int {
        // Same formula as the title limit, so both lines share one right-hand bound.
        return cellWidth - cellPadding * 2 - avatarSize - avatarToTextMargin - compoundDrawable.intrinsicWidth
    }

    private fun getAvatarTop(): Int {
        return cellPadding
    }

    private fun getTitleTop(): Int {
        // The block height is the title height plus, only when a subtitle exists, its height and
        // the gap. Example: 40 + 34 + 6 = 80, so the top is 88 − 40 = 48 in a 176 px row.
        val titleHeight = (titleLayout?.height ?: 0) + (subtitleLayout?.height?.plus(titleSubtitleMargin) ?: 0)
        return cellHeight / 2 - titleHeight / 2
    }

    private fun getSubtitleTop(): Int {
        // Starts below the title and the gap. With the numbers above this is 48 + 40 + 6 = 94;
        // with no title it is the block top plus the gap.
        return getTitleTop() + (titleLayout?.height ?: 0) + titleSubtitleMargin
    }

    fun bind(avatarID: String, avatarName: String?, title: CharSequence?, subtitle: CharSequence?, isChecked: Boolean) {
        this.setChecked(isChecked)
        // The avatar takes the title as a string, and a null title becomes an empty string.
        avatarDrawable.init(avatarID, avatarName, title?.toString().orEmpty())
        titleLayout = createTitleLayout(title)
        subtitleLayout = createSubtitleLayout(subtitle)
    }


}
