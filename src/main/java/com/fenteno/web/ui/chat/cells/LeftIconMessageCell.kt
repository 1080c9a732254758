/*
 * Lays out and draws a chat message bubble with an optional author name on top, an icon at the
 * left, and a title and subtitle beside it, plus an optional comment icon next to the time. The
 * protected setters build the icon, text layouts and comment flag, and contentWidth and
 * contentHeight are derived from them. doCalculations turns those sizes into the background
 * rectangle, widening or heightening it so the time and bottom info fit, and onDraw then paints
 * the parts. getVirtualChildBoundsInParent repeats the drawing offsets so accessibility bounds
 * line up with the drawn text.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utils.getActualWidth
import com.fenteno.web.utils.Utils

import org.joda.time.DateTime

import kotlin.math.ceil

/**
 * Implements some functionality to simplify creation of messages with icon.
 * The view will be similar but one view's elements type (like icon) could be different depending on the message content
 */
abstract class LeftIconMessageCell(context: Context) : MessageWithAuthorNameCell(context) {

    /**
     * Gap between the icon column and the text column; it is also subtracted from the text width
     * limit and added to every text x offset.
     */
    protected val iconToTextMargin = context.dip(9).toFloat()
    /**
     * Vertical gap between the author name and the icon row, used in drawing, in the bounds and in
     * contentHeight.
     */
    protected val verticalIconToNameMargin = context.dip(3).toFloat()
    /**
     * Extra 1dp below the name, counted only in contentHeight and not in drawing offsets.
     */
    private val additionalNameMargin = context.dip(1)
    /**
     * Top offset of the icon row when there is no author name.
     */
    protected val verticalIconMargin: Float = context.dip(8).toFloat()

    /**
     * Loaded on first access, which only happens when hasComments is set; a missing drawable makes
     * commentWidth 0 and nothing is drawn.
     */
    private val commentIcon: Drawable? by lazy {
        context.getBoundedDrawable(R.drawable.ic_vector_comment)
    }
    private val commentWidth: Int
        get() = commentIcon?.intrinsicWidth ?: 0

    /**
     * Width reserved for the icon column when no drawable is set, so text still starts at a fixed
     * offset.
     */
    private val iconDrawableDefaultSize = context.dip(32)
    private var iconDrawable: Drawable? = null

    private val titleTextPaint = Utils.paintHelper.textPaint.chatMessageTitleBright
    protected val subtitleTextPaint = Utils.paintHelper.textPaint.chatMessageSubtitle

    /**
     * Built by setTitle and setSubtitle; a null layout adds no height to the content.
     */
    private var titleLayout: StaticLayout? = null
    private var subtitleLayout: StaticLayout? = null

    /**
     * Set by setHasComments; it widens the bottom info and draws the comment icon left of the
     * time.
     */
    private var hasComments: Boolean = false

