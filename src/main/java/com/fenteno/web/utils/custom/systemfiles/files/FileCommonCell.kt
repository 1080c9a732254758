/*
 * Draws a fixed-size list row: an optional square icon on the left, and a title with an optional
 * subtitle to its right, centred vertically as one block. Subclasses set the content through
 * bindTextContent and setIconDrawable, and onDraw then paints the icon, the title and the subtitle
 * in that order. The layouts and the icon persist between binds, so a reused row keeps its old
 * content until it is rebound. Width is the screen width and height is the icon plus vertical
 * padding, whatever the parent asks for.
 */
package com.fenteno.web.utils.custom.systemfiles.files

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.fenteno.web.BaseApp
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils

abstract class FileCommonCell(context: Context): View(context) {

    private val titlePaint = Utils.paintHelper.textPaint.listTitleBright
    private val subtitlePaint = Utils.paintHelper.textPaint.listSubtitle

    private var iconDrawable: Drawable? = null
    private var titleLayout: StaticLayout? = null
    private var subtitleLayout: StaticLayout? = null
    protected var uri: Uri? = null

    /**
     * Read once at construction, so the row keeps the width the display had then.
     */
    private val cellWidth: Int = context.resources.displayMetrics.widthPixels

    protected val cellHorizontalPadding = dip(context, 16)
    protected val cellVerticalPadding = dip(context, 8)
    protected val iconSize = dip(BaseApp.component.context, 48)
    protected val iconToTextMargin = dip(context, 12)

    private val titleSubtitleMargin = dip(context, 4)

    /**
     * This is the width left for text after both side paddings, the icon and its gap. At 1080 px
     * and density 3 that is 1080 - 96 - 144 - 36 = 804 px.
     */
    private val maxTextContentWidth
        get() = cellWidth - cellHorizontalPadding * 2 - iconSize - iconToTextMargin
    private val cellHeight
        get() = cellVerticalPadding * 2 + iconSize
    /**
     * Centres title, margin and subtitle as one block. With a 64 px row, a 20 px title and a 16 px
     * subtitle, top = 32 - (20 + 4 + 16) / 2 = 12. The margin is counted even when a layout is
     * missing.
     */
    private val textContentTop
        get() = cellHeight / 2 - (((titleLayout?.height ?: 0)
            + titleSubtitleMargin
            + (subtitleLayout?.height ?: 0)) / 2)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's measure specs are ignored.
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        iconDrawable?.let {
            canvas.save()
            canvas.translate(cellHorizontalPadding.toFloat(), cellVerticalPadding.toFloat())
            it.draw(canvas)
            canvas.restore()
        }
        titleLayout?.let {
            canvas.save()
            canvas.translate((cellHorizontalPadding + iconSize + iconToTextMargin).toFloat(), textContentTop.toFloat())
            it.draw(canvas)
            canvas.restore()
        }
        subtitleLayout?.let {
            canvas.save()
            // The subtitle sits below the title plus the margin. With no title it sits at
            // textContentTop plus the margin.
            canvas.translate((cellHorizontalPadding + iconSize + iconToTextMargin).toFloat(), (textContentTop + (titleLayout?.height ?: 0) + titleSubtitleMargin).toFloat())
            it.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Null or empty text clears the matching layout, so nothing is drawn for it. This does not
     * invalidate, so callers must do that.
     */
    protected fun bindTextContent(title: CharSequence?, subtitle: CharSequence?) {
        titleLayout = createStaticLayout(title, titlePaint, maxTextContentWidth)
        subtitleLayout = createStaticLayout(subtitle, subtitlePaint, maxTextContentWidth)
    }

    protected fun setIconDrawable(iconDrawable: Drawable?, shouldInvalidate: Boolean) {
        // Bounds are pinned to 0..iconSize because onDraw has already translated to the padding.
        // The drawable's own size is ignored.
        iconDrawable?.bounds?.apply {
            left = 0
            top = 0
            right = iconSize
            bottom = iconSize
        }
        this.iconDrawable = iconDrawable
        if (shouldInvalidate) {
            invalidate()
        }
    }

    protected fun setIconDrawable(bitmap: Bitmap, shouldInvalidate: Boolean) {
        // The corner radius of 10 is in pixels, not dp.
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
        drawable.cornerRadius = 10f
        drawable.bounds.apply {
            left = 0
            top = 0
            right = iconSize
            bottom = iconSize
        }
        this.iconDrawable = drawable
        if (shouldInvalidate) {
            invalidate()
        }
    }

    private fun createStaticLayout(text: CharSequence?, paint: TextPaint, ellipsizedWidth: Int): StaticLayout? =
        if (text.isNullOrEmpty()) {
            null
        } else {
            // The layout is exactly as wide as the measured text. ellipsizedWidth is passed only
            // as the ellipsize width.
            StaticLayout(
                text,
                0,
                text.length,
                paint,
                paint.measureText(text.toString())
                    .toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false,
                TextUtils.TruncateAt.END,
                ellipsizedWidth
            )
        }

}
