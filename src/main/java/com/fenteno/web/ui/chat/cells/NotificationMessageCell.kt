/*
 * Draws a chat notification message as one custom view. Inside a bubble it stacks the author name,
 * a title, a single text part and an optional action button. bind() rebuilds all of this: it
 * clears any highlight, passes the shared message fields to the parent, and builds the title, text
 * and button layouts. It then applies search highlights and requests a new layout. doCalculations
 * sizes the bubble and places the text part; onDraw paints the pieces in the same vertical order
 * and stores buttonRect. Touch handling, button hits and accessibility bounds read buttonRect.
 * highlightCell and unhighlightCell flash the view background using handler callbacks tokened by
 * the cell and a colour animator.
 */
package com.fenteno.web.ui.chat.cells

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat
import com.fenteno.web.R
import com.fenteno.web.ui.chat.interfaces.IHighlightCell
import com.fenteno.web.ui.chat.interfaces.IMessagePart
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.ui.chat.models.messages.PartnerNotificationMessageModel
import com.fenteno.web.ui.chat.models.messages.parts.BaseMessagePart
import com.fenteno.web.ui.chat.models.messages.parts.TextPart
import com.fenteno.web.utilities.dip
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.views.HighlightSpan
import com.fenteno.web.utils.getActualWidth
import com.google.android.material.animation.ArgbEvaluatorCompat

class NotificationMessageCell(context: Context) : MessageWithAuthorNameCell(context), IHighlightCell {

    private val buttonTextPaint = Utils.paintHelper.textPaint.chatNotificationButton

    private val buttonStrokePaint = Utils.paintHelper.strokePaint.chatNotificationButton