    /**
     * Starts from content size plus paddings and checks whether the time and bottom info fit
     * beside the subtitle's last line; if so the bubble is widened as needed, otherwise it grows
     * by one line height. Own messages grow leftwards by moving the left edge, others grow to the
     * right. Without a subtitle only content plus padding is used.
     */
    override fun doCalculations() {
        var contentWidth = contentWidth + horizontalContainerPadding * 2 + baseLeftContainerPoint
        var contentHeight = contentHeight + verticalContainerPadding * 2
        var notIncreasingWidth = baseLeftContainerPoint
        subtitleLayout?.let { textLayout ->
            val subtitleWidth = (totalBottomInfoWidth + horizontalTimeMargin)
            val isSingleLine = textLayout.lineCount == 1
            val leftIconWidth = getLeftIconWidth()
            if (isSingleLine) {
                // Widest part of the laid-out content, e.g. no name, title 100, subtitle 80, icon
                // 32 and margin 9 give max(0, 141, 121) = 141.
                val contentWidthWithSubtitle = listOf(
                    authorNameLayout?.ellipsizedWidth?.toFloat() ?: 0f,
                    titleLayout.getActualWidth() + leftIconWidth + iconToTextMargin,
                    subtitleLayout.getActualWidth() + leftIconWidth + iconToTextMargin
                ).maxOrNull() ?: 0f
                // Continuing the example with subtitleWidth 60: 80 + 32 + 9 + 60 = 181; with a
                // maximum content width of 250 it fits and the bubble grows by 181 − 141 = 40.
                val subtitleWidthWithIconAndMargin =
                    (subtitleLayout.getActualWidth() + leftIconWidth + iconToTextMargin + subtitleWidth)

                if (subtitleWidthWithIconAndMargin < maximumContentWidth) {
                    if (contentWidthWithSubtitle < subtitleWidthWithIconAndMargin) {
                        val increase = subtitleWidthWithIconAndMargin - contentWidthWithSubtitle
                        if (!isOwn) {
                            contentWidth += increase
                        } else {
                            notIncreasingWidth -= increase
                        }
                    }
                } else {
                    // Subtitle plus bottom info would pass the limit, so the height grows by one
                    // subtitle line instead of the width.
                    contentHeight += getLineHeight(textLayout, 0).toFloat()
                }
            } else {
                // For a wrapped subtitle only the last line shares space with the bottom info, so
                // its width decides the fit.
                val timeLeft = textLayout.getLineWidth(textLayout.lineCount - 1)
                // Measured width minus last line width, e.g. 200 − 120 = 80; with subtitleWidth 60
                // no widening is needed.
                val realContentWidth = textLayout.getActualWidth() - textLayout.getLineWidth(textLayout.lineCount - 1)
                // Checked against the text column limit, which already excludes the icon and its
                // margin.
                if (timeLeft + subtitleWidth < getMaximumTextFieldsWidth()) {
                    if (realContentWidth < subtitleWidth) {
                        val increase = subtitleWidth - realContentWidth
                        if (!isOwn) {
                            contentWidth += increase
                        } else {
                            notIncreasingWidth -= increase
                        }
                    }
                } else {
                    contentHeight += getLineHeight(textLayout, 0)
                }
            }
        }
        // Left edge may have moved left for own messages; width and height include the paddings.
        setMessageCellBackgroundRect(notIncreasingWidth, 0f, contentWidth, contentHeight)
    }

    /**
     * Works on a saved canvas state: the name at the content origin, then the icon below it, or at
     * containerTop plus verticalIconMargin without a name, then title and subtitle right of the
     * icon column. The icon is drawn at its own bounds relative to this translated origin.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        super.drawTime(canvas)

        canvas.save()
        authorNameLayout?.let {
            canvas.translate(contentLeft, contentTop)
            it.draw(canvas)
            canvas.translate(.0f, it.height + verticalIconToNameMargin)
        } ?: canvas.translate(contentLeft, containerTop + verticalIconMargin)

        iconDrawable?.draw(canvas)

        if (shouldDrawTextFields()) {
            // Shifts by the icon column width even when the drawable is null, matching the default
            // size from getLeftIconWidth.
            canvas.translate(getLeftIconWidth() + iconToTextMargin, 0f)
            titleLayout?.draw(canvas)
            canvas.translate(.0f, (titleLayout?.height ?: 0).toFloat())
            subtitleLayout?.draw(canvas)
        }
        // Restored before the comment icon, which is placed relative to the time rather than the
        // content.
        canvas.restore()

        if (hasComments) {
            canvas.save()
            // Places the icon's right edge bottomInfoPartsMargin left of timeLeft, matching the
            // width added in totalBottomInfoWidth.
            canvas.translate(timeLeft - bottomInfoPartsMargin - commentWidth, timeTop)
            commentIcon?.draw(canvas)
            canvas.restore()
        }
    }

    /**
     * Adds the comment icon and its margin to the parent's bottom info width when comments exist;
     * doCalculations reads it for the fit checks.
     */
    override val totalBottomInfoWidth: Int get() {
        val totalWidth = super.totalBottomInfoWidth
        return if (hasComments) {
            totalWidth + commentWidth + bottomInfoPartsMargin
        } else {
            totalWidth
        }
    }

