/*
 * Shows one selectable conference member as a checkbox cell that draws all its own content on the
 * canvas. The cell has a fixed size: its height is derived from the avatar and its width is the
 * full display width. bind resets the status and avatar from a model, rebuilds the title and
 * subtitle StaticLayouts, then invalidates so onDraw paints them. Drawing and the accessibility
 * bounds both use getTitleTop and getSubtitleTop, so the reported text rectangles match what is
 * painted. CanvasViewNodeProvider exposes the avatar, title and subtitle as virtual children by
 * calling back into the VirtualParent methods.
 */
package com.fenteno.web.ui.conferencemanagement.cells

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
import android.view.accessibility.AccessibilityNodeProvider

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.CompoundButtonCompat

import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.conferencemanagement.models.ConferenceMemberSelectionModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.actualWidth
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.views.cells.DrawableStatusHolder
import com.google.android.material.checkbox.MaterialCheckBox

class ConferenceMemberSelectionCell(context: Context)
    : MaterialCheckBox(ContextThemeWrapper(context, R.style.MaterialCompoundButtonStyle)), CanvasViewNodeProvider.VirtualParent {

    private val titlePaint: TextPaint = Utils.paintHelper.textPaint.listTitleBright
    private val subtitlePaint: TextPaint = Utils.paintHelper.textPaint.listSubtitle

    private var titleLayout: StaticLayout? = null
    private var subtitleLayout: StaticLayout? = null

    private val statusHolder = DrawableStatusHolder(this, context.sp(20))
    /**
     * Lazy, so the button drawable is read from the themed checkbox after construction. The
     * transparent fallback keeps layout math and drawing from ever handling a null drawable.
     */
    private val checkDrawable: Drawable by lazy {
        CompoundButtonCompat.getButtonDrawable(this) ?: ColorDrawable(Color.TRANSPARENT)
    }

    private val cellHorizontalPadding = getContext().dip(16)
    private val cellVerticalPadding = getContext().dip(16)
    private val avatarToTextMargin = getContext().dip(16)
    private val titleSubtitleMargin = getContext().dip(3)

    private val avatarSize = getContext().sp(56)
    private val drawableMargin = context.dip(10)

    /**
     * Uses the screen width, not the parent's width, and onMeasure ignores the specs it receives.
     * The cell therefore assumes it spans the whole display.
     */
    private val cellWidth = getContext().resources.displayMetrics.widthPixels
    /**
     * Worked example: at density 1 and font scale 1, this is 16 * 2 + 56 = 88 px.
     */
    private val cellHeight = cellVerticalPadding * 2 + avatarSize

    private val avatarDrawable = DrawableAvatar(context, avatarSize, this)

    /**
     * super.onDraw is not called, so the check mark, avatar, status and text are all drawn here by
     * hand. The status sits at two thirds of the avatar on both axes.
     */
    override fun onDraw(c: Canvas) {
        drawCheckDrawable(c, checkDrawable)
        drawAvatar(c, avatarDrawable)
        // With avatarSize 56 and padding 16, both coordinates are 16 + (56 - 18.67) = 53.33.
        statusHolder.drawStatus(c, cellHorizontalPadding + (avatarSize - avatarSize / 3f), cellVerticalPadding + (avatarSize - avatarSize / 3f))
        titleLayout?.let { drawTitle(c, it) }
        subtitleLayout?.let { drawSubtitle(c, it) }
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // View redraws a drawable's invalidation only for drawables that verifyDrawable accepts,
        // so the avatar must be accepted here.
        return if (who == avatarDrawable) true else super.verifyDrawable(who)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both dimensions are forced to EXACTLY, whatever the parent asks for.
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        )
    }

    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        // Created once on first request and reused afterwards.
        if (canvasViewNodeProvider == null) {
            canvasViewNodeProvider = CanvasViewNodeProvider(this)
        }
        return canvasViewNodeProvider!!
    }

    override fun getVirtualChildText(virtualChildId: Int): String? {
        return when (virtualChildId) {
            R.id.virtual_v_avatar -> avatarDrawable.avatarUrl
            R.id.virtual_tv_title -> titleLayout?.text
            R.id.virtual_tv_subtitle -> subtitleLayout?.text
            else -> null
        }?.toString()
    }

    override fun getVirtualChildClassName(virtualChildId: Int): String {
        return when (virtualChildId) {
            R.id.virtual_tv_title, R.id.virtual_tv_subtitle, R.id.virtual_tv_label -> "android.view.VirtualTextView"
            R.id.virtual_v_avatar -> "android.view.VirtualImageView"
            else -> ""
        }
    }

    override fun getVirtualChildBoundsInParent(virtualChildId: Int, out: Rect) {
        when (virtualChildId) {
            R.id.virtual_v_avatar -> {
                // Matches drawAvatar, which translates by the same paddings before drawing at the
                // avatar's own size.
                out.set(
                    cellHorizontalPadding,
                    cellVerticalPadding,
                    cellHorizontalPadding + avatarDrawable.intrinsicWidth,
                    cellVerticalPadding + avatarDrawable.intrinsicHeight
                )
            }
            R.id.virtual_tv_title -> {
                // Text starts after the padding, avatar and margin, the same x offset that
                // drawTitle and drawSubtitle translate by.
                val left = cellHorizontalPadding + avatarSize + avatarToTextMargin
                val top = getTitleTop()
                titleLayout?.let { layout ->
                    out.set(left, top, left + layout.actualWidth, top + layout.height)
                }
            }
            R.id.virtual_tv_subtitle -> {
                val left = cellHorizontalPadding + avatarSize + avatarToTextMargin
                val top = getSubtitleTop()
                subtitleLayout?.let { layout ->
                    out.set(left, top, left + layout.actualWidth, top + layout.height)
                }
            }
            else -> out.setEmpty()
        }
    }

    override fun getVirtualChildrenIds(): Set<Int> {
        return setOf(R.id.virtual_v_avatar, R.id.virtual_tv_title, R.id.virtual_tv_subtitle)
    }

    private fun drawCheckDrawable(canvas: Canvas, drawable: Drawable) {
        drawable.let {
            val w = drawable.intrinsicWidth
            val h = drawable.intrinsicHeight
            // Centers the check mark on the measured height and puts its right edge drawableMargin
            // in from the cell's right edge. For example, h 48 in an 88-high cell gives top 20.
            val top = height / 2 - h / 2
            val bottom = top + h
            val right = cellWidth - drawableMargin
            val left = right - w

            it.setBounds(left, top, right, bottom)
            // Moves the background ripple hotspot onto the check mark, because super.onDraw does
            // not place the button.
            background?.setHotspotBounds(left, top, right, bottom)
            it.draw(canvas)
        }
    }

    private fun drawAvatar(canvas: Canvas, avatar: DrawableAvatar) {
        canvas.save()
        canvas.translate(cellHorizontalPadding.toFloat(), cellVerticalPadding.toFloat())
        avatar.draw(canvas)
        canvas.restore()
    }

    private fun drawTitle(canvas: Canvas, layout: StaticLayout) {
        canvas.save()
        canvas.translate(
            (cellHorizontalPadding + avatarSize + avatarToTextMargin).toFloat(),
            getTitleTop().toFloat()
        )
        layout.draw(canvas)
        canvas.restore()
    }

    private fun drawSubtitle(canvas: Canvas, layout: StaticLayout) {
        canvas.save()
        canvas.translate(
            (cellHorizontalPadding + avatarSize + avatarToTextMargin).toFloat(),
            getSubtitleTop().toFloat()
        )
        layout.draw(canvas)
        canvas.restore()
    }

    fun bind(model: ConferenceMemberSelectionModel) {
        // Applied without animation, so a rebound cell shows its new status at once.
        setStatus(model.status, false)

        avatarDrawable.init(model.id, model.avatarSmall, model.fullName)

        titleLayout = createTitleLayout(model.fullName)
        subtitleLayout = createSubtitleLayout(model.subtitle)

        // Only a redraw is needed, because the measured size never depends on the content.
        invalidate()
    }

    private fun createTitleLayout(text: CharSequence?): StaticLayout? {
        return if (text.isNullOrEmpty()) null
        else {
            // The layout width is the text's own measured width. The last argument is the room
            // between the avatar and the check mark, used as the ellipsize width. For example, a
            // 360 px screen with a 32 px check gives 360 - 32 - 56 - 16 - 32 = 224.
            StaticLayout(
                text, 0, text.length, titlePaint,
                titlePaint.measureText(text.toString()).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false, TextUtils.TruncateAt.END,
                cellWidth - cellHorizontalPadding * 2 - avatarSize - avatarToTextMargin - checkDrawable.intrinsicWidth
            )
        }
    }

    private fun createSubtitleLayout(text: CharSequence?): StaticLayout? {
        return if (text.isNullOrEmpty()) null
        else {
            StaticLayout(
                text, 0, text.length, subtitlePaint,
                subtitlePaint.measureText(text.toString()).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false, TextUtils.TruncateAt.END,
                cellWidth - cellHorizontalPadding * 2 - avatarSize - avatarToTextMargin - checkDrawable.intrinsicWidth
            )
        }
    }

    /**
     * Centers the title plus subtitle block vertically. The margin counts only when a subtitle
     * exists. For example, with cellHeight 88, title 20, subtitle 16 and margin 3, the block is 39
     * high and the top is 44 - 19 = 25 after integer division.
     */
    private fun getTitleTop() = cellHeight / 2 - (
            (titleLayout?.height ?: 0) + (subtitleLayout?.height?.plus(titleSubtitleMargin) ?: 0)) / 2

    /**
     * Continuing the example, the subtitle top is 25 + 20 + 3 = 48. With no title, the subtitle
     * starts titleSubtitleMargin below the computed top.
     */
    private fun getSubtitleTop() = getTitleTop() + (titleLayout?.height ?: 0) + titleSubtitleMargin

    /**
     * Public so a status change can be shown outside bind, with animation if requested.
     */
    fun setStatus(status: XmppStatus, animate: Boolean) {
        statusHolder.setStatus(status, animate)
    }
}
