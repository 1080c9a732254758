/*
 * Draws a system chat message that starts with a quote. On the left are a quote icon and a
 * vertical divider bar; beside them are the quoted author's name and then the quoted text, with
 * the system text below. On bind, setQuote builds both StaticLayouts before setText. The
 * quoteHeight and quoteWidth derived from these layouts feed textTopPoint, contentWidth and
 * contentHeight, as well as the height of the divider drawn in onDraw.
 */
package com.fenteno.web.ui.chat.cells

import android.content.Context
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import androidx.core.graphics.withTranslation
import com.fenteno.web.ui.chat.models.MessagePartQuoteItem
import com.fenteno.web.ui.chat.models.messages.SystemQuoteMessageModel
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.actualWidth
import kotlin.math.max

class SystemQuoteMessageCell(context: Context) : SystemMessageCell(context) {

    private val quoteBorderBackgroundPaint = Utils.paintHelper.fillPaint.chatQuoteBorderBackground
    private val quoteAuthorTextPaint = Utils.paintHelper.textPaint.chatQuoteAuthor

    private var quoteAuthorLayout: StaticLayout? = null
    private var quoteMessageLayout: StaticLayout? = null

    private val quoteIcon by lazy { context.getBoundedDrawable(R.drawable.ic_vector_quote) }
    private val quoteIconWidth: Int
        get() = quoteIcon?.intrinsicWidth ?: 0

    private val quoteIconDividerMargin = context.dip(5).toFloat()

    private val quoteDividerWidth = context.dip(3).toFloat()
    private val quoteDividerTextMargin = context.dip(10).toFloat()

    private val quoteToTextMargin = context.dip(8).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.withTranslation(contentLeft, contentTop) {
            quoteIcon?.draw(this)
            translate(quoteIconWidth + quoteIconDividerMargin, 0f)
            // The divider is as tall as the author and quote text together, so its height is zero
            // when neither layout exists.
            drawRect(0f, 0f, quoteDividerWidth, quoteHeight, quoteBorderBackgroundPaint)
        }

        quoteAuthorLayout?.let { layout ->
            canvas.withTranslation(contentLeft + quoteLeftTextMargin, contentTop) {
                layout.draw(canvas)
            }
        }

        quoteMessageLayout?.let { layout ->
            canvas.withTranslation(contentLeft + quoteLeftTextMargin, contentTop) {
                // The quoted text starts below the author when there is one, and otherwise at the
                // content top.
                quoteAuthorLayout?.let { authorLayout ->
                    translate(0f, authorLayout.height.toFloat())
                }
                layout.draw(this)
            }
        }
    }

    /**
     * Indent of the quote text from the content's left edge: a 24 px icon at density 1 gives 24 +
     * 5 + 3 + 10 = 42.
     */
    private val quoteLeftTextMargin: Float
        get() = quoteIconWidth + quoteIconDividerMargin + quoteDividerWidth + quoteDividerTextMargin

    /**
     * Moves the system text below the whole quote plus the gap; contentHeight adds the same
     * amount.
     */
    override val textTopPoint: Float get() {
        return super.textTopPoint + quoteHeight + quoteToTextMargin
    }

    override val contentWidth: Float get() {
        return Math.max(super.contentWidth, quoteWidth)
    }

    override val contentHeight: Float get() {
        return super.contentHeight + quoteHeight + quoteToTextMargin
    }

    /**
     * Caps a measured width and drops the fraction: with maximumContentWidth 300 and indent 42,
     * 400 becomes 258 and 120.6 becomes 120.
     */
    private fun calculateAbsoluteQuoteWidth(quoteWidth: Float): Int {
        val maximumWidth = absoluteMaximumQuoteWidth
        return if (quoteWidth > maximumWidth) maximumWidth else quoteWidth.toInt()
    }

    private val quoteHeight
        get() = (quoteAuthorLayout?.height?.toFloat() ?: 0f) + (quoteMessageLayout?.height ?: 0)

    /**
     * Widest quote line as given by actualWidth, plus the indent, so contentWidth covers the quote
     * even when the system text is shorter.
     */
    private val quoteWidth: Float
        get() = max(
            quoteAuthorLayout.actualWidth.toFloat(),
            quoteMessageLayout.actualWidth.toFloat()
        ) + this.quoteLeftTextMargin

    private val absoluteMaximumQuoteWidth: Int
        get() {
            return (maximumContentWidth - this.quoteLeftTextMargin).toInt()
        }

    private fun setQuote(messagePartQuote: MessagePartQuoteItem) {
        // The author is laid out at its full measured width, but ellipsized at the end at the
        // capped width; a null author clears the layout, so no author from a previous bind
        // remains.
        messagePartQuote.authorName?.let {
            val width = quoteAuthorTextPaint.measureText(it.toString())
            val maximumWidth = this.calculateAbsoluteQuoteWidth(width)
            quoteAuthorLayout = StaticLayout(
                it,
                0,
                it.length,
                quoteAuthorTextPaint,
                width.toInt(),
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                false,
                TextUtils.TruncateAt.END,
                maximumWidth
            )
        } ?: run {
            quoteAuthorLayout = null
        }

        // Wraps at the measured width, capped by the indent-adjusted maximum, so a long quote
        // breaks onto more lines instead of widening the cell.
        quoteMessageLayout = StaticLayout(
            messagePartQuote.text,
            messageTextPaint,
            this.calculateAbsoluteQuoteWidth(messageTextPaint.measureText(messagePartQuote.text.toString())),
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            0f,
            false
        )
    }

    fun bind(
        message: SystemQuoteMessageModel,
        showAuthor: Boolean,
        quotingEnabled: Boolean,
        showTime: Boolean
    ) {
        super.bind(
            message.messageID,
            message.isOwn,
            showAuthor,
            message.author.id,
            message.author.avatarSmall,
            message.author.name,
            message.messageTime,
            message.canBeQuoted() && quotingEnabled,
            showTime
        )

        // The quote comes first because textTopPoint and contentHeight read the quote layouts.
        setQuote(message.messageQuote)
        setText(message.systemMessage)

        if (height != 0) {
            requestLayout()
        }
    }
}
