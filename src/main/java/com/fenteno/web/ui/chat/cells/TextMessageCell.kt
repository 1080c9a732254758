/*
 * Draws a chat message bubble made of stacked text and quote parts under an optional author name,
 * plus time, delivery status icon, a message state label and a circular hints counter. bind is the
 * entry point: it clears any highlight, passes identity data to the base cell, sets state and
 * status, computes default content size, then builds the parts, each adding its height to
 * contentHeightPx and possibly widening contentWidthPx. doCalculations then sizes the background
 * around that content and stores each part's message bounds, which the touch, tap and highlight
 * code use for hit tests. onDraw walks the same parts top to bottom with canvas translations that
 * match those bounds, and the virtual-child overrides expose author, text, state and status for
 * accessibility.
 */
package com.fenteno.web.ui.chat.cells

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.DynamicLayout
import android.text.Editable
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import com.fenteno.web.R
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.ui.chat.interfaces.IHighlightCell
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.models.MessagePartQuoteItem
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.models.messages.ITextMessage
import com.fenteno.web.ui.chat.models.messages.parts.BaseMessagePart
import com.fenteno.web.ui.chat.models.messages.parts.TextPart
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.actualWidth
import com.fenteno.web.utils.custom.views.HighlightSpan
import com.google.android.material.animation.ArgbEvaluatorCompat
import kotlin.math.max

/**
 * All per-message layout state lives in mutable fields that bind overwrites, so one instance can
 * be rebound to a different message.
 */
class TextMessageCell(context: Context) : MessageWithAuthorNameCell(context), IHighlightCell {