    /**
     * get the width of the content, excluding the message container paddings
     */
    override val contentWidth: Float get() {
        val maxTextWidth = maxOf(titleLayout.getActualWidth(), subtitleLayout.getActualWidth()) + getLeftIconWidth() + iconToTextMargin
        // The name spans the whole row above the icon, so it is compared with the full text row
        // including the icon column.
        return maxOf(authorNameLayout.getActualWidth().toFloat(), maxTextWidth)
    }

    /**
     * Title plus subtitle height; with a name, its height plus the name margin and
     * additionalNameMargin are added.
     */
    override val contentHeight: Float get() {
        val contentHeight = getTitleHeight() + getSubtitleHeight()
        return (authorNameLayout?.let { contentHeight + it.height + (verticalIconToNameMargin + additionalNameMargin).toInt() } ?: contentHeight).toFloat()
    }

    /**
     * Writes the outgoing or incoming colour from resources into backgroundPaint.
     */
    protected fun setBackgroundPaintColor(isOwnMessage: Boolean) {
        backgroundPaint
            .apply {
                color = ContextCompat.getColor(
                    context,
                    if (isOwnMessage) {
                        R.color.chat_outgoing_message_background
                    } else {
                        R.color.chat_incoming_message_background
                    }
                )
            }
    }

    protected fun getTitleHeight() = titleLayout?.height ?: 0

    /**
     * Title and subtitle ids are always reported, even when their layouts are null; the author id
     * only when a name layout exists. The parent's ids are merged as a set.
     */
    override fun getVirtualChildrenIds(): Set<Int> {
        val result = mutableSetOf(R.id.virtual_tv_title, R.id.virtual_tv_subtitle)
        authorNameLayout?.let {
            result.add(R.id.virtual_tv_author)
        }
        return result + super.getVirtualChildrenIds()
    }

    /**
     * Mirrors the onDraw offsets; when the requested layout is null the rect is left unchanged.
     */
    override fun getVirtualChildBoundsInParent(childId: Int, rect: Rect) {
        when (childId) {
            R.id.virtual_tv_title -> {
                titleLayout?.let {
                    val left = contentLeft + getLeftIconWidth() + iconToTextMargin
                    // Same top as the drawn title: below the name and its margin, or containerTop
                    // plus verticalIconMargin without a name.
                    val top = authorNameLayout?.let { contentTop + verticalIconToNameMargin + (authorNameLayout?.height ?: 0) }
                        ?: containerTop + verticalIconMargin
                    rect.set(left.toInt(), top.toInt(), left.toInt() + it.getActualWidth(), top.toInt() + it.height)
                }
            }
            R.id.virtual_tv_subtitle -> {
                subtitleLayout?.let {
                    val left = contentLeft + getLeftIconWidth() + iconToTextMargin
                    val top = authorNameLayout?.let { contentTop + verticalIconToNameMargin + (authorNameLayout?.height ?: 0) }
                        ?: containerTop + verticalIconMargin
                    // Subtitle starts one title height lower, as in onDraw.
                    val subtitleTop = top + (titleLayout?.height ?: 0)
                    rect.set(left.toInt(), subtitleTop.toInt(), left.toInt() + it.getActualWidth(), subtitleTop.toInt() + it.height)
                }
            }
            R.id.virtual_tv_author -> {
                authorNameLayout?.let {
                    val top = contentTop.toInt()
                    val left = contentLeft.toInt()
                    rect.set(left, top, left + it.getActualWidth(), top + it.height)
                }
            }
            else -> {
                super.getVirtualChildBoundsInParent(childId, rect)
            }
        }
    }

    /**
     * Maps the icon id to an image class and the three text ids to a text class; other ids fall
     * through to the parent.
     */
    override fun getVirtualChildClassName(childId: Int): String? = when (childId) {
        R.id.virtual_iv_icon -> "android.view.VirtualImageView"
        R.id.virtual_tv_author,
        R.id.virtual_tv_subtitle,
        R.id.virtual_tv_title -> "android.view.VirtualTextView"
        else -> super.getVirtualChildClassName(childId)
    }

