/*
 * Abstract base View for one chat message bubble, drawing a rounded background and a
 * swipe-to-reply icon, and holding the time label and date header that subclasses place and draw.
 * Nearly every position (content, time, container) is read from messageCellBackgroundRect, so
 * subclasses fill that rect in doCalculations, which onMeasure calls before fixing the view height
 * to the rect's bottom. bind sets the own/P2P flags that the width getters depend on, and
 * setDateTime builds the time layout and header text. Touches go first to the swipeable rect and
 * then to a gesture detector that reports taps, long presses and swipes to an ElementListener. The
 * time label is also exposed as a virtual accessibility child, and the cell serves chat
 * decorations its background, avatar, header and translation.
 */
package com.fenteno.web.ui.chat.cells

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityNodeProvider
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import androidx.annotation.CallSuper
import androidx.core.view.GestureDetectorCompat
import com.fenteno.web.R
import com.fenteno.web.accessibility.providers.CanvasViewNodeProvider
import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utils.actualWidth
import com.fenteno.web.utils.SwipeableRectF
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.ChatAvatarDecoration
import com.fenteno.web.utils.dividers.ChatBackgroundTailDecoration
import com.fenteno.web.utils.dividers.ChatItemDecoration
import java.util.Calendar
import kotlin.math.roundToInt
import org.joda.time.DateTime

/**
 * Implements gesture, accessibility virtual-parent and decoration interfaces, so the same instance
 * is the gesture listener, the source for the node provider and the data source for header, avatar
 * and background-tail decorations.
 */