    /**
     * Inner so it can use the outer cell's paints, margins and width limits; both layouts are
     * built lazily, on the first read of maxWidth or height during setupMessageParts.
     */
    private inner class QuotePart(quotePart: MessagePartQuoteItem) : BaseMessagePart() {

        /**
         * Copied into a SpannableStringBuilder so setHighlightTextEntries can add and remove
         * HighlightSpan on it in place; null when the quote has no author. The DynamicLayout below
         * is built over this same Editable, so it follows span edits.
         */
        val authorName: Editable? = quotePart.authorName?.let { SpannableStringBuilder(it) }

        val authorNameLayout by lazy { authorName?.let { createAuthorNameLayout(it) } }

        val quoteLayout by lazy { createQuoteLayout(quotePart.text) }

        /**
         * When the measured name is wider than the maximum quote width, the layout keeps the full
         * measured width but ellipsizes at the end to the clamped width; for example, a 400px name
         * with a 300px limit is truncated at 300px. Otherwise the layout is exactly as wide as the
         * measured text and is not ellipsized.
         */
        private fun createAuthorNameLayout(text: CharSequence): DynamicLayout {
            val authorNameWidth = quoteAuthorNamePaint.measureText(text.toString())
            return if (authorNameWidth > getAbsoluteMaximumQuoteWidth()) {
                val absoluteQuoteWidth = calculateAbsoluteQuoteWidth(authorNameWidth)
                DynamicLayout(
                    text, text, quoteAuthorNamePaint, authorNameWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END,
                    absoluteQuoteWidth
                )
            } else {
                DynamicLayout(
                    text, quoteAuthorNamePaint,
                    quoteAuthorNamePaint.measureText(text.toString()).toInt(),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                )

            }
        }

        /**
         * Width is the single-line text width clamped to the maximum quote width, so a 120px quote
         * gets a 120px layout while a 900px quote with a 540px limit wraps at 540px.
         */
        private fun createQuoteLayout(text: CharSequence): StaticLayout {
            return StaticLayout(
                text, messageTextPaint,
                calculateAbsoluteQuoteWidth(messageTextPaint.measureText(text.toString())),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        }

        /**
         * The wider of the author name column and the quote text column, both including the left
         * margin; setupMessageParts uses it to grow contentWidthPx.
         */
        override val maxWidth: Int get() {
            return max(getNameWidth(), messageWidth)
        }

        /**
         * Stacks the author name above the quote text; the icon and divider sit beside them, so
         * they add no height.
         */
        override val height: Int get() {
            return (authorNameLayout?.height ?: 0) + quoteLayout.height
        }

        override val message: StaticLayout get() {
            return quoteLayout
        }

        /**
         * Includes the left margin so doCalculations can compare it with widths measured from
         * contentLeft.
         */
        override val lastLineWidth: Float get() {
            return quoteLayout.getLineWidth(quoteLayout.lineCount - 1) + getQuoteLeftTextMargin()
        }

        /**
         * Quote text width plus the icon, divider and margins that sit to its left.
         */
        override val messageWidth: Int get() {
            return quoteLayout.actualWidth + getQuoteLeftTextMargin().toInt()
        }

        /**
         * Uses ellipsizedWidth so a truncated name counts only its visible width; 0 when there is
         * no author.
         */
        private fun getNameWidth(): Int {
            return if (authorNameLayout != null) {
                ((authorNameLayout?.ellipsizedWidth
                    ?: 0) + getQuoteLeftTextMargin()).toInt()
            } else {
                0
            }
        }
    }

    /**
     * Called from onSingleTapUp with messageID when a tap lands inside the enlarged hints counter
     * area.
     */
    interface TextMessageClickListener {
        fun onHintsCounterClick(UID: String)
    }

    /**
     * Receives the link string that a part reports under a long press.
     */
    fun interface LinkLongTapListener {
        fun onLinkLongTap(link: String)
    }

    private var linkLongTapListener: LinkLongTapListener? = null
    var clickListener: TextMessageClickListener? = null
    /**
     * When the drawable is null, getQuoteIconWidth returns 0 and quote text moves left by the
     * icon's width.
     */
    private val quoteIcon: Drawable? by lazy { context.getBoundedDrawable(R.drawable.ic_quote) }
    /**
     * Created only when the delayed fade in highlightCell starts; unhighlightCell cancels it while
     * it runs.
     */
    private var unhighlightAnimator: ValueAnimator? = null

    private val quoteIconDividerMargin = dip(context, 5).toFloat()

    private val quoteDividerWidth = dip(context, 3).toFloat()

    private val quoteDividerTextMargin = dip(context, 10).toFloat()

    /**
     * Fill paint for the vertical divider bar drawn beside each quote.
     */
    private val quotePaint = Utils.paintHelper.fillPaint.chatQuoteBorderBackground

    /**
     * Gap under the author name; it is added both to contentHeightPx and to the top of the first
     * part's bounds.
     */
    private val nameToFirstMessagePartVerticalMargin = dip(context, 4).toFloat()

    private val partsVerticalMargin = dip(context, 8).toFloat()

    /**
     * Ordered top to bottom and rebuilt on every bind; it stays empty for DELETED messages.
     */
    private val parts = ArrayList<BaseMessagePart>()
    private var currentStatus: MessageStatus? = null
    private var currentStatusIcon: Drawable? = null
    /**
     * DELETED skips part creation and the fitting of bottom info in doCalculations.
     */
    private var currentMessageState: MessageState = MessageState.ORIGINAL
    private var isReadStatusSupported = false

    /**
     * Non-null only for states other than ORIGINAL; drawn to the left of the time.
     */
    private var messageStateLayout: StaticLayout? = null

    private val quoteAuthorNamePaint = Utils.paintHelper.textPaint.chatQuoteAuthor
    private val messageTextPaint = Utils.paintHelper.textPaint.chatMessageText
    private val timeAndStateTextPaint = Utils.paintHelper.textPaint.chatDateTime

    /**
     * Filled in by setDefaultContentHeightAndWidth and then setupMessageParts; read by
     * doCalculations and by the contentWidth and contentHeight overrides.
     */
    private var contentHeightPx = 0
    private var contentWidthPx = 0

    private fun getQuoteIconWidth(): Int {
        return quoteIcon?.intrinsicWidth ?: 0
    }

    /**
     * Horizontal distance from a quote part's left edge to its text: icon, 5dp, 3dp divider, 10dp.
     * With a 24px icon at a density of 2 this is 24 + 10 + 6 + 20 = 60px.
     */
    private fun getQuoteLeftTextMargin() =
        getQuoteIconWidth() + quoteIconDividerMargin + quoteDividerWidth + quoteDividerTextMargin

    /**
     * With read status supported, the icon for any status is shown; without it, only the
     * IN_PROGRESS icon. currentStatusIcon is null for other people's messages, so they never get
     * an icon.
     */
    private val currentFinalStatusIcon: Drawable?
        get() = when {
            isReadStatusSupported -> currentStatusIcon
            currentStatus == MessageStatus.IN_PROGRESS -> currentStatusIcon
            else -> null
        }

    /**
     * Both sizes are 0 when no icon is shown, so the width sums that use them shrink to match.
     */
    private val statusIconHeight: Int
        get() = currentFinalStatusIcon?.intrinsicHeight ?: 0
    private val statusIconWidth: Int
        get() = currentFinalStatusIcon?.intrinsicWidth ?: 0

    /**
     * Set during onDraw and emptied when the counter is 0, so taps only hit a counter that has
     * been drawn.
     */
    private val hintsCounterBounds = RectF()
    private val hintsCounterClickBounds = RectF()
    private val hintsCounterTextBounds = Rect()
    private var hintsCounter = 0
    /**
     * A 24dp circle whose right edge sits 14dp right of containerRight and whose top sits 4dp
     * above containerTop, so it overlaps the bubble's top-right corner.
     */
    private val hintsCounterRadius = dip(context, 12).toFloat()
    private val hintsCounterInnerHorizontalContainerOffset = dip(context, 14).toFloat()
    private val hintsCounterInnerVerticalContainerOffset = dip(context, 4).toFloat()
    private val hintsCounterPaintBackground = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_counter_background)
        style = Paint.Style.FILL
    }
    private val hintsCounterPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 13).toFloat()
        textAlign = Paint.Align.CENTER
        color = ContextCompat.getColor(context, R.color.dialog_hints_for_message_counter_text)
    }

    /**
     * A down event starts link blinking under the finger, and up or cancel clears it; any other
     * action clears it only once the pointer is outside every part's messageBounds. The event
     * always goes on to super as well.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            ACTION_DOWN -> checkForLinksSetBackgroundBlinking(event.x, event.y)
            ACTION_UP,
            ACTION_CANCEL -> checkForLinksDeleteBackgroundBlinking()
            else -> {
                val inMessageBounds = parts.any { it.messageBounds.contains(event.x, event.y) }

                if (!inMessageBounds) {
                    checkForLinksDeleteBackgroundBlinking()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Checks in a fixed order: hints counter first, then links in the parts, then the base cell.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        val isHintsCounterClick = hintsCounterClickBounds.contains(event.x, event.y)
        if (isHintsCounterClick) {
            clickListener?.onHintsCounterClick(messageID)
            return true
        }

        val result = checkForLinksSingleTapUp(event.x, event.y)

        return if (result) {
            true
        } else {
            super.onSingleTapUp(event)
        }
    }

    /**
     * A long press on a link is consumed; anywhere else it goes to the base cell.
     */
    override fun onLongPress(event: MotionEvent) {
        val result = checkForLinksLongPress(event.x, event.y)
        if (!result) {
            super.onLongPress(event)
        }
    }

    /**
     * Starts with a rect that covers the content, padding and author name, then fits the bottom
     * info (time, state, status) either beside the last line or on an extra line. Own messages
     * grow leftwards by lowering leftOffset; others grow rightwards by raising rightOffset.
     */
    override fun doCalculations() {
        var leftOffset = baseLeftContainerPoint
        var rightOffset = contentWidthPx + horizontalContainerPadding * 2 + leftOffset
        var bottomOffsetF =
            contentHeightPx + verticalContainerPadding * 2 + (authorNameLayout?.height ?: 0)
        if (currentMessageState != MessageState.DELETED) {
            // Needs at least one part whenever the message is not DELETED, since last() throws on
            // an empty list.
            val lastMessagePart = parts.last()
            // Room that the bottom info needs next to the text, including the gap before the time.
            var timeResidualWidth = totalBottomInfoWidth + horizontalTimeMargin
            val completeContentWidth = timeResidualWidth + lastMessagePart.messageWidth
            // True when the last part's layout has exactly one line; false when that layout is
            // null.
            val hasOnlyOneTextPart = lastMessagePart.message?.lineCount == 1
            val onlyPart = parts.size == 1

            val lineHeight = getLineHeight(lastMessagePart.message, 0)

            if (hasOnlyOneTextPart) {
                // A single line plus the bottom info that reaches maximumContentWidth moves the
                // info to a new row instead of widening.
                if (completeContentWidth >= maximumContentWidth) {
                    bottomOffsetF += lineHeight
                } else if (lastMessagePart !is TextPart || !onlyPart) {
                    if (completeContentWidth > contentWidthPx) {
                        val offsetWidth = completeContentWidth - contentWidthPx
                        if (isOwn) {
                            leftOffset -= offsetWidth.toFloat()
                        } else {
                            rightOffset += offsetWidth.toFloat()
                        }
                    }
                } else {
                    val authorNameWidth = (authorNameLayout?.width ?: 0)
                    if (authorNameWidth < completeContentWidth) {
                        if (authorNameWidth > lastMessagePart.lastLineWidth) {
                            timeResidualWidth = completeContentWidth - authorNameWidth
                        }
                        if (isOwn) {
                            leftOffset -= timeResidualWidth
                        } else {
                            rightOffset += timeResidualWidth
                        }
                    }
                }
            } else {
                // A multi-line last part: only its last line has to share space with the info.
                val lastLineTotalWidth = lastMessagePart.lastLineWidth + timeResidualWidth
                if (lastLineTotalWidth >= maximumContentWidth) {
                    bottomOffsetF += lineHeight
                } else if (lastLineTotalWidth > contentWidthPx) {
                    val widthDifference = lastLineTotalWidth - contentWidthPx
                    if (isOwn) {
                        leftOffset -= widthDifference
                    } else {
                        rightOffset += widthDifference
                    }
                }
            }
        }

        // The background rect is stored first, and the part bounds are computed afterwards from
        // contentLeft and contentTop.
        setMessageCellBackgroundRect(leftOffset, 0f, rightOffset, bottomOffsetF)

        calculatePartsMessageCoordinates()
    }

    /**
     * Keeps parts whose layout text is Spanned and contains a BackgroundColorSpan transition
     * (nextSpanTransition returns the length when there is none). Each kept part maps to its
     * bounds top plus the vertical centre of its first such span, and the smallest value wins; the
     * result is null when no part qualifies.
     */
    override val topOffsetFirstHighlightSpan: Float?
        get() = parts
                .filter { part ->
                    part.message?.let { stringWithHighlights ->
                        val spannedString = stringWithHighlights.text as? Spanned

                        spannedString?.let {
                            val nextSpanOffset = it.nextSpanTransition(
                                0, it.length,
                                BackgroundColorSpan::class.java
                            )

                            nextSpanOffset < it.length
                        } ?: false
                    } ?: false
                }
                .mapNotNull { part -> part.messageBounds.top + (highlightOffset(part.message) ?: 0f) }
                .minOrNull()

    /**
     * Traces the selection path of the first BackgroundColorSpan that getSpans returns and gives
     * the vertical midpoint of that path relative to the layout top. For example, a span on a
     * second 40px line yields (40 + 80) / 2 = 60.
     */
    private fun highlightOffset(message: Layout?): Float? {
        if (message == null) return 0f

        val spannedString = message.text as? Spanned ?: return 0f

        val spans = spannedString.getSpans<BackgroundColorSpan>(
            0,
            spannedString.length,
            BackgroundColorSpan::class.java
        )

        if (spans.isEmpty()) {
            return 0f
        }

        val firstHighlightSpan = spans[0]

        val spanStart = spannedString.getSpanStart(firstHighlightSpan)
        val spanEnd = spannedString.getSpanEnd(firstHighlightSpan)

        val path = Path()

        message.getSelectionPath(spanStart, spanEnd, path)

        val highlightRegion = RectF()
        path.computeBounds(highlightRegion, true)

        return (highlightRegion.top + highlightRegion.bottom) / 2
    }

    /**
     * The time width counts unless read status is unsupported and the status is IN_PROGRESS, which
     * matches drawTime. The state label and, for own messages, the status icon each add their
     * width plus a margin. Without read status support the total is at least 40dp; for example,
     * own IN_PROGRESS with a 16px icon and a 4px margin gives 20, raised to 40dp.
     */
    override val totalBottomInfoWidth: Int get() {
        var result = if (isReadStatusSupported) {
            super.totalBottomInfoWidth
        } else {
            if (currentStatus == MessageStatus.IN_PROGRESS) {
                0
            } else {
                super.totalBottomInfoWidth
            }
        }

        if (messageStateWidth != 0) {
            result += messageStateWidth + bottomInfoPartsMargin
        }

        if (isOwn) {
            result += statusIconWidth + bottomInfoPartsMargin
        }

        if (!isReadStatusSupported) {
            result = max(result, dip(context, 40))
        }

        return result
    }

    /**
     * Content is drawn under one saved state that is restored afterwards, so the per-part
     * translations never shift the status icon, state label or counter.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawTime(canvas)

        val numberOfCanvasSaves = canvas.save()
        canvas.translate(contentLeft, contentTop)
        val authorNameLayout = authorNameLayout
        if (authorNameLayout != null) {
            authorNameLayout.draw(canvas)
            val offsetY = nameToFirstMessagePartVerticalMargin
            canvas.translate(0f, authorNameLayout.height + offsetY)
        }

        // The same vertical steps as calculatePartsMessageCoordinates: a margin before every part
        // except the first, then the part's full height after it.
        parts.forEachIndexed { index, part ->
            if (index != 0) {
                canvas.translate(0f, partsVerticalMargin)
            }
            val saveCount = canvas.save()
            when (part) {
                is TextPart -> {
                    val message = part.textLayout
                    message?.draw(canvas)
                }
                is QuotePart -> {
                    // Icon and divider are drawn in their own save so the text translations below
                    // still start at the part's left edge; the divider spans the whole part
                    // height, author name included.
                    canvas.save()
                    quoteIcon?.draw(canvas)
                    canvas.translate(getQuoteIconWidth() + quoteIconDividerMargin, 0f)
                    canvas.drawRect(
                        0f,
                        0f,
                        quoteDividerWidth,
                        part.height.toFloat(),
                        quotePaint
                    )
                    canvas.restore()

                    // The author name is shifted right by the quote margin, then the canvas moves
                    // down by its height so the quote text starts below it.
                    val authorName = part.authorNameLayout
                    authorName?.let {
                        canvas.save()
                        val offsetXText = getQuoteLeftTextMargin()
                        canvas.translate(offsetXText, 0f)
                        authorName.draw(canvas)
                        canvas.restore()

                        canvas.translate(0f, authorName.height.toFloat())
                    }
                    // These translations are undone by restoreToCount(saveCount) before the next
                    // part.
                    val offsetXText = getQuoteLeftTextMargin()
                    canvas.translate(offsetXText, 0f)

                    part.quoteLayout.draw(canvas)
                }
            }
            canvas.restoreToCount(saveCount)
            canvas.translate(0f, part.height.toFloat())
        }

        canvas.restoreToCount(numberOfCanvasSaves)

        // draw status icon

        val iconStatus = currentFinalStatusIcon
        // Placed just right of the time and centred vertically on the time row.
        if (iconStatus != null && isOwn) {

            canvas.save()

            canvas.translate(
                timeLeft + timeWidth + bottomInfoPartsMargin,
                timeTop + (timeHeight / 2f - statusIconHeight / 2f)
            )

            iconStatus.draw(canvas)
            canvas.restore()
        }

        // draw message state

        messageStateLayout?.let {
            canvas.save()

            // Right-aligned to the time with a margin between them.
            canvas.translate(
                timeLeft - bottomInfoPartsMargin - messageStateWidth,
                timeTop
            )
            it.draw(canvas)
            canvas.restore()
        }
        // Bounds are recomputed on every draw from the container edges, so they follow layout
        // changes.
        if (hintsCounter > 0) {
            val right = containerRight + hintsCounterInnerHorizontalContainerOffset
            val top = containerTop - hintsCounterInnerVerticalContainerOffset
            val left = right - hintsCounterRadius * 2
            val bottom = top + hintsCounterRadius * 2

            hintsCounterBounds[left, top, right] = bottom
            hintsCounterClickBounds.set(hintsCounterBounds)
            // A negative inset grows the tap target by 8dp on each side, so a 24dp circle gets a
            // 40dp square target.
            hintsCounterClickBounds.inset(-dip(context, 8).toFloat(), -dip(context, 8).toFloat())

            val x = hintsCounterBounds.centerX()
            val y = hintsCounterBounds.centerY()
            canvas.drawCircle(x, y, hintsCounterRadius, hintsCounterPaintBackground)
            val counterText = hintsCounter.toString()

            hintsCounterPaint.getTextBounds(
                counterText,
                0,
                counterText.length,
                hintsCounterTextBounds
            )

            // With center alignment, x is the circle centre; adding half the text bounds height
            // places the digits roughly centred vertically.
            canvas.drawText(
                counterText,
                x,
                y + hintsCounterTextBounds.height() / 2,
                hintsCounterPaint
            )
        } else {
            hintsCounterBounds.setEmpty()
            hintsCounterClickBounds.setEmpty()
        }
    }


    /**
     * For own messages the time shifts left by the icon width plus a margin, making room for the
     * status icon drawn to its right.
     */
    override val timeLeft: Float get() {
        val margin = if (isOwn) statusIconWidth + bottomInfoPartsMargin else 0

        return super.timeLeft - margin
    }

    override val contentWidth: Float get() {
        return contentWidthPx.toFloat()
    }

    override val contentHeight: Float get() {
        return contentHeightPx.toFloat()
    }

    /**
     * For quotes, old HighlightSpans on the author name are removed and new ones are set for the
     * entries; every part's own highlights are then cleared and reapplied with the query. An empty
     * set only removes highlights.
     */
    fun setHighlightTextEntries(entries: Set<String>, query: String) {
        if (entries.isNotEmpty()) {
            parts.forEach { part ->
                if (part is QuotePart) {
                    part.authorName?.let { authorName ->
                        val span = authorName.getSpans(
                            0, authorName.length,
                            HighlightSpan::class.java
                        )
                        if (span.isNotEmpty()) {
                            for (highlightSpan in span) {
                                authorName.removeSpan(highlightSpan)
                            }
                        }
                        BaseMessagePart.setHighlights(context, authorName, entries)
                    }
                }
                part.removeAllHighlights()
                part.setHighlights(context, entries, query)
            }
        } else {
            parts.forEach { part ->
                if (part is QuotePart) {
                    part.authorName?.let { authorName ->
                        val span =
                            authorName.getSpans(0, authorName.length, HighlightSpan::class.java)
                        if (span.isNotEmpty()) {
                            for (highlightSpan in span) {
                                authorName.removeSpan(highlightSpan)
                            }
                        }
                    }
                }
                part.removeAllHighlights()
            }
        }
    }

    /**
     * While the fade runs, cancelling it triggers doOnCancel, which makes the background
     * transparent. Otherwise any pending delayed start posted with this cell as token is dropped
     * and transparency is set directly.
     */
    fun unhighlightCell() {
        if (unhighlightAnimator?.isRunning == true) {
            unhighlightAnimator?.cancel()
        } else {
            handler?.removeCallbacksAndMessages(this)

            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
        }
    }

    /**
     * Shows the start colour at once, replaces any pending fade, and after 1500ms fades linearly
     * to the finish colour over 500ms, then turns transparent on end or cancel. With no handler,
     * the start colour stays until unhighlightCell.
     */
    fun highlightCell() {
        if (unhighlightAnimator?.isRunning == true) {
            unhighlightAnimator?.cancel()
        }

        setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.chat_message_start_highlight_background
            )
        )

        handler?.removeCallbacksAndMessages(this)
        handler?.apply {
            // The cell is the token, which lets removeCallbacksAndMessages(this) drop this
            // callback later.
            HandlerCompat.postDelayed(this, {
                unhighlightAnimator = ValueAnimator.ofObject(
                    ArgbEvaluatorCompat(),
                    ContextCompat.getColor(
                        context,
                        R.color.chat_message_start_highlight_background
                    ),
                    ContextCompat.getColor(
                        context,
                        R.color.chat_message_finish_highlight_background
                    )
                )
                unhighlightAnimator?.interpolator = LinearInterpolator()
                unhighlightAnimator?.duration = 500
                unhighlightAnimator?.addUpdateListener { animation ->
                    setBackgroundColor(animation.animatedValue as Int)
                }
                unhighlightAnimator?.doOnCancel {
                    setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                }
                unhighlightAnimator?.doOnEnd {
                    setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                }

                unhighlightAnimator?.start()
            }, this@TextMessageCell, 1500L)
        }
    }

    /**
     * Each later part begins 8dp below the previous part's stored bottom, so bounds chain in the
     * same order onDraw uses. Example: contentTop 20, author name 30, margin 8 puts the first part
     * at 58.
     */
    private fun calculatePartsMessageCoordinates() {
        parts.forEachIndexed { index, part ->
            val top = when {
                index == 0 -> {
                    var top = contentTop
                    if (authorNameLayout != null) {
                        top += (authorNameLayout?.height
                            ?: 0) + nameToFirstMessagePartVerticalMargin
                    }
                    top
                }
                else -> {
                    parts[index - 1].messageBounds.bottom + partsVerticalMargin
                }
            }
            var left = contentLeft
            val right = contentLeft + part.messageWidth
            val bottom = top + part.height

            // A quote's bounds start at its text, past the left margin and below its author name,
            // while bottom still covers the full part height.
            val topMessage = if (part is QuotePart) {
                left += getQuoteLeftTextMargin()

                top + (part.authorNameLayout?.height ?: 0)
            } else {
                top
            }

            part.setMessageBounds(left, topMessage, right, bottom)
        }
    }

    /**
     * Returns the smaller of the measured width and the maximum quote width, truncated to Int.
     */
    private fun calculateAbsoluteQuoteWidth(quoteWidth: Float): Int {
        val absoluteMaximumQuoteWidth = getAbsoluteMaximumQuoteWidth()

        return if (quoteWidth > absoluteMaximumQuoteWidth) {
            absoluteMaximumQuoteWidth
        } else {
            quoteWidth.toInt()
        }
    }

    /**
     * For example, 600px maximum content width minus a 60px left margin gives 540px for quote
     * text.
     */
    private fun getAbsoluteMaximumQuoteWidth(): Int =
        (maximumContentWidth - getQuoteLeftTextMargin()).toInt()

    private val messageStateWidth: Int
        get() = messageStateLayout?.width ?: 0

    /**
     * Skips the time for IN_PROGRESS when read status is unsupported, matching
     * totalBottomInfoWidth, which leaves it out of the width.
     */
    override fun drawTime(canvas: Canvas) {
        if (isReadStatusSupported) {
            super.drawTime(canvas)
        } else {
            if (currentStatus == MessageStatus.IN_PROGRESS) {
                return
            } else {
                super.drawTime(canvas)
            }
        }
    }

    /**
     * Lists only the children that have content; the status id is listed for every own message,
     * and when no icon is shown getVirtualChildBoundsInParent leaves outBounds unchanged for it.
     */
    override fun getVirtualChildrenIds(): Set<Int> {
        val result = mutableSetOf<Int>()
        if (authorNameLayout != null) {
            result.add(R.id.virtual_tv_author)
        }
        if (parts.isNotEmpty() && currentMessageState != MessageState.DELETED) {
            result.add(R.id.virtual_tv_message_text)
        }

        if (messageStateLayout != null) {
            result.add(R.id.virtual_tv_message_state)
        }

        if (isOwn) {
            result.add(R.id.virtual_iv_message_status)
        }

        return result + super.getVirtualChildrenIds()
    }

    /**
     * Each case repeats the placement used in onDraw so accessibility bounds match what is drawn.
     */
    override fun getVirtualChildBoundsInParent(resId: Int, outBounds: Rect) {
        when (resId) {
            R.id.virtual_tv_author -> {
                authorNameLayout?.let { layout ->
                    var left = contentLeft.toInt()
                    var top = contentTop.toInt()
                    var right = left + layout.actualWidth
                    var bottom = top + layout.height

                    outBounds.set(left, top, right, bottom)
                }
            }

            // One virtual child covers all parts: content size measured from below the author
            // name.
            R.id.virtual_tv_message_text -> {
                var left = contentLeft.toInt()
                var top = contentTop
                if (authorNameLayout != null) {
                    top += (authorNameLayout?.height
                        ?: 0) + nameToFirstMessagePartVerticalMargin
                }
                val topInt = top.toInt()
                var right = left + contentWidthPx
                var bottom = topInt + contentHeightPx

                outBounds.set(left, topInt, right, bottom)
            }

            R.id.virtual_iv_message_status -> {
                var left = (timeLeft + timeWidth + bottomInfoPartsMargin).toInt()
                var top = (timeTop + (timeHeight / 2 - statusIconHeight / 2)).toInt()
                val iconStatus = currentFinalStatusIcon
                if (iconStatus != null) {
                    var right = left + iconStatus.intrinsicWidth
                    var bottom = top + iconStatus.intrinsicHeight

                    outBounds.set(left, top, right, bottom)
                }
            }

            R.id.virtual_tv_message_state -> {
                messageStateLayout?.let { layout ->
                    var left =
                        (timeLeft - bottomInfoPartsMargin - layout.actualWidth).toInt()
                    var top = timeTop.toInt()
                    var right = left + layout.actualWidth
                    var bottom = top + layout.height

                    outBounds.set(left, top, right, bottom)
                }
            }

            else -> super.getVirtualChildBoundsInParent(resId, outBounds)
        }
    }

    override fun getVirtualChildClassName(resId: Int): String? {
        return when (resId) {
            R.id.virtual_tv_author,
            R.id.virtual_tv_message_text,
            R.id.virtual_tv_message_state -> {
                "android.view.VirtualTextView"
            }

            R.id.virtual_iv_message_status -> {
                "android.view.VirtualImageView"
            }

            else -> super.getVirtualChildClassName(resId)
        }
    }

    /**
     * The message text comes from fullMessageText rather than from the layouts; the status is read
     * as its enum name.
     */
    override fun getVirtualChildText(resId: Int): String? {
        return when (resId) {
            R.id.virtual_tv_author -> {
                authorNameLayout?.text?.toString()
            }

            R.id.virtual_tv_message_text -> {
                fullMessageText
            }

            R.id.virtual_iv_message_status -> {
                currentStatus?.name
            }

            R.id.virtual_tv_message_state -> {
                messageStateLayout?.text?.toString()
            }

            else -> super.getVirtualChildText(resId)
        }
    }

    private var fullMessageText: String? = null

    /**
     * Ends any running fade or pending delayed start and makes the background transparent before
     * the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        unhighlightCell()
    }

    private fun setupMessageParts(messageParts: List<IMessagePart>) {
        // n parts have n-1 gaps between them, so 3 parts with an 8dp margin add 16dp. This must
        // run after setDefaultContentHeightAndWidth, which resets contentHeightPx, and before parts
        // are added below.
        if (currentMessageState != MessageState.DELETED && messageParts.size > 1) {
            contentHeightPx += (partsVerticalMargin * (messageParts.size - 1)).toInt()
        }

        parts.clear()
        if (currentMessageState != MessageState.DELETED) {

            messageParts.forEach { messagePart ->

                val part = when (messagePart) {
                    is MessagePartTextItem -> {
                        TextPart(
                            textPart = messagePart,
                            textPaint = messageTextPaint,
                            textWidth = calculateContentWidth(
                                messageTextPaint.measureText(messagePart.text.toString())
                            )
                        )
                    }

                    is MessagePartQuoteItem -> {
                        QuotePart(quotePart = messagePart)
                    }

                    else -> throw IllegalArgumentException("Unknown part type")
                }

                // contentWidthPx ends as the widest of the default set by
                // setDefaultContentHeightAndWidth and every part's maxWidth.
                if (part.maxWidth > contentWidthPx) {
                    contentWidthPx = part.maxWidth
                }

                contentHeightPx += part.height
                parts.add(part)
            }
        }
    }

    /**
     * Only own messages load an icon, always the dark variant of the status.
     */
    private fun setStatus(status: MessageStatus) {
        currentStatus = status
        currentStatusIcon = if (isOwn) {
            context?.getBoundedDrawable(status.darkIcon)
        } else {
            null
        }
    }

    /**
     * ORIGINAL has no label; any other state gets a single-line layout exactly as wide as its
     * text.
     */
    private fun setState(messageState: MessageState) {
        currentMessageState = messageState

        messageStateLayout = if (messageState != MessageState.ORIGINAL) {
            val messageText = context.getString(messageState.textResID)
            StaticLayout(
                messageText, timeAndStateTextPaint,
                timeAndStateTextPaint.measureText(messageText).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
            )
        } else {
            null
        }
    }

    /**
     * Must run after setAuthorName, setState and setStatus, since it reads the author name layout,
     * the state label and totalBottomInfoWidth. A DELETED message is as wide as the wider of name
     * and bottom info, and as tall as the state label.
     */
    private fun setDefaultContentHeightAndWidth() {
        if (currentMessageState == MessageState.DELETED) {
            contentWidthPx = max((authorNameLayout?.ellipsizedWidth ?: 0), totalBottomInfoWidth)
            contentHeightPx = messageStateLayout?.height ?: 0
        } else {
            contentWidthPx = authorNameLayout?.ellipsizedWidth ?: 0
            contentHeightPx =
                if (authorNameLayout != null) nameToFirstMessagePartVerticalMargin.toInt() else 0
        }
    }

    /**
     * any stops at the first part that handles the press, so at most one listener call is made per
     * press.
     */
    private fun checkForLinksLongPress(x: Float, y: Float): Boolean =
        parts.any {
            it.proceedLinkLongClick(x, y) { linkHolder ->
                linkLongTapListener?.onLinkLongTap(linkHolder.link)
            }
        }

    private fun checkForLinksSingleTapUp(x: Float, y: Float): Boolean =
        parts.any {
            it.proceedLinkClick(context, x, y)
        }

    /**
     * Redraws only when some part actually started blinking.
     */
    private fun checkForLinksSetBackgroundBlinking(x: Float, y: Float) {
        val anyChildHasLink = parts.any {
            it.trySetBackgroundLinkBlinking(context, x, y)
        }

        if (anyChildHasLink) {
            invalidate()
        }
    }

    /** Removes link background blinking from the first part that has it; always returns true. */
    private fun checkForLinksDeleteBackgroundBlinking(): Boolean {
        val task = Runnable {
            for (part in parts) {
                if (part.tryRemoveAllBackgroundLinkBlinking()) {
                    invalidate()
                    return@Runnable
                }
            }
        }

        // If post reports failure, the task runs at once so the blink is still cleared.
        if (!post(task)) {
            task.run()
        }

        return true
    }

    fun setLinkLongTapListener(event: LinkLongTapListener) {
        linkLongTapListener = event
    }

    /**
     * Rebinds everything in dependency order; the steps after super.bind set the fields that later
     * steps read.
     */
    fun <T> bind(
        message: T, showAuthorName: Boolean, showAvatar: Boolean, allowQuote: Boolean,
        isLast: Boolean, isReadStatusSupported: Boolean
    )
            where T : BaseMessageModel, T : ITextMessage, T : IHighlightMessage {
        // Clears highlight and fade left over from a message this cell showed before.
        unhighlightCell()

        super.bind(
            message.messageID,
            message.isOwn,
            showAuthorName,
            showAvatar,
            message.author.id,
            message.author.avatarSmall,
            message.author.name,
            message.canBeQuoted() && allowQuote,
            isLast
        )

        super.setDateTime(message.messageTime)

        backgroundPaint.color =
            if (isOwn) {
                ContextCompat.getColor(context, R.color.chat_outgoing_message_background)
            } else {
                ContextCompat.getColor(context, R.color.chat_incoming_message_background)
            }

        // Set before setDefaultContentHeightAndWidth, because totalBottomInfoWidth reads it.
        this.isReadStatusSupported = isReadStatusSupported

        setAuthorName(message.author)
        setState(message.state)
        setStatus(message.status)
        setDefaultContentHeightAndWidth()

        setupMessageParts(message.messageParts)
        fullMessageText = message.fullMessageText

        hintsCounter = message.hintsCount

        // A null set becomes empty, so old highlights are only removed.
        val highlightEntries = message.highlightEntries ?: emptySet()

        setHighlightTextEntries(highlightEntries, message.highlightQuery.orEmpty())

        // Skipped while height is 0.
        if (height != 0) {
            requestLayout()
        }
    }
}
