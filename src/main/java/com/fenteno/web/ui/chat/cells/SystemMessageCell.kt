/*
 * Base cell for system-style chat messages: it holds one StaticLayout of message text and sizes a
 * background container around it. Subclasses call bind and then setText, which builds the layout;
 * doCalculations and onDraw do nothing until it exists. doCalculations decides where the bottom
 * info goes (beside the text, beside the last line, or on an extra row) and passes the resulting
 * rectangle to setMessageCellBackgroundRect. The text is also exposed to accessibility as one
 * virtual child.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.getActualWidth
import com.fenteno.web.utils.actualWidth

import org.joda.time.DateTime

abstract class SystemMessageCell(context: Context) : BaseMessageCell(context) {
    protected val messageTextPaint = Utils.paintHelper.textPaint.chatMessageText
    protected var messageTextLayout: StaticLayout? = null

    init {
        backgroundPaint.color = ContextCompat.getColor(context, R.color.chat_system_message_background)
    }

    protected open val textLeftPoint
        get() = contentLeft

    protected open val textTopPoint
        get() = contentTop

    /**
     * The container is the text width plus horizontal padding on both sides.
     */
    protected open val containerWidth
        get() = contentWidth + horizontalContainerPadding * 2

    protected val messageHeight
        get() = messageTextLayout?.height?.toFloat() ?: 0f

    /**
     * Turns the single-line measured width of the text into the width the StaticLayout wraps at;
     * by default it uses BaseMessageCell.calculateContentWidth.
     */
    protected open fun calculateMessageWidth(textWidth: Float): Int {
        return super.calculateContentWidth(textWidth)
    }

    override val contentWidth: Float
        get() = getActualWidth(messageTextLayout).toFloat()

    override val contentHeight: Float
        get() = messageTextLayout?.height?.toFloat() ?: 0f

    override fun doCalculations() {
        // Before setText has run there is no layout, so no background rectangle is set.
        val staticLayout = messageTextLayout ?: return

        val top = 0f
        // Starts at the text height plus vertical padding above and below; it can grow by one row
        // further down.
        var bottom = top + contentHeight + verticalContainerPadding * 2

        var left = baseLeftContainerPoint
        val width = containerWidth
        var right = left + width
        // Room the bottom info needs beside the text: its own width plus one horizontal padding
        // and the time margin.
        val bottomInfoWidth = totalBottomInfoWidth + horizontalContainerPadding + horizontalTimeMargin
        // Height of the first line, used as the height of the extra row added when the info cannot
        // sit beside the text.
        val offset = getLineHeight(staticLayout, 0)

        // A single line with room left for the bottom info: the info sits beside the text (right
        // edge grows by bottomInfoWidth), or on an extra line below when a subclass forces it.
        if (staticLayout.lineCount == 1 && (contentWidth + bottomInfoWidth) < maximumContentWidth) {
            if (forceAddBottomSpace()) {
                bottom += offset
            } else {
                right += bottomInfoWidth
            }
        } else {
            // Example with contentWidth 200 and bottomInfoWidth 60. A last line of 120 gives 180,
            // which is not wider than 200, so nothing changes. A last line of 170 gives 230, so
            // the difference is 30: own messages move left by 30 and others extend right by 30. If
            // the sum reaches maximumContentWidth, a row is added instead.
            val lastLineWidth = staticLayout.getLineWidth(staticLayout.lineCount - 1) + bottomInfoWidth

            if (lastLineWidth < maximumContentWidth) {
                if (lastLineWidth > contentWidth) {
                    val difference = lastLineWidth - contentWidth
                    if (isOwn) {
                        // Own messages grow leftwards so the right edge stays in place
                        left -= difference
                    } else {
                        if (forceAddBottomSpace()) {
                            bottom += offset
                        } else {
                            right += difference
                        }
                    }
                }
            } else {
                // The last line plus the info would not fit within the maximum width, so the info
                // gets its own row.
                bottom += offset
            }
        }

        setMessageCellBackgroundRect(left, top, right, bottom)
    }

    /**
     * Draws the parent's content, then the time, then the text on top. save/restore keeps the text
     * translation from shifting anything drawn later.
     */
    override fun onDraw(canvas: Canvas) {
        val staticLayout = messageTextLayout ?: return
        super.onDraw(canvas)
        super.drawTime(canvas)
        canvas.save()
        canvas.translate(textLeftPoint, textTopPoint)
        staticLayout.draw(canvas)
        canvas.restore()
    }

    override fun getVirtualChildrenIds(): Set<Int> {
        return super.getVirtualChildrenIds() + R.id.virtual_tv_message_text
    }

    /**
     * Without a layout, outRect is left unchanged; otherwise the bounds are the text origin plus
     * the layout's actual width and height.
     */
    override fun getVirtualChildBoundsInParent(virtualChildId: Int, outRect: Rect) {
        if (virtualChildId == R.id.virtual_tv_message_text) {
            messageTextLayout?.let { layout ->
                val left = textLeftPoint.toInt()
                val top = textTopPoint.toInt()
                outRect.set(
                    left,
                    top,
                    left + layout.actualWidth,
                    top + layout.height
                )
            }
        } else {
            super.getVirtualChildBoundsInParent(virtualChildId, outRect)
        }
    }

    override fun getVirtualChildClassName(virtualChildId: Int): String? {
        return if (virtualChildId == R.id.virtual_tv_message_text) {
            "android.view.VirtualTextView"
        } else {
            super.getVirtualChildClassName(virtualChildId)
        }
    }

    /**
     * Returns null until a layout exists.
     */
    override fun getVirtualChildText(virtualChildId: Int): String? {
        return if (virtualChildId == R.id.virtual_tv_message_text) {
            messageTextLayout?.text?.toString()
        } else {
            super.getVirtualChildText(virtualChildId)
        }
    }

    /**
     * The full text is measured as one line, and calculateMessageWidth converts that into the wrap
     * width. Line spacing is 1x with no extra spacing and no font padding. The method does not
     * request a layout itself, so callers do that.
     */
    protected fun setText(sequence: CharSequence?) {
        messageTextLayout = StaticLayout(
            sequence,
            messageTextPaint,
            calculateMessageWidth(messageTextPaint.measureText(sequence.toString())),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
    }

    /**
     * Forwards everything except the time to BaseMessageCell.bind, then sets the time separately
     * through setDateTime.
     */
    protected fun bind(
        messageID: String,
        isOwn: Boolean,
        isFirstInGroup: Boolean,
        authorID: String,
        avatarLink: String,
        authorName: String,
        time: DateTime,
        canQuote: Boolean,
        isSelected: Boolean
    ) {
        super.bind(
            messageID,
            isOwn,
            isFirstInGroup,
            authorID,
            avatarLink,
            authorName,
            canQuote,
            isSelected
        )
        setDateTime(time)
    }

    /**
     * A subclass that returns true moves the bottom info to its own row instead of widening the
     * container to the right. Own multi-line messages still widen to the left whatever this
     * returns.
     */
    protected open fun forceAddBottomSpace(): Boolean {
        return false
    }
}
