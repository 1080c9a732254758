package com.fenteno.web.ui.mainhost.cells

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.domain.eventproviders.TypingEventsProvider
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utilities.sp
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.UnreadCounterDrawable
import com.fenteno.web.utils.getActualWidth

/**
 * A chat row of the main host's lists, drawn on the canvas: the avatar, the title with its icons,
 * the subtitle, the last message (or who is typing) with its status, and the unread counter. The
 * drawn pieces are exposed to accessibility as virtual children. While attached, the cell listens
 * to the typing events of its chat.
 */
abstract class MainHostListCell(context: Context) : View(context),
    CanvasViewNodeProvider.VirtualParent, TypingEventsProvider.ICallback {

    protected val cellWidth = resources.displayMetrics.widthPixels

    protected val cellHorizontalPadding = context.dip(16)
    protected val cellVerticalPadding = context.dip(12)
    protected val avatarToTextMargin = context.dip(16)
    protected val textVerticalMargin = context.dip(2)
    protected val iconMargin = context.dip(4)
    protected val avatarSize = context.sp(48)

    private val counterHeight = context.sp(20)
    private val counterHorizontalPadding = context.dip(6)
    private val newsIconRadius = context.dip(5).toFloat()

    private val titlePaint = Utils.paintHelper.textPaint.listTitleBright
    private val subtitlePaint = Utils.paintHelper.textPaint.listSubtitle
    private val messagePaint = Utils.paintHelper.textPaint.listSubtitle
    private val typingPaint = Utils.paintHelper.textPaint.agentTypingText
    private val counterPaint = Utils.paintHelper.textPaint.listUnreadCounter
    private val newsIconPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    protected val avatarDrawable = DrawableAvatar(context, avatarSize, this)

    private var chatID: String? = null
    private var titleLayout: StaticLayout? = null
    private var subtitleLayout: StaticLayout? = null
    private var messageLayout: StaticLayout? = null
    private var typingLayout: StaticLayout? = null
    private var titleDrawable: Drawable? = null
    private var statusWrapper: Drawable? = null
    private var counterDrawable: UnreadCounterDrawable? = null
    private var startNotificationBagIcon: Drawable? = null
    private var isDarkNewsIcon = false
    /** Icons drawn after the title, each with the id of its virtual child. */
    private var titleIcons: List<Pair<Int, Drawable>> = emptyList()

    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null

    protected open val avatarTop get() = cellVerticalPadding
    protected open val cellHeight get() = cellVerticalPadding * 2 + avatarSize
    private val textLeft get() = cellHorizontalPadding + avatarSize + avatarToTextMargin
    private val shownMessageLayout get() = typingLayout ?: messageLayout

    /** The text block (title, subtitle, message) is centred on the avatar. */
    private val titleTop
        get() = avatarTop + avatarSize / 2 - listOfNotNull(titleLayout, subtitleLayout, shownMessageLayout)
            .sumOf { it.height + textVerticalMargin }.minus(textVerticalMargin).coerceAtLeast(0) / 2
    private val subtitleTop get() = titleTop + (titleLayout?.let { it.height + textVerticalMargin } ?: 0)
    private val messageTop get() = subtitleTop + (subtitleLayout?.let { it.height + textVerticalMargin } ?: 0)

    private val counterWidth get() = counterDrawable?.let { maxOf(counterHeight, it.counterWidth + counterHorizontalPadding * 2) } ?: 0
    private val counterLeft get() = cellWidth - cellHorizontalPadding - counterWidth
    private val statusLeft get() = cellWidth - cellHorizontalPadding - (statusWrapper?.bounds?.width() ?: 0)

    init {
        setSelectableItemBackground(this, false)
        newsIconPaint.color = ContextCompat.getColor(context, R.color.on_background_dark)
    }

    abstract fun subscribeToTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback)

    abstract fun unsubscribeFromTypingEvents(chatID: String, listener: TypingEventsProvider.ICallback)

    /**
     * Binds the row. [chatID] keys the typing events; [peerEntityID] and [avatarLink] give the
     * avatar. [isDarkNewsIcon] marks the avatar with a dot. The counter is drawn muted when
     * [isNotificationBadgeInactive], with [startNotificationBagIcon] before it. The pairs hold a
     * virtual child id and an icon drawn after the title.
     */
    fun bind(
        chatID: String,
        peerEntityID: String,
        avatarLink: String?,
        isDarkNewsIcon: Boolean,
        title: CharSequence?,
        subtitle: CharSequence?,
        lastMessageText: CharSequence?,
        statusWrapper: Drawable?,
        unreadCounter: Int,
        isNotificationBadgeInactive: Boolean,
        titleDrawable: Drawable?,
        startNotificationBagIcon: Drawable?,
        endTitleIcon: Pair<Int, Drawable?>? = null,
        endNotificationBagIcon: Pair<Int, Drawable?>? = null,
        startAppTypeIconLayoutID: Pair<Int, Drawable?>? = null
    ) {
        if (this.chatID != chatID) {
            if (isAttachedToWindow) {
                this.chatID?.let { unsubscribeFromTypingEvents(it, this) }
                subscribeToTypingEvents(chatID, this)
            }
            this.chatID = chatID
            typingLayout = null
        }
        avatarDrawable.init(peerEntityID, avatarLink, title?.toString())
        this.isDarkNewsIcon = isDarkNewsIcon
        this.titleDrawable = titleDrawable?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        this.statusWrapper = statusWrapper
        this.startNotificationBagIcon = startNotificationBagIcon?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        titleIcons = listOfNotNull(startAppTypeIconLayoutID, endTitleIcon, endNotificationBagIcon)
            .mapNotNull { (id, drawable) -> drawable?.let { id to it.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) } } }
        counterDrawable = if (unreadCounter > 0)
            UnreadCounterDrawable(context, counterPaint, unreadCounter, !isNotificationBadgeInactive)
        else
            null

        val titleIconsWidth = (titleDrawable?.let { it.intrinsicWidth + iconMargin } ?: 0) +
            titleIcons.sumOf { it.second.bounds.width() + iconMargin }
        titleLayout = createLayout(title, titlePaint, maxTextWidth(statusWrapper?.bounds?.width() ?: 0) - titleIconsWidth)
        subtitleLayout = createLayout(subtitle, subtitlePaint, maxTextWidth(0))
        messageLayout = createLayout(lastMessageText, messagePaint, maxMessageWidth())
        requestLayout()
        invalidate()
    }

    override fun onTyping(message: String?, isTyping: Boolean) {
        typingLayout = message?.let { createLayout(it, typingPaint, maxMessageWidth()) }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        chatID?.let { subscribeToTypingEvents(it, this) }
    }

    override fun onDetachedFromWindow() {
        chatID?.let { unsubscribeFromTypingEvents(it, this) }
        typingLayout = null
        super.onDetachedFromWindow()
    }

    override fun verifyDrawable(who: Drawable): Boolean =
        who == avatarDrawable || super.verifyDrawable(who)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(c: Canvas) {
        drawAt(c, cellHorizontalPadding.toFloat(), avatarTop.toFloat()) { avatarDrawable.draw(it) }
        if (isDarkNewsIcon)
            c.drawCircle(
                cellHorizontalPadding + avatarSize - newsIconRadius,
                avatarTop + newsIconRadius,
                newsIconRadius,
                newsIconPaint
            )
        titleLayout?.let { layout ->
            var x = textLeft.toFloat()
            titleDrawable?.let { drawable ->
                drawAt(c, x, titleTop + (layout.height - drawable.bounds.height()) / 2f) { drawable.draw(it) }
                x += drawable.bounds.width() + iconMargin
            }
            drawAt(c, x, titleTop.toFloat()) { layout.draw(it) }
            x += layout.getActualWidth() + iconMargin
            titleIcons.forEach { (_, drawable) ->
                drawAt(c, x, titleTop + (layout.height - drawable.bounds.height()) / 2f) { drawable.draw(it) }
                x += drawable.bounds.width() + iconMargin
            }
        }
        statusWrapper?.let { drawable ->
            drawAt(c, statusLeft.toFloat(), titleTop.toFloat()) { drawable.draw(it) }
        }
        subtitleLayout?.let { layout -> drawAt(c, textLeft.toFloat(), subtitleTop.toFloat()) { layout.draw(it) } }
        shownMessageLayout?.let { layout -> drawAt(c, textLeft.toFloat(), messageTop.toFloat()) { layout.draw(it) } }
        counterDrawable?.let { drawable ->
            val top = messageTop + ((shownMessageLayout?.height ?: counterHeight) - counterHeight) / 2
            drawable.setBounds(counterLeft, top, counterLeft + counterWidth, top + counterHeight)
            drawable.draw(c)
            startNotificationBagIcon?.let { icon ->
                drawAt(c, counterLeft - iconMargin - icon.bounds.width().toFloat(), top + (counterHeight - icon.bounds.height()) / 2f) { icon.draw(it) }
            }
        } ?: startNotificationBagIcon?.let { icon ->
            drawAt(c, cellWidth - cellHorizontalPadding - icon.bounds.width().toFloat(), messageTop.toFloat()) { icon.draw(it) }
        }
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider =
        canvasViewNodeProvider ?: CanvasViewNodeProvider(this).also { canvasViewNodeProvider = it }

    override fun getVirtualChildrenIds(): Set<Int> =
        setOf(R.id.virtual_v_avatar, R.id.virtual_tv_title, R.id.virtual_tv_subtitle, R.id.virtual_tv_message_text) +
            (if (statusWrapper != null) setOf(R.id.virtual_iv_message_status) else emptySet()) +
            (if (counterDrawable != null) setOf(R.id.virtual_tv_unread_counter) else emptySet()) +
            titleIcons.map { it.first }

    override fun getVirtualChildClassName(virtualId: Int): String = when (virtualId) {
        R.id.virtual_tv_title, R.id.virtual_tv_subtitle, R.id.virtual_tv_message_text,
        R.id.virtual_tv_unread_counter -> "android.view.VirtualTextView"
        else -> "android.view.VirtualImageView"
    }

    override fun getVirtualChildText(virtualId: Int): String? = when (virtualId) {
        R.id.virtual_v_avatar -> avatarDrawable.avatarUrl
        R.id.virtual_tv_title -> titleLayout?.text?.toString()
        R.id.virtual_tv_subtitle -> subtitleLayout?.text?.toString()
        R.id.virtual_tv_message_text -> shownMessageLayout?.text?.toString()
        R.id.virtual_tv_unread_counter -> counterDrawable?.counter?.toString()
        else -> null
    }

    override fun getVirtualChildBoundsInParent(virtualId: Int, outRect: Rect) {
        when (virtualId) {
            R.id.virtual_v_avatar ->
                outRect.set(cellHorizontalPadding, avatarTop, cellHorizontalPadding + avatarSize, avatarTop + avatarSize)
            R.id.virtual_tv_title -> titleLayout?.let {
                outRect.set(textLeft, titleTop, textLeft + it.getActualWidth(), titleTop + it.height)
            }
            R.id.virtual_tv_subtitle -> subtitleLayout?.let {
                outRect.set(textLeft, subtitleTop, textLeft + it.getActualWidth(), subtitleTop + it.height)
            }
            R.id.virtual_tv_message_text -> shownMessageLayout?.let {
                outRect.set(textLeft, messageTop, textLeft + it.getActualWidth(), messageTop + it.height)
            }
            R.id.virtual_iv_message_status -> statusWrapper?.let {
                outRect.set(statusLeft, titleTop, statusLeft + it.bounds.width(), titleTop + it.bounds.height())
            }
            R.id.virtual_tv_unread_counter -> counterDrawable?.let { outRect.set(it.bounds) }
            else -> titleIconBounds(virtualId, outRect)
        }
    }

    private fun titleIconBounds(virtualId: Int, outRect: Rect) {
        val layout = titleLayout ?: return outRect.setEmpty()
        var x = textLeft + (titleDrawable?.let { it.bounds.width() + iconMargin } ?: 0) + layout.getActualWidth() + iconMargin
        titleIcons.forEach { (id, drawable) ->
            if (id == virtualId) {
                val top = titleTop + (layout.height - drawable.bounds.height()) / 2
                outRect.set(x, top, x + drawable.bounds.width(), top + drawable.bounds.height())
                return
            }
            x += drawable.bounds.width() + iconMargin
        }
        outRect.setEmpty()
    }

    private fun maxTextWidth(rightReserved: Int) =
        cellWidth - textLeft - cellHorizontalPadding - if (rightReserved > 0) rightReserved + iconMargin else 0

    private fun maxMessageWidth() =
        maxTextWidth(counterWidth + (startNotificationBagIcon?.let { it.bounds.width() + iconMargin } ?: 0))

    private fun createLayout(value: CharSequence?, paint: TextPaint, maxWidth: Int): StaticLayout? {
        if (value.isNullOrEmpty()) return null
        val width = maxOf(0, maxWidth)
        return StaticLayout(
            value, 0, value.length, paint, minOf(width, paint.measureText(value, 0, value.length).toInt()),
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false, TextUtils.TruncateAt.END, width
        )
    }

    private inline fun drawAt(c: Canvas, x: Float, y: Float, block: (Canvas) -> Unit) {
        val count = c.save()
        c.translate(x, y)
        block(c)
        c.restoreToCount(count)
    }
}
