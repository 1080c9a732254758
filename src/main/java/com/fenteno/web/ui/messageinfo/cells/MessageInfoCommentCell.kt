/*
 * Draws one comment as a chat bubble: an optional author name above the wrapped message text, with
 * the time drawn by the base cell. bind passes the model to the base cell, picks the background
 * colour from ownership, and builds the text layout through setText. doCalculations sizes the
 * bubble from contentWidth and contentHeight, then widens it or adds a line so the time fits. Both
 * doCalculations and onDraw return early until setText has built a layout.
 */
package com.fenteno.web.ui.messageinfo.cells

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation

import com.fenteno.web.R
import com.fenteno.web.ui.chat.cells.MessageWithAuthorNameCell
import com.fenteno.web.ui.messageinfo.models.MessageInfoCommentModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.actualWidth
import com.fenteno.web.utils.Utils

import kotlin.math.max

class MessageInfoCommentCell(context: Context) : MessageWithAuthorNameCell(context) {

    /**
     * Gap between the author name and the message text; it counts toward contentHeight only when a
     * name layout exists.
     */
    private val nameToMessageVerticalMargin = context.dip(4).toFloat()
    private val messageTextPaint = Utils.paintHelper.textPaint.chatMessageText

    /**
     * Null until bind calls setText; until then doCalculations and onDraw do nothing.
     */
    private var messageTextLayout: StaticLayout? = null

    override val contentWidth: Float
        get() {
            // The wider of the text's actual width and the name's ellipsized width; with no name
            // the name side counts as 0.
            val messageWidth = messageTextLayout.actualWidth
            val nameWidth = authorNameLayout?.ellipsizedWidth ?: 0
            return max(messageWidth, nameWidth).toFloat()
        }

    override val contentHeight: Float
        get() {
            // Text height plus, only when a name exists, the name height and the margin; for
            // example 40 + 4dp + 20.
            val messageHeight = messageTextLayout?.height?.toFloat() ?: 0f
            val nameHeight = authorNameLayout?.let { nameToMessageVerticalMargin + it.height } ?: 0f
            return messageHeight + nameHeight
        }

    override fun doCalculations() {
        val messageLayout = messageTextLayout ?: return

        // The bubble starts at baseLeftContainerPoint and spans the content plus padding on both
        // sides; bottom is the content height plus vertical padding on top and bottom.
        var left = baseLeftContainerPoint
        var right = contentWidth + horizontalContainerPadding * 2f + left
        var bottom = contentHeight + verticalContainerPadding * 2f
        // Room the time info needs after the text, including its margin.
        var timeWidth = totalBottomInfoWidth + horizontalTimeMargin
        val isSingleLine = messageLayout.lineCount == 1
        val actualWidth = messageLayout.actualWidth
        val lineHeight = getLineHeight(messageLayout, 0)

        if (isSingleLine) {
            val widthWithTime = actualWidth + timeWidth
            if (widthWithTime >= maximumContentWidth) {
                // Time doesn't fit beside the text, so it goes to a new line
                bottom += lineHeight
            } else {
                val nameWidth = authorNameLayout?.width ?: 0
                // The bubble is widened only when the name is narrower than text plus time; if the
                // name is wider than the text, only the overhang is added: text 100, time 50, name
                // 120 gives timeWidth 150 - 120 = 30.
                if (nameWidth < widthWithTime) {
                    if (nameWidth > actualWidth) {
                        timeWidth = widthWithTime - nameWidth
                    }
                    // Incoming bubbles grow to the right; own bubbles grow to the left by moving
                    // the left edge.
                    if (!isOwn) {
                        right += timeWidth
                    } else {
                        left -= timeWidth
                    }
                }
            }
        } else {
            // For multi-line text, only the last line's width plus the time decides the layout.
            val lastLineWithTime = messageLayout.getLineWidth(messageLayout.lineCount - 1) + timeWidth
            // When the last line plus time does not fit, the time moves to a new line below the
            // text.
            if (!(lastLineWithTime < maximumContentWidth)) {
                bottom += lineHeight
            } else if (lastLineWithTime > contentWidth) {
                val extraWidth = lastLineWithTime - contentWidth
                if (!isOwn) {
                    right += extraWidth
                } else {
                    left -= extraWidth
                }
            }
        }

        // The top edge is always 0.
        setMessageCellBackgroundRect(left, 0f, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        val nameLayout = authorNameLayout
        val messageLayout = messageTextLayout ?: return
        // The base drawing and the time are painted first, so the name and text are drawn over
        // them.
        super.onDraw(canvas)
        super.drawTime(canvas)

        nameLayout?.let {
            canvas.withTranslation(x = contentLeft, y = contentTop) {
                nameLayout.draw(this)
            }
        }
        // The text is offset below the name by the same name height and margin used in
        // contentHeight.
        canvas.withTranslation(x = contentLeft, y = contentTop + (nameLayout?.let { it.height + nameToMessageVerticalMargin } ?: 0f)) {
            messageLayout.draw(this)
        }
    }

    private fun setText(text: CharSequence) {
        // Measures the whole text unwrapped; calculateContentWidth turns that into the wrap width
        // for the layout.
        val widthInMessageBubble = messageTextPaint.measureText(text.toString())
        val maxContentWidth = calculateContentWidth(widthInMessageBubble)
        messageTextLayout = StaticLayout(text, messageTextPaint, maxContentWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    }

    fun bind(comment: MessageInfoCommentModel, isFirst: Boolean, isLast: Boolean) {
        super.bind(
            comment.id,
            comment.isOwn,
            false,
            isFirst,
            comment.author.id,
            comment.author.avatarSmall,
            comment.author.name,
            false,
            isLast
        )

        super.setDateTime(comment.time)

        // isOwn comes from comment.isOwn through super.bind, so the colour can only be chosen
        // after that call.
        if (isOwn) {
            backgroundPaint.color = ContextCompat.getColor(context, R.color.chat_outgoing_message_background)
        } else {
            backgroundPaint.color = ContextCompat.getColor(context, R.color.chat_incoming_message_background)
        }

        setAuthorName(comment.author)

        setText(comment.getTextForDisplay())

        // When the view already has a height, a new layout pass is requested so it is resized for
        // the new content.
        if (height != 0) requestLayout()
    }

    fun getCommentID(): String {
        return messageID
    }

}