    /**
     * Other ids go to the parent; the result is a plain String, or null when the layout is absent.
     */
    override fun getVirtualChildText(childId: Int): String? {
        val text: CharSequence? = when (childId) {
            R.id.virtual_tv_title -> titleLayout?.text
            R.id.virtual_tv_subtitle -> subtitleLayout?.text
            R.id.virtual_tv_author -> authorNameLayout?.text
            else -> super.getVirtualChildText(childId)
        }
        return text?.toString()
    }

    private fun getSubtitleHeight() = subtitleLayout?.height ?: 0

    /**
     * Subclasses may return false to draw only the icon; the layouts still count toward content
     * size and virtual children.
     */
    protected open fun shouldDrawTextFields(): Boolean = true

    /**
     * Calculates the width of either of the Text Views, which are: subtitle or title
     */
    private fun calculateTextFieldsWidth(width: Float): Int {
        // Limit is maximumContentWidth minus the icon column and its margin, e.g. 250 − 32 − 9 =
        // 209.
        val textViewMaxWidth = getMaximumTextFieldsWidth()
        // Text keeps its measured width, with fractions rounded up, up to the field limit. Wider
        // text wraps at the limit. For example, a 250.7 measurement with a 200 limit gives 200.
        return if (width > textViewMaxWidth) {
            textViewMaxWidth
        } else {
            ceil(width).toInt()
        }
    }

    /**
     * Calculates the max width of the text containers
     */
    private fun getMaximumTextFieldsWidth() = maximumContentWidth - getLeftIconWidth() - iconToTextMargin.toInt()

    /**
     * Calculates the width of the iconView
     */
    protected fun getLeftIconWidth(): Int = iconDrawable?.intrinsicWidth ?: iconDrawableDefaultSize

    /**
     * Top of the icon row for subclasses: contentTop, pushed down by the name and its margin when
     * a name exists, otherwise contentTop itself.
     */
    protected fun getIconTop(): Float = contentTop + (authorNameLayout?.let {
        verticalIconToNameMargin + it.height
    }
            ?: 0F)

    protected fun getIconLeft(): Float = contentLeft

    /**
     * Wrap width depends on the icon width, so the icon should be set first; setting a new icon
     * later does not rewrap an existing title.
     */
    protected fun setTitle(title: String) {
        titleLayout = StaticLayout(
            title,
            titleTextPaint,
            calculateTextFieldsWidth(titleTextPaint.measureText(title)),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
    }

    /**
     * Same rules as setTitle with the subtitle paint; its line count picks the branch in
     * doCalculations.
     */
    protected fun setSubtitle(subtitle: String) {
        subtitleLayout = StaticLayout(
            subtitle,
            subtitleTextPaint,
            calculateTextFieldsWidth(subtitleTextPaint.measureText(subtitle)),
            Layout.Alignment.ALIGN_NORMAL,
            1.0f,
            0.0f,
            false
        )
    }

    /**
     * Read by totalBottomInfoWidth and onDraw, so it should be set before doCalculations runs.
     */
    protected fun setHasComments(hasComments: Boolean) {
        this.hasComments = hasComments
    }

    /**
     * A null drawable keeps the default icon width reserved and draws nothing.
     */
    protected fun setupIconForMessage(drawable: Drawable?) {
        iconDrawable = drawable
    }

    /**
     * Forwards author, avatar and edit state to the parent bind, then stores the message time
     * through setDateTime.
     */
    protected fun bind(
        messageID: String,
        shouldSkipMargin: Boolean,
        shouldInheritAlpha: Boolean,
        shouldDrawNameIfNeeded: Boolean,
        authorID: String,
        avatarLink: String,
        authorName: String,
        time: DateTime,
        shouldShowAvatar: Boolean,
        isEdited: Boolean
    ) {
        super.bind(
            messageID,
            shouldSkipMargin,
            shouldInheritAlpha,
            shouldDrawNameIfNeeded,
            authorID,
            avatarLink,
            authorName,
            shouldShowAvatar,
            isEdited
        )
        setDateTime(time)
    }
}
