/*
 * A full-width list row drawn entirely on a canvas, with no child views: an avatar on the left,
 * and to its right a title (with an optional leading drawable) above a subtitle, the pair centered
 * vertically. A bind overload sets up the avatar and builds end-ellipsized StaticLayouts for the
 * texts. onDraw then translates the canvas using the same position properties that the
 * accessibility bounds use. The avatar, title and subtitle are exposed to accessibility as virtual
 * children through a CanvasViewNodeProvider, which asks this view for text, bounds and class names
 * by id.
 */
package com.fenteno.web.utils.custom.views.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider

import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.getActualWidth

abstract class ListCell(context: Context): View(context), CanvasViewNodeProvider.VirtualParent {
    private var titleLayout: StaticLayout? = null
    protected var subtitleLayout: StaticLayout? = null

    private var titleDrawable: Drawable? = null

    private val titlePaint = Utils.paintHelper.textPaint.listTitleBright
    private val subtitlePaint = Utils.paintHelper.textPaint.listSubtitle

    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    /**
     * The width comes from the screen, not from the parent's measure spec, and onMeasure forces
     * the view to this size.
     */
    protected val cellWidth = resources.displayMetrics.widthPixels

    protected val cellHorizontalPadding = context.dip(16)
    protected val cellVerticalPadding = context.dip(16)
    protected val avatarToTextMargin = context.dip(16)
    protected val titleSubtitleMargin = context.dip(3)
    protected val textDrawableMargin = context.dip(4)
    protected val avatarSize = context.sp(56)

    protected val avatarDrawable = DrawableAvatar(context, avatarSize, this)

    /**
     * The drawable width is read at call time, so titleDrawable must be assigned before this is
     * evaluated. Example at density 3 with 56sp as 168px: 1080 - 96 - 168 - 48 = 768px when there
     * is no drawable.
     */
    protected open val maxTitleWidth get() = cellWidth - cellHorizontalPadding * 2 - avatarSize - avatarToTextMargin - (titleDrawable?.intrinsicWidth ?: 0)
    protected open val maxSubtitleWidth get() = cellWidth - cellHorizontalPadding * 2 - avatarSize - avatarToTextMargin
    protected open val avatarTop get() = cellVerticalPadding
    // Title and subtitle block is centered vertically within the cell
    protected open val titleTop get() = cellHeight / 2 - ((titleLayout?.height ?: 0) + (subtitleLayout?.height?.let { it + titleSubtitleMargin } ?: 0)) / 2
    /**
     * Example: cellHeight 264, title height 60, subtitle 50, margin 9 gives titleTop = 132 - (60 +
     * 59) / 2 = 73 and subtitleTop = 73 + 60 + 9 = 142.
     */
    protected val subtitleTop get() = titleTop + (titleLayout?.height ?: 0) + titleSubtitleMargin
    /**
     * The default height fits the avatar plus top and bottom padding. Text height does not affect
     * it.
     */
    protected open val cellHeight get() = cellVerticalPadding * 2 + avatarSize

    val titleText
        get() = titleLayout?.text?.toString()

    val subtitleText
        get() = subtitleLayout?.text?.toString()

    init {
        setSelectableItemBackground(this, false)
    }

    /**
     * View accepts invalidation from a drawable only if verifyDrawable returns true, so the avatar
     * can trigger redraws of this cell.
     */
    override fun verifyDrawable(who: Drawable): Boolean {
        return if (who == avatarDrawable) true else super.verifyDrawable(who)
    }