abstract class BaseMessageCell(context: Context) : View(context),
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
        CanvasViewNodeProvider.VirtualParent, ChatItemDecoration.IHeaderView, ChatAvatarDecoration.IAvatarView,
        ChatBackgroundTailDecoration.IBackgroundTailView {
    /**
     * Created on the first getAccessibilityNodeProvider call and reused after that.
     */
    private var canvasViewNodeProvider: CanvasViewNodeProvider? = null
    /**
     * Bubble bounds plus swipe state; containerLeft/Top, contentLeft/Top, timeLeft/Top and the
     * measured height are all derived from it.
     */
    protected val messageCellBackgroundRect: SwipeableRectF
    /**
     * Its bounds are collapsed to zero in init and animated toward originalReplyBounds when the
     * swipe icon turns on or off.
     */
    private val drawableReply: Drawable?
    protected val backgroundPaint: Paint
    private val gestureDetector: GestureDetectorCompat
    /**
     * Null until setDateTime runs; while null the time width and height read 0 and drawTime draws
     * nothing.
     */
    private var timeLayout: StaticLayout? = null
    private var elementListener: ElementListener? = null
    /**
     * Copy of the reply icon's bounds taken before they are zeroed, used as the full size for
     * animation and centering.
     */
    private var originalReplyBounds: Rect? = null
    protected var isOwn: Boolean = false
        private set
    protected var isP2PChat: Boolean = false
        private set
    private var isAvatarVisible = false
    /**
     * Stays empty until setDateTime builds it.
     */
    private var headerText: String = ""
    override fun getHeaderText(): String = headerText
    // region Common
    private val drawableAvatar: DrawableAvatar
    override fun getDrawableAvatar(): DrawableAvatar = drawableAvatar
    /**
     * Only changed through bind and returned to decorations as the sticky message id.
     */
    var messageID: String = ""
        private set
    // endregion
    // region Common
    private val timeTextPaint: TextPaint
    // endregion
    // region All the real measures
    protected val avatarSize: Int
    protected val avatarHorizontalMargin: Float
    protected val horizontalCellPadding: Float
    protected val horizontalContainerPadding: Float
    protected val verticalContainerPadding: Float
    protected val cornerRadius: Float
    protected val horizontalTimeMargin: Int
    protected val verticalTimeMargin: Int
    protected val timeInnerMargin: Int
    protected val bottomInfoPartsMargin: Int
    // endregion
    // region Replay
    private val replySize: Int
    // endregion
    // region Current year
    private val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    // endregion
    // region Global rect for measures

    protected val containerLeft: Float
        get() = messageCellBackgroundRect.left
    protected val containerRight: Float
        get() = messageCellBackgroundRect.right

    /* Maximum content width: 80% of the screen minus paddings and, for incoming group messages, the avatar */
    protected val maximumContentWidth: Int
        get() {
            // Worked example at density 1: a 1080 px screen gives 864, minus 10 container padding
            // and 2×16 cell padding gives 822, and an incoming group message also loses 30 avatar
            // and 8 margin, leaving 784.
            var maximumContainerWidth = context.resources.displayMetrics.widthPixels * 0.8f
            maximumContainerWidth = (maximumContainerWidth).roundToInt() - horizontalContainerPadding - horizontalCellPadding * 2
            return (if (!isP2PChat && !isOwn) maximumContainerWidth - avatarSize - avatarHorizontalMargin else maximumContainerWidth).toInt()
        }
    /**
     * Adds the container padding back once on top of the capped content width.
     */
    protected val maximumContainerWidth: Int
        get() = (maximumContentWidth + horizontalContainerPadding).toInt()
    abstract val contentWidth: Float
    abstract val contentHeight: Float

    /* Content offset */
    protected val contentLeft: Float
        get() = messageCellBackgroundRect.left + horizontalContainerPadding
    protected val contentTop: Float
        get() = containerTop + verticalContainerPadding

    /* Container offset */
    protected val containerTop: Float
        get() = messageCellBackgroundRect.top
    protected val containerBottomPoint: Float
        get() = containerTop + containerHeight

    /* Calculate the top point of the time */
    protected open val timeTop: Float
        get() = containerBottomPoint - timeHeight - verticalTimeMargin
    protected open val timeWidth: Int
        get() = timeLayout?.width ?: 0

    /* Height */
    protected open val timeHeight: Int
        get() = timeLayout?.height ?: 0
    protected open val timePaint: TextPaint
        get() = timeTextPaint

    /* Calculate the left point of the time */
    protected open val timeLeft: Float
        get() = messageCellBackgroundRect.right - timeWidth - horizontalTimeMargin.toFloat()
    protected open val totalBottomInfoWidth: Int
        get() = timeWidth

    /* Container measure */
    protected val containerHeight: Float
        get() = messageCellBackgroundRect.bottom - messageCellBackgroundRect.top
    /**
     * Own messages are right-aligned: at density 1 with a 1080 px screen and contentWidth 200,
     * left = 1080 − (16 + 20 + 200) = 844. Incoming P2P messages start at 16, and incoming group
     * messages start at 16 + 30 + 8 = 54 to leave room for the avatar.
     */
    protected val baseLeftContainerPoint: Float
        get() = if (isOwn) context.resources.displayMetrics.widthPixels - (horizontalCellPadding + horizontalContainerPadding * 2 + contentWidth) else if (isP2PChat) horizontalCellPadding else horizontalCellPadding + avatarSize + avatarHorizontalMargin

    // endregion
    // region Elements override
    override fun onDraw(canvas: Canvas) {
        // region Background
        canvas.drawRoundRect(messageCellBackgroundRect, cornerRadius, cornerRadius, backgroundPaint)
        // endregion
        // region Swipe left/right reply
        if (messageCellBackgroundRect.isSwipeable) {
            // save/restore keeps the icon's translate from shifting anything a subclass draws
            // after calling super.onDraw.
            canvas.save()
            val replyBounds = originalReplyBounds
            if (drawableReply != null && replyBounds != null) {
                // The reply icon sits at a fixed offset from the right edge, centered within its original bounds
                val xPos = context.resources.displayMetrics.widthPixels - 112.5f
                // Centers a replySize-tall box vertically on the bubble.
                val yPos = containerTop + containerHeight / 2 - replySize / 2
                // Adds half the gap between full and current bounds, so the icon grows and shrinks
                // around its center rather than from its top-left corner.
                canvas.translate(xPos + (replyBounds.width() / 2f - drawableReply.bounds.width() / 2f),
                        yPos + (replyBounds.height() / 2f - drawableReply.bounds.height() / 2f))
                drawableReply.draw(canvas)
            }
            canvas.restore()
        }
        // endregion
    }

    override fun verifyDrawable(who: Drawable): Boolean {
        // The avatar drawable is built with this view, so accepting it here lets its invalidations
        // redraw the cell.
        return if (who == drawableAvatar) true else super.verifyDrawable(who)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        doCalculations()
        // Height comes only from the background rect's bottom after doCalculations; the width spec
        // passes through unchanged.
        val height: Int = messageCellBackgroundRect.bottom.toInt()
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The swipe rect sees every event, whatever the detector decides; the return value comes
        // from the detector alone.
        messageCellBackgroundRect.handleSwipeTouchEvent(event)
        return gestureDetector.onTouchEvent(event)
    }

    override fun onLongPress(e: MotionEvent) {
        elementListener?.onLongClick(this)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        elementListener?.onClick(this)
        return true
    }

    /**
     * Returning true on down makes onTouchEvent claim the gesture, so later events arrive and long
     * press and tap confirmation can fire.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onShowPress(e: MotionEvent) {}
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun getAccessibilityNodeProvider(): AccessibilityNodeProvider {
        // Builds the provider once and caches it for later calls.
        return canvasViewNodeProvider ?: CanvasViewNodeProvider(this).also {
            canvasViewNodeProvider = it
        }
    }

    /**
     * The time label is the only virtual child exposed.
     */
    override fun getVirtualChildrenIds(): Set<Int> = setOf(R.id.virtual_tv_time)

    override fun getVirtualChildClassName(virtualId: Int): String? {
        if (virtualId == R.id.virtual_tv_time) {
            return "android.view.VirtualTextView"
        }

        return null
    }

    override fun getVirtualChildBoundsInParent(virtualId: Int, outRect: Rect) {
        if (virtualId == R.id.virtual_tv_time) {
            timeLayout?.let { layout ->
                val left = timeLeft.toInt()
                val top = timeTop.toInt()

                // Uses the layout's actualWidth for the right edge, while positioning still uses
                // timeLeft, which is based on the layout width.
                outRect.set(left, top, left + layout.actualWidth, top + layout.height)
            }
        }
    }

    override fun getVirtualChildText(virtualId: Int): String? {
        if (virtualId == R.id.virtual_tv_time) {
            // Returns null when no time layout has been built yet.
            timeLayout?.let { layout ->
                return layout.text?.toString()
            }
        }

        return null
    }

    /**
     * Lets decorations follow the bubble's current swipe offset.
     */
    override fun getHorizontalTranslation(): Float = messageCellBackgroundRect.translationX
    override fun getBackgroundTailPaint(): Paint {
        return backgroundPaint
    }

    override fun getBackgroundRect(): RectF {
        return messageCellBackgroundRect
    }

    override fun getBackgroundCornerRadius(): Float {
        return cornerRadius
    }

    override fun getStickyMessageID(): String {
        return messageID
    }

    override fun isOwnMessage(): Boolean {
        return isOwn
    }

    override fun isAvatarVisibleMessage(): Boolean {
        return isAvatarVisible
    }

    // endregion
    protected open fun drawTime(canvas: Canvas) {
        // Not called from onDraw here; subclasses call it, and it does nothing before setDateTime.
        val layout = timeLayout
                ?: return

        canvas.save()
        canvas.translate(timeLeft, timeTop)
        layout.draw(canvas)
        canvas.restore()
    }

    protected fun calculateContentWidth(width: Float): Int {
        val max = maximumContentWidth

        // Caps at the maximum: with max 822, a width of 900.7 gives 822, and 300.9 truncates to
        // 300.
        return if (width > max) max else width.toInt()
    }

    private fun animateIconVisibility(drawable: Drawable?, isVisible: Boolean, originalReplyBounds: Rect?,
                                      invalidate: () -> Unit) {
        // Returns without animating if either the drawable or the target bounds is missing.
        drawable ?: return
        originalReplyBounds ?: return

        val height = originalReplyBounds.height()
        val width = originalReplyBounds.width()
        // Showing runs 0→1 with an overshoot, so the icon briefly grows past full size; hiding
        // shrinks linearly 1→0.
        val values = if (isVisible) floatArrayOf(0f, 1f) else floatArrayOf(1f, 0f)
        val animator = ValueAnimator.ofFloat(*values).apply {
            interpolator = if (isVisible) OvershootInterpolator() else LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                // For 24×24 target bounds at value 0.5, the icon is set to 12×12.
                val w: Int = (width * value).toInt()
                val h: Int = (height * value).toInt()

                // Bounds stay anchored at the origin; onDraw's translate handles the centering.
                drawable.setBounds(0, 0, w, h)
                invalidate()
            }
            duration = 100
        }

        animator.start()
    }

    protected fun setMessageCellBackgroundRect(startLeft: Float, startTop: Float, endRight: Float, endBottom: Float) {
        // The bottom resolves to endBottom, and onMeasure uses that value as the view height.
        messageCellBackgroundRect.set(startLeft, startTop, endRight, endBottom - startTop + startTop)
    }

    @CallSuper
    protected abstract fun doCalculations()
    @CallSuper
    protected open fun bind(messageID: String, isOwn: Boolean, isP2PChat: Boolean, authorID: String,
                            avatarLink: String, authorName: String, isSwipeable: Boolean, isAvatarVisible: Boolean) {
        this.messageID = messageID
        this.isOwn = isOwn
        this.isP2PChat = isP2PChat
        this.isAvatarVisible = isAvatarVisible
        messageCellBackgroundRect.isSwipeable = isSwipeable

        // Only incoming group messages load an avatar; the others reset it.
        if (isP2PChat || isOwn)
            drawableAvatar.reset()
        else {
            drawableAvatar.init(authorID, avatarLink, authorName)
        }
    }

    fun setElementListener(listener: ElementListener) {
        this.elementListener = listener
    }

    protected fun getLineHeight(layout: StaticLayout?, line: Int): Int {
        if (layout == null)
            return 0

        // Gives 0 for a null or empty layout; otherwise line must be a valid index.
        return if (layout.lineCount == 0) 0 else layout.getLineBottom(line) - layout.getLineTop(line)
    }

    protected fun setDateTime(dateTime: DateTime) {
        // 24-hour time, laid out at exactly its measured text width.
        val currentTimeStr = dateTime.toString("HH:mm")
        timeLayout = StaticLayout(currentTimeStr, timePaint, timePaint.measureText(currentTimeStr).toInt(),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)

        // currentYear is read once when the cell is constructed, so the year is shown only for
        // dates outside that year.
        headerText = dateTime.toString(if (currentYear == dateTime.year) "d MMMM" else "d MMMM yyyy")
    }

    /**
     * Turns SwipeableRectF callbacks into icon animation, haptics, parent touch control and
     * listener calls.
     */
    private inner class BaseMessageSwipeListener : SwipeableRectF.ElementSwipeListener {
        override fun onIconStateChanged(isActive: Boolean) {
            val drawable = drawableReply
            drawable?.let { animateIconVisibility(drawable, isActive, originalReplyBounds) { invalidate() } }

            if (isActive) {
                // Haptic feedback fires only when the icon turns on, and the flag asks it to
                // ignore the global haptic setting.
                performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
        }

        override fun onSwiped() {
            elementListener?.onSwiped(this@BaseMessageCell)
        }

        override fun onDisallowIntercept(isDisallowed: Boolean) {
            // Stops the parent (for example a scrolling list) from taking over the touch stream
            // while a swipe is in progress.
            parent.requestDisallowInterceptTouchEvent(isDisallowed)
        }

        override fun onSwiping() {
            // Redraws on every swipe step so the background and icon follow the finger.
            invalidate()
            elementListener?.onSwiping(this@BaseMessageCell)
        }

    }

    /**
     * Callbacks for the owner of the cell; each receives this cell so it can read messageID.
     */
    interface ElementListener {
        fun onSwiped(cell: BaseMessageCell)
        fun onSwiping(cell: BaseMessageCell)
        fun onLongClick(cell: BaseMessageCell)
        fun onClick(cell: BaseMessageCell)
    }

    /**
     * Order matters here: the reply drawable and its original bounds are set up before the swipe
     * rect, whose listener uses them.
     */
    init {
        drawableAvatar = DrawableAvatar(context, this)
        timeTextPaint = Utils.paintHelper.textPaint.chatDateTime
        // region Common measures
        avatarSize =  this.context.dip(30)
        avatarHorizontalMargin =  this.context.dip(8).toFloat()
        horizontalCellPadding =  this.context.dip(16).toFloat()
        horizontalContainerPadding =  this.context.dip(10).toFloat()
        verticalContainerPadding  =  this.context.dip(8).toFloat()
        cornerRadius =  this.context.dip(11).toFloat()
        horizontalTimeMargin =  this.context.dip(8)
        verticalTimeMargin =  this.context.dip(6)
        timeInnerMargin =  this.context.dip(2)
        bottomInfoPartsMargin =  this.context.dip(4)
        // endregion
        // region Original frame for replay
        drawableReply = context.getBoundedDrawable(R.drawable.ic_vector_chat_reply)

        // The copy must come before the bounds are zeroed on the next line.
        originalReplyBounds = Rect(drawableReply?.bounds)
        // The icon starts hidden at zero size.
        drawableReply?.setBounds(0, 0, 0, 0)
        replySize =  this.context.dip(24)
        // endregion
        messageCellBackgroundRect = SwipeableRectF(context, BaseMessageSwipeListener())
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        // Because this view also implements OnDoubleTapListener, the detector can deliver
        // onSingleTapConfirmed.
        gestureDetector = GestureDetectorCompat(context, this)
    }
}
