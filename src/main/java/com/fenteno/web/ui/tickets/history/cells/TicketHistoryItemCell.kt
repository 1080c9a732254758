/*
 * Shows one ticket-history entry as a chat bubble with the author name stacked above the text.
 * bind passes author and time to the MessageWithAuthorNameCell base and builds the text layout.
 * doCalculations turns contentWidth and contentHeight into the background rectangle and makes room
 * for the time. onDraw then paints over that. Until bind runs, messageTextLayout is null, so no
 * rectangle is set and nothing is drawn.
 */
package com.fenteno.web.ui.tickets.history.cells

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.ui.chat.cells.MessageWithAuthorNameCell
import com.fenteno.web.ui.tickets.history.models.TicketHistoryItemModel
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.getActualWidth

class TicketHistoryItemCell(context: Context) : MessageWithAuthorNameCell(context) {

    private var messageTextLayout: StaticLayout? = null

    private val messageTextPaint: TextPaint = Utils.paintHelper.textPaint.chatMessageText

    /**
     * Gap between name and text, counted by contentHeight and applied in onDraw so that measured
     * and drawn positions agree.
     */
    private val nameToMessageVerticalMargin: Float = context.dip(4).toFloat()

    fun bind(item: TicketHistoryItemModel, isIncoming: Boolean, isLastItem: Boolean) {

        super.bind("", false, false, isIncoming, item.author.id,
                item.author.avatarSmall, item.author.name, false, isLastItem)

        setDateTime(item.changeTime)

        // Always the incoming colour, whatever isIncoming is.
        backgroundPaint.color = ContextCompat.getColor(context, R.color.chat_incoming_message_background)

        setAuthorName(item.author)

        setText(item.text)

        // A non-zero height means the view was laid out before, so new content needs a fresh
        // layout pass.
        if (height != 0) {
            requestLayout()
        }
    }

    private fun setText(text: CharSequence) {
        // Wrap width comes from calculateContentWidth given the text's full one-line width;
        // spacing is exactly 1x with no font padding.
        messageTextLayout = StaticLayout(
                text,
                messageTextPaint,
                calculateContentWidth(messageTextPaint.measureText(text.toString())),
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false
        )
    }

    override fun doCalculations() {

        val contentWidth = contentWidth
        var containerWidth = baseLeftContainerPoint + contentWidth + (horizontalContainerPadding * 2)
        var containerHeight = contentHeight + (verticalContainerPadding * 2)

        val mtl = messageTextLayout ?: return

        // Horizontal room the time block needs beside the last line.
        val totalWidth = totalBottomInfoWidth + horizontalTimeMargin

        val isSinglelined = mtl.lineCount == 1

        val lineWidth = mtl.getActualWidth()
        val lineHeight = getLineHeight(mtl, 0)

        var finalWidthOffset = baseLeftContainerPoint

        if (isSinglelined) {
            val timeAndLineWidth = totalWidth + lineWidth

            // Text plus time would not fit on one row, so one line height is added and the time
            // sits below.
            if (timeAndLineWidth >= maximumContentWidth) {
                containerHeight += lineHeight
            } else {
                val authorNameWidth = authorNameLayout?.width ?: 0

                if (authorNameWidth < timeAndLineWidth) { // вообще, ставим время в нижний правый угол
                    val diff = if (authorNameWidth > lineWidth) timeAndLineWidth - authorNameWidth else totalWidth

                    // Incoming bubbles widen by diff; own bubbles instead move their left offset
                    // back by diff.
                    if (!isOwn) {
                        containerWidth += diff
                    } else {
                        finalWidthOffset -= diff
                    }
                }
            }
        } else {
            // Only the last line shares a row with the time.
            val timeWidth = totalWidth + mtl.getLineWidth(mtl.lineCount - 1)

            if (timeWidth < maximumContentWidth) {
                if (timeWidth > contentWidth) {
                    val diff = timeWidth - contentWidth

                    if (!isOwn) {
                        containerWidth += diff
                    } else {
                        finalWidthOffset -= diff
                    }
                }
            } else {
                containerHeight += lineHeight
            }
        }

        setMessageCellBackgroundRect(finalWidthOffset, 0f,
                containerWidth,
                containerHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val authorNameLayout = authorNameLayout
        val messageTextLayout = messageTextLayout ?: return

        // Base-class drawing comes first so the name and text are painted over it.
        super.onDraw(canvas)
        super.drawTime(canvas)

        if (authorNameLayout != null) {
            canvas.save()
            canvas.translate(contentLeft, contentTop)
            authorNameLayout.draw(canvas)
            canvas.restore()
        }

        canvas.save()
        val contentTop = contentTop
        val contentLeft = contentLeft

        canvas.translate(contentLeft, contentTop)

        if (authorNameLayout != null) {
            canvas.translate(0f, authorNameLayout.height + nameToMessageVerticalMargin)
        }

        messageTextLayout.draw(canvas)

        canvas.restore()
    }

    override val contentWidth: Float get() {
        val mtlActualWidth = messageTextLayout.getActualWidth()
        val anlActualWidth = authorNameLayout?.ellipsizedWidth ?: 0

        // A long name can make the bubble wider than its text.
        return (mtlActualWidth.coerceAtLeast(anlActualWidth)).toFloat()
    }

    override val contentHeight: Float get() {

        val mtlHeight = messageTextLayout?.height ?: 0

        val authorNameLayout = authorNameLayout

        if (authorNameLayout == null) {
            return mtlHeight.toFloat()
        }

        val anlHeight = authorNameLayout.height

        return mtlHeight + anlHeight + nameToMessageVerticalMargin

    }
}