    /**
     * Only the resting colour; buttonAnimator rewrites this paint's colour on every animation
     * frame while the button is pressed.
     */
    private val buttonBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.chat_feed_notification_button_background)
        style = Paint.Style.FILL
    }

    //Title

    private val titlePaint = Utils.paintHelper.textPaint.chatMessageTitleBright

    /**
     * Rebuilt on every bind by setTitle; its text is a SpannableString so highlight spans can
     * later be added and removed in place.
     */
    private var titleLayout: StaticLayout? = null

    //Message part

    private val messagePaint = Utils.paintHelper.textPaint.chatMessageTextLight

    /**
     * Null until setupSinglePartMessage runs; while null, doCalculations and
     * calculatePartNotificationCoordinates return early and nothing is measured or placed.
     */
    private var notificationTextPart: TextPart? = null

    //Button

    private val verticalElementsMargin = dip(context, 4).toFloat()

    private var buttonTextLayout: StaticLayout? = null

    private var notificationMessageListener: NotificationMessageListener? = null

    private val buttonAnimator: ValueAnimator

    /**
     * Written in onDraw and emptied when there is no button, so hit tests made before the first
     * draw never match.
     */
    private val buttonRect = RectF()

    private val buttonHeight = dip(context, 36).toFloat()

    /**
     * Set by setupButton; it adds the button row to contentHeight and moves the time onto its own
     * row in doCalculations.
     */
    private var showButton = false

    //Highlight

    private var unhighlightAnimator: ValueAnimator? = null

    init {
        backgroundPaint.color = ContextCompat.getColor(context, R.color.chat_incoming_message_background)
        // Goes from resting to pressed and back to resting over 350 ms, so one start() gives a
        // press flash that ends on the original colour.
        buttonAnimator = ValueAnimator.ofObject(
            ArgbEvaluatorCompat(),
            ContextCompat.getColor(context, R.color.chat_feed_notification_button_background),
            ContextCompat.getColor(context, R.color.chat_feed_notification_button_background_pressed),
            ContextCompat.getColor(context, R.color.chat_feed_notification_button_background)
        ).setDuration(350L)
        // Each frame copies the interpolated ARGB value into the button paint and invalidates so
        // the new colour is drawn.
        buttonAnimator.addUpdateListener {
            buttonBackgroundPaint.color = it.animatedValue as Int
            invalidate()
        }
    }

    fun setNotificationMessageListener(listener: NotificationMessageListener) {
        notificationMessageListener = listener
    }

    fun bind(message: PartnerNotificationMessageModel, showAvatar: Boolean, showName: Boolean, allowQuote: Boolean, isSelected: Boolean) {
        // Runs first so a recycled cell does not keep the flash from the message it showed before.
        unhighlightCell()
        super.bind(
            message.messageID,
            message.isOwn,
            showAvatar,
            showName,
            message.author.id,
            message.author.avatarSmall,
            message.author.name,
            message.canBeQuoted() && allowQuote,
            isSelected
        )
        super.setDateTime(message.messageTime)
        setAuthorName(message.author)
        setTitle(message.notificationTitle)
        setupSinglePartMessage(message.notificationPart)
        setupButton(message.buttonText, message.buttonLink)
        // Must come after setTitle and setupSinglePartMessage, because the highlights are applied
        // to the layouts those calls have just rebuilt.
        val highlightEntries = message.highlightEntries ?: emptySet()
        setHighlightTextEntries(highlightEntries, message.highlightQuery ?: "")
        // Only a cell that already has a height asks for a new layout, so the changed content size
        // gets measured again.
        if (height != 0) {
            requestLayout()
        }
    }

    /**
     * The content column always spans the full maximumContentWidth, whatever the length of the
     * text.
     */
    override val contentWidth get() = maximumContentWidth.toFloat()

    /**
     * Adds the button row to the text column. Example: with text column 112 and margin 4, a button
     * of 36 gives 112 + 4 + 36 = 152.
     */
    override val contentHeight: Float get() {
        val textHeight = getTextContentHeight()
        return if (showButton) textHeight + (verticalElementsMargin + buttonHeight)
        else textHeight
    }

    /**
     * The margin after the author and after the title is always added, even when that layout is
     * null. Example: author 20, title 24, text 60, margin 4 gives 20 + 4 + 24 + 4 + 60 = 112.
     */
    private fun getTextContentHeight(): Float {
        val authorHeight = (authorNameLayout?.height ?: 0) + verticalElementsMargin
        val titleHeight = (titleLayout?.height ?: 0) + authorHeight + verticalElementsMargin
        return (notificationTextPart?.textLayout?.height ?: 0) + titleHeight
    }

    /**
     * Returns the vertical centre of the first BackgroundColorSpan in the title, in the title
     * layout's coordinates. Otherwise it returns the centre of the first one in the message text,
     * shifted by messageBounds.top, or null when neither has one.
     */
    override val topOffsetFirstHighlightSpan: Float? get() {
        var highlightOffset: Float? = null

        //Looking for first highlight in title
        val titleText = titleLayout?.text
        (titleText as? Spanned)?.let { spannedTitle ->
            val spans = spannedTitle.getSpans(0, spannedTitle.length, BackgroundColorSpan::class.java)
            // Only the first element of the getSpans array is used.
            if (spans.isNotEmpty()) {
                val startIndex = spannedTitle.getSpanStart(spans[0])
                val endIndex = spannedTitle.getSpanEnd(spans[0])
                val textPath = Path()
                titleLayout?.getSelectionPath(startIndex, endIndex, textPath)
                val pathBounds = RectF()
                textPath.computeBounds(pathBounds, true)
                // Midpoint of the selection path's bounds; a span whose path runs from top 10 to
                // bottom 30 gives 20.
                highlightOffset = (pathBounds.top + pathBounds.bottom) / 2
            }
        }

        //If no highlight in title and highlights exist in message part - set offset to message part highlight
        if (highlightOffset == null) {
            val messageText = notificationTextPart?.message?.text
            // nextSpanTransition returns the limit when no span of that type starts, so a result
            // below the length means at least one highlight exists.
            val isContainsHighlights = (messageText as? Spanned)?.let { spannedMessage ->
                spannedMessage.nextSpanTransition(0, spannedMessage.length, BackgroundColorSpan::class.java) < spannedMessage.length
            } ?: false
            val messagePart = if (isContainsHighlights) notificationTextPart else null
            messagePart?.let { textPart ->
                val messageLayout = textPart.message
                val text = messageLayout?.text
                (text as? Spanned)?.let { spannedText ->
                    val spans = spannedText.getSpans(0, spannedText.length, BackgroundColorSpan::class.java)
                    if (spans.isNotEmpty()) {
                        val startIndex = spannedText.getSpanStart(spans[0])
                        val endIndex = spannedText.getSpanEnd(spans[0])
                        val textPath = Path()
                        messageLayout?.getSelectionPath(startIndex, endIndex, textPath)
                        val pathBounds = RectF()
                        textPath.computeBounds(pathBounds, true)
                        highlightOffset = (pathBounds.top + pathBounds.bottom) / 2
                    }
                }
                // messageBounds is set by calculatePartNotificationCoordinates, so doCalculations
                // must have run first. If no span was found in the layout, the result is just the
                // part's top.
                highlightOffset = (highlightOffset ?: 0f) + textPart.messageBounds!!.top
            }
        }

        return highlightOffset
    }

    /**
     * Sizes the bubble background so the time label fits beside or below the content, then places
     * the text part.
     */
    override fun doCalculations() {
        val messagePart = notificationTextPart ?: return
        val textLayout = messagePart.textLayout ?: return

        // Starting width: content plus padding on both sides plus the left offset where the bubble
        // begins.
        var containerWidth = contentWidth + 2 * horizontalContainerPadding + baseLeftContainerPoint
        var containerHeight = contentHeight + 2 * verticalContainerPadding
        // Horizontal room the bottom info (the time) needs next to the text.
        val neededContainerWidth = totalBottomInfoWidth + horizontalContainerPadding + horizontalTimeMargin
        when {
            // With a button, the time always gets its own row below the button.
            showButton -> {
                containerHeight += timeHeight + verticalElementsMargin
            }
            // A single line that leaves room beside it: the bubble widens so the time sits on that
            // line.
            textLayout.lineCount == 1 && contentWidth + neededContainerWidth < maximumContentWidth -> {
                containerWidth += neededContainerWidth
            }
            else -> {
                val lastLineWidth = textLayout.getLineWidth(textLayout.lineCount - 1) + neededContainerWidth
                when {
                    lastLineWidth < maximumContentWidth -> if (lastLineWidth > contentWidth) {
                        containerWidth += lastLineWidth - contentWidth
                    }
                    else -> containerHeight += textLayout.getLineBottom(0) - textLayout.getLineTop(0)
                }
            }
        }

        // Bubble rect starts at baseLeftContainerPoint and top 0, using the width and height
        // worked out above.
        setMessageCellBackgroundRect(baseLeftContainerPoint, 0f, containerWidth, containerHeight)

        // Stores the text part's on-screen bounds, which link hit tests, touch handling and
        // topOffsetFirstHighlightSpan use.
        calculatePartNotificationCoordinates()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        super.drawTime(canvas)

        // The translations step down the same heights that getTextContentHeight adds up, so
        // drawing and measuring stay in step.
        canvas.save()
            canvas.translate(contentLeft, contentTop) //Left, top point of layouts
            authorNameLayout?.draw(canvas)
            canvas.translate(0f, verticalElementsMargin)
            canvas.translate(0f, (authorNameLayout?.height ?: 0).toFloat())
            titleLayout?.draw(canvas)
            canvas.translate(0f, verticalElementsMargin)
            canvas.translate(0f, titleLayout?.height?.toFloat() ?: 0f)
            notificationTextPart?.textLayout?.draw(canvas)
        canvas.restore()

        // With no button, the rect is emptied below so taps and accessibility bounds cannot hit a
        // stale button.
        if(showButton) {
            val buttonLeft = contentLeft
            // Starts where the text column ends plus one margin, matching the button row counted
            // in contentHeight.
            val buttonTop = contentTop + getTextContentHeight() + verticalElementsMargin
            val buttonRight = buttonLeft + contentWidth
            val buttonBottom = buttonTop + buttonHeight
            buttonRect.set(buttonLeft, buttonTop, buttonRight, buttonBottom)
            canvas.drawRoundRect(buttonRect, cornerRadius, cornerRadius, buttonBackgroundPaint)
            canvas.drawRoundRect(buttonRect, cornerRadius, cornerRadius, buttonStrokePaint)
            canvas.save()
            canvas.translate(buttonRect.left, buttonRect.top)
            // Centres the label. Example: contentWidth 200 and text width 80 give x = 60;
            // buttonHeight 36 and text height 18 give y = 9.
            canvas.translate(contentWidth/2 - getActualWidth(buttonTextLayout)/2f, buttonHeight/2 - (buttonTextLayout?.height ?: 0)/2f)
            buttonTextLayout?.draw(canvas)
            canvas.restore()
        } else buttonRect.setEmpty()
    }

    /**
     * The author height and margin are always added; the title and its margin are added only when
     * a title layout exists.
     */
    private fun calculatePartNotificationCoordinates() {
        val messagePart = notificationTextPart ?: return
        var messageTop = contentTop
        messageTop += (authorNameLayout?.height ?: 0) + verticalElementsMargin
        titleLayout?.let {
            messageTop += it.height + verticalElementsMargin
        }
        messagePart.setMessageBounds(contentLeft, messageTop, contentLeft + messagePart.messageWidth, messageTop + messagePart.height)
    }

    /**
     * Label room inside the button: the content width minus both stroke widths and both horizontal
     * paddings.
     */
    private val maxButtonTextWidth: Float
        get() = contentWidth - buttonStrokePaint.strokeWidth * 2 - 2 * horizontalContainerPadding

    private fun setTitle(title: String) {
        val text = SpannableString(title)
        // Wrap width comes from calculateContentWidth applied to the title's single-line measured
        // width.
        val titleWidth = calculateContentWidth(titlePaint.measureText(title))
        titleLayout = StaticLayout(text, titlePaint, titleWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
    }

    private fun setupButton(buttonText: String, buttonLink: String?) {
        when {
            // No link means no button. An empty label with a link shows the link itself as the
            // button text.
            buttonLink.isNullOrEmpty() -> {
                buttonTextLayout = null
                showButton = false
            }
            buttonText.isEmpty() -> {
                buttonTextLayout = initButtonTextLayout(buttonLink)
                showButton = true
            }
            else -> {
                buttonTextLayout = initButtonTextLayout(buttonText)
                showButton = true
            }
        }
    }

    private fun setupSinglePartMessage(part: IMessagePart) {
        notificationTextPart = null
        when (part) {
            is MessagePartTextItem -> {
                // Only MessagePartTextItem is supported; any other part type throws
                // IllegalArgumentException during bind.
                notificationTextPart = TextPart(part, messagePaint, calculateContentWidth(messagePaint.measureText(part.text.toString())))
            }
            else -> throw IllegalArgumentException("Unknown part type")
        }
    }

    private fun initButtonTextLayout(text: String): StaticLayout {
        val textWidth = buttonTextPaint.measureText(text).toInt()
        // A label wider than maxButtonTextWidth is ellipsized at the end to that width. Example:
        // text 300 px, limit 180 px is cut with an ellipsis; shorter text is laid out at its own
        // measured width.
        val buttonTextLayout = if(textWidth > maxButtonTextWidth) StaticLayout(text, 0, text.length, buttonTextPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false, TextUtils.TruncateAt.END, maxButtonTextWidth.toInt())
        else StaticLayout(text, buttonTextPaint, buttonTextPaint.measureText(text).toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        return buttonTextLayout
    }

    /**
     * Clears the old HighlightSpans from the title and the text part, then adds new ones only when
     * entries is non-empty, so an empty set just removes highlights.
     */
    fun setHighlightTextEntries(entries: Set<String>, query: String) {
        if (entries.isNotEmpty()) {
            val text = titleLayout?.text
            (text as? Spannable)?.let { spannableString ->
                val spans = spannableString.getSpans(0, spannableString.length, HighlightSpan::class.java)
                spans.forEach { spannableString.removeSpan(it) }
                BaseMessagePart.setHighlights(context, spannableString, entries, query)
            }
            notificationTextPart?.let {
                it.removeAllHighlights()
                it.setHighlights(context, entries, query)
            }
        } else {
            val text = titleLayout?.text
            (text as? Spannable)?.let { spannableString ->
                val spans = spannableString.getSpans(0, spannableString.length, HighlightSpan::class.java)
                spans.forEach { spannableString.removeSpan(it) }
            }
            notificationTextPart?.removeAllHighlights()
        }
    }

    /**
     * True when the text part handled a long press on a link; the link string is passed to the
     * listener.
     */
    private fun checkForLinksLongPress(event: MotionEvent) =
        notificationTextPart?.proceedLinkLongClick(event.x, event.y) {
            notificationMessageListener?.onLinkLongTap(it.link)
        } ?: false

    /**
     * True when the text part handled the tap as a link click.
     */
    private fun checkForLinksSingleTapUp(event: MotionEvent) =
        notificationTextPart?.proceedLinkClick(context, event.x, event.y) ?: false

    private fun checkForLinksSetBackgroundBlinking(x: Float, y: Float) {
        notificationTextPart?.let {
            if(it.trySetBackgroundLinkBlinking(context, x, y)) invalidate()
        }
    }

    /**
     * Clearing is posted so it runs after the current event. If post fails, it runs at once. The
     * method returns true whenever a text part exists.
     */
    private fun checkForLinksDeleteBackgroundBlinking(): Boolean {
        val messagePart = notificationTextPart ?: return false
        val removeBackgroundBlinkingRunnable = Runnable {
            if(messagePart.tryRemoveAllBackgroundLinkBlinking()) invalidate()
        }
        if(!post(removeBackgroundBlinkingRunnable)) removeBackgroundBlinkingRunnable.run()
        return true
    }

    /**
     * Down starts the link press background, up or cancel clears it, and other actions clear it
     * once the pointer leaves the text bounds. Every event still goes to super.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> checkForLinksSetBackgroundBlinking(event.x, event.y)
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> checkForLinksDeleteBackgroundBlinking()
            else -> {
                val messageBounds = notificationTextPart?.messageBounds
                if(messageBounds != null && !messageBounds.contains(event.x, event.y)) {
                    checkForLinksDeleteBackgroundBlinking()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Falls back to the parent's long-press handling only when no link took the event.
     */
    override fun onLongPress(event: MotionEvent) {
        if(!checkForLinksLongPress(event)) super.onLongPress(event)
    }

    /**
     * Priority order: a link in the text, then the button (reported with messageID), then the
     * parent's tap handling.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        if (checkForLinksSingleTapUp(event))
            return true
        if(showButton && buttonRect.contains(event.x, event.y))
            notificationMessageListener?.onButtonClick(messageID)
        else return super.onSingleTapUp(event)
        return true
    }

    /**
     * Starts the press flash when the down lands inside the button. It returns true for every down
     * and does not call super.
     */
    override fun onDown(event: MotionEvent): Boolean {
        if(showButton && buttonRect.contains(event.x, event.y))
            buttonAnimator.start()
        return true
    }

    /**
     * Accessibility children for author, title and text, plus the button only while it is shown,
     * merged with the parent's set.
     */
    override fun getVirtualChildrenIds(): Set<Int> {
        val set = mutableSetOf(
            R.id.virtual_tv_author,
            R.id.virtual_tv_title,
            R.id.virtual_tv_message_text
        )
        if(showButton) {
            set.add(R.id.virtual_btn_link)
        }
        return set + super.getVirtualChildrenIds()
    }
    
    /**
     * Bounds repeat the offsets used in onDraw; each text child's width is the layout's actual
     * drawn width, not the full content width.
     */
    override fun getVirtualChildBoundsInParent(virtualChildId: Int, outRect: Rect) {
        when (virtualChildId) {
            R.id.virtual_tv_author -> {
                val localBounds = authorNameLayout?.let { localAuthor ->
                    val virtualAuthorLeft = contentLeft.toInt()
                    val virtualAuthorTop = contentTop.toInt()
                    val virtualAuthorRight = virtualAuthorLeft + getActualWidth(localAuthor)
                    val virtualAuthorBottom = virtualAuthorTop + localAuthor.height
                    Rect(virtualAuthorLeft, virtualAuthorTop, virtualAuthorRight, virtualAuthorBottom)
                }
                localBounds?.let(outRect::set)
            }
            R.id.virtual_tv_title -> {
                val localBounds = titleLayout?.let { localTitle ->
                    val localAuthorHeight = (authorNameLayout?.height ?: 0).toFloat()
                    val virtualTitleLeft = contentLeft.toInt()
                    val virtualTitleTop = (contentTop + verticalElementsMargin + localAuthorHeight).toInt()
                    val virtualTitleRight = virtualTitleLeft + getActualWidth(localTitle)
                    val virtualTitleBottom = virtualTitleTop + localTitle.height
                    Rect(virtualTitleLeft, virtualTitleTop, virtualTitleRight, virtualTitleBottom)
                }
                localBounds?.let(outRect::set)
            }
            R.id.virtual_tv_message_text -> {
                val localBounds = notificationTextPart?.textLayout?.let { localText ->
                    val localAuthorHeight = (authorNameLayout?.height ?: 0).toFloat()
                    // The title's height plus one margin, or 0 when there is no title.
                    val localTitleHeight = titleLayout?.let { it.height + verticalElementsMargin } ?: 0f
                    val virtualNotificationLeft = contentLeft.toInt()
                    val virtualNotificationTop = (contentTop + verticalElementsMargin + localAuthorHeight + localTitleHeight).toInt()
                    val virtualNotificationRight = virtualNotificationLeft + getActualWidth(localText)
                    val virtualNotificationBottom = virtualNotificationTop + localText.height
                    Rect(virtualNotificationLeft, virtualNotificationTop, virtualNotificationRight, virtualNotificationBottom)
                }
                localBounds?.let(outRect::set)
            }
            R.id.virtual_btn_link -> {
                // Uses the rect stored by the last onDraw, which is empty when no button was
                // drawn.
                outRect.set(buttonRect.left.toInt(), buttonRect.top.toInt(), buttonRect.right.toInt(), buttonRect.bottom.toInt())
            }
            else -> super.getVirtualChildBoundsInParent(virtualChildId, outRect)
        }
    }

    /**
     * Text children report a VirtualTextView class name and the button a VirtualButton.
     */
    override fun getVirtualChildClassName(virtualChildId: Int) =
        when (virtualChildId) {
            R.id.virtual_tv_author,
            R.id.virtual_tv_title,
            R.id.virtual_tv_message_text
            -> "android.view.VirtualTextView"
            R.id.virtual_btn_link -> "android.view.VirtualButton"
            else -> super.getVirtualChildClassName(virtualChildId)
        }

    override fun getVirtualChildText(virtualChildId: Int) =
        when (virtualChildId) {
            R.id.virtual_tv_author -> authorNameLayout?.text?.toString()
            R.id.virtual_tv_title -> titleLayout?.text?.toString()
            R.id.virtual_tv_message_text -> notificationTextPart?.textLayout?.text?.toString()
            R.id.virtual_btn_link -> buttonTextLayout?.text?.toString()
            else -> super.getVirtualChildText(virtualChildId)
        }

    /**
     * Sets the start colour at once. After 1500 ms it fades linearly to the finish colour over 500
     * ms, then clears to transparent.
     */
    fun highlightCell() {
        unhighlightAnimator?.takeIf { it.isRunning }?.cancel()
        setBackgroundColor(ContextCompat.getColor(context, R.color.chat_message_start_highlight_background))
        // With no handler, no fade is scheduled and the start colour stays until unhighlightCell
        // runs. Otherwise earlier pending callbacks with this cell as token are removed first.
        handler?.let {
            it.removeCallbacksAndMessages(this@NotificationMessageCell)
            HandlerCompat.postDelayed(it, {
                unhighlightAnimator = ValueAnimator.ofObject(ArgbEvaluatorCompat(),
                    ContextCompat.getColor(context, R.color.chat_message_start_highlight_background),
                    ContextCompat.getColor(context, R.color.chat_message_finish_highlight_background)
                )?.apply {
                    interpolator = LinearInterpolator()
                    duration = 500L
                    addUpdateListener { animator ->
                        setBackgroundColor(animator.animatedValue as Int)
                    }
                    // Both cancel and end reset the background to transparent, so a stopped fade
                    // never leaves a colour behind.
                    doOnCancel {
                        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                    }
                    doOnEnd {
                        setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                    }
                }
                unhighlightAnimator?.start()
            }, this@NotificationMessageCell, 1500)
        }
    }

    /**
     * A running fade is cancelled and its doOnCancel clears the colour. Otherwise pending fade
     * callbacks are dropped and the background is set to transparent directly.
     */
    fun unhighlightCell() {
        unhighlightAnimator?.takeIf { it.isRunning }?.cancel() ?: run {
            handler?.removeCallbacksAndMessages(this@NotificationMessageCell)
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        }
    }

    /**
     * Stops any pending or running flash when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unhighlightCell()
    }

    /**
     * Receives button taps, with the message id, and long taps on links in the text.
     */
    interface NotificationMessageListener {
        fun onButtonClick(messageId: String)
        fun onLinkLongTap(link: String)
    }
}