    /**
     * The incoming specs are ignored. The size is always cellWidth by cellHeight.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas) {
        drawAvatar(canvas, avatarDrawable)
        // A layout is null when its text was null or empty, so that part is skipped.
        titleLayout?.let { drawTitle(canvas, titleDrawable, it) }
        subtitleLayout?.let { drawSubtitle(canvas, it) }
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        // The provider is created on first request and then cached for later calls.
        return canvasViewNodeProvider ?: CanvasViewNodeProvider(this).also {
            canvasViewNodeProvider = it
        }
    }

    override fun getVirtualChildText(viewId: Int) = when(viewId) {
        R.id.virtual_tv_title -> titleLayout?.text
        R.id.virtual_tv_subtitle -> subtitleLayout?.text
        // The avatar's accessibility text is its URL, not a name.
        R.id.virtual_v_avatar -> avatarDrawable.avatarUrl
        else -> null
    }?.toString()

    override fun getVirtualChildBoundsInParent(viewId: Int, outRect: Rect) {
        when(viewId) {
            R.id.virtual_tv_title -> {
                val left = cellHorizontalPadding + avatarSize + avatarToTextMargin
                val top = titleTop
                // The width adds the drawable and its margin, matching the shift that drawTitle
                // applies before drawing the text.
                val right = left + (titleLayout?.getActualWidth() ?: 0) + (titleDrawable?.let { it.intrinsicWidth + textDrawableMargin } ?: 0)
                val bottom = top + (titleLayout?.height ?: 0)
                // When there is no title layout, outRect is left untouched.
                titleLayout?.let { outRect.set(left, top, right, bottom) }
            }
            R.id.virtual_tv_subtitle -> {
                val left = cellHorizontalPadding + avatarSize + avatarToTextMargin
                val top = subtitleTop
                val right = left + (subtitleLayout?.getActualWidth() ?: 0)
                val bottom = top + (subtitleLayout?.height ?: 0)
                subtitleLayout?.let { outRect.set(left, top, right, bottom) }
            }
            R.id.virtual_v_avatar -> {
                val left = cellHorizontalPadding
                val top = avatarTop
                val right = left + avatarDrawable.intrinsicWidth
                val bottom = top + avatarDrawable.intrinsicHeight
                outRect.set(left, top, right, bottom)
            }
            else -> outRect.setEmpty()
        }
    }

    override fun getVirtualChildrenIds() = setOf(R.id.virtual_v_avatar, R.id.virtual_tv_title, R.id.virtual_tv_subtitle)

    fun bind(avatarID: String, avatarName: String?, title: CharSequence?, subtitle: CharSequence?, titleDrawable: Drawable?) {
        bind(avatarID, avatarName, title?.toString(), title, subtitle, titleDrawable)
    }

    /**
     * Order matters here: titleDrawable is stored before maxTitleWidth is read, so the title is
     * ellipsized to leave room for the new drawable.
     */
    fun bind(avatarID: String, avatarName: String?, titleString: String?, title: CharSequence?, subtitle: CharSequence?, titleDrawable: Drawable?) {
        avatarDrawable.init(avatarID, avatarName, titleString)
        this.titleDrawable = titleDrawable
        titleLayout = createTitleLayout(title, maxTitleWidth)
        subtitleLayout = createSubtitleLayout(subtitle, maxSubtitleWidth)
        // Requests a redraw only. The size is fixed, so no relayout is needed.
        invalidate()
    }

    fun bind(avatarRes: Int, title: CharSequence?, subtitle: CharSequence?, titleDrawable: Drawable?) {
        // A resource-based avatar, with no id, name or title passed to it.
        avatarDrawable.init(avatarRes)
        this.titleDrawable = titleDrawable
        titleLayout = createTitleLayout(title, maxTitleWidth)
        subtitleLayout = createSubtitleLayout(subtitle, maxSubtitleWidth)
        invalidate()
    }

    private fun drawAvatar(canvas: Canvas, avatar: DrawableAvatar) {
        canvas.save()
        // The avatar draws at its own origin, so the canvas is moved to the padding offset first.
        canvas.translate(cellHorizontalPadding.toFloat(), avatarTop.toFloat())
        avatar.draw(canvas)
        canvas.restore()
    }

    private fun drawTitle(canvas: Canvas, drawable: Drawable?, layout: StaticLayout) {
        canvas.save()
        canvas.translate((cellHorizontalPadding + avatarSize + avatarToTextMargin).toFloat(), titleTop.toFloat())
        drawable?.let {
            // Title drawable is centered vertically against the title text
            canvas.save()
            // Example: title height 60 and drawable height 36 gives a downward offset of 12.
            canvas.translate(0f, layout.height / 2f - it.intrinsicHeight / 2f)
            drawable.draw(canvas)
            canvas.restore()
            // The text then starts after the drawable plus textDrawableMargin.
            canvas.translate(drawable.intrinsicWidth + textDrawableMargin.toFloat(), 0f)
        }
        layout.draw(canvas)
        canvas.restore()
    }

    private fun drawSubtitle(canvas: Canvas, layout: StaticLayout) {
        canvas.save()
        canvas.translate((cellHorizontalPadding + avatarSize + avatarToTextMargin).toFloat(), subtitleTop.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    /**
     * Empty text yields null, which both hides the title and removes its height from the centering
     * in titleTop.
     */
    private fun createTitleLayout(value: CharSequence?, maxWidth: Int) = value?.let {
        when(it.isEmpty()) {
            // The layout width is the text's full measured width. TruncateAt.END with maxWidth
            // ellipsizes text that would exceed the available width.
            false -> StaticLayout(it, 0, it.length, titlePaint, titlePaint.measureText(it.toString()).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, maxWidth)
            true -> null
        }
    }
    /**
     * Same rules as the title, using the subtitle paint.
     */
    private fun createSubtitleLayout(value: CharSequence?, maxWidth: Int) = value?.let {
        when(it.isEmpty()) {
            false -> StaticLayout(it, 0, it.length, subtitlePaint, subtitlePaint.measureText(it.toString()).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, maxWidth)
            true -> null
        }
    }

    /**
     * These class names let accessibility services treat virtual children as text or image. Any
     * other id gets an empty string.
     */
    override fun getVirtualChildClassName(viewId: Int) = when(viewId) {
        R.id.virtual_tv_title, R.id.virtual_tv_subtitle, R.id.virtual_tv_label -> "android.view.VirtualTextView"
        R.id.virtual_v_avatar -> "android.view.VirtualImageView"
        else -> ""
    }
}
