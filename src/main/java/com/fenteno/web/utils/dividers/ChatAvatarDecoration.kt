/*
 * Draws a sender avatar beside incoming chat bubbles, on top of the rows, and turns taps on those
 * avatars into clicks. onDrawOver walks the attached children that implement IAvatarView and sets
 * each DrawableAvatar's bounds. It draws the avatars that qualify and may hold back one candidate
 * row, whose avatar is drawn last at a computed height maxY. The touch listener and
 * onSingleTapConfirmed hit-test against the bounds left by the latest draw pass, so a tap matches
 * only where avatars were last placed. messageIDsWithAvatar is rebuilt on every pass and read
 * through isMessageWithAvatar.
 */
package com.fenteno.web.utils.dividers

import android.graphics.Canvas
import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenteno.web.avatarview.DrawableAvatar
import com.fenteno.web.ui.base.adapters.DecoratorsRVAdapter
import com.fenteno.web.ui.chat.interfaces.IChatFeedAdapter
import com.fenteno.web.ui.chat.interfaces.IMucChatClickListener
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.logs.LogUtils

import kotlin.math.roundToInt

/**
 * Decoration renders avatar's for chat's messages
 * If it is not last message from user - shows him avatar on sticky place
 * If it is last message from user - shows his avatar after message's bubble
 */
class ChatAvatarDecoration(private val parent: RecyclerView, private val listener: IMucChatClickListener? = null) :
    RecyclerView.ItemDecoration(), GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * Implemented by row views that can carry an avatar; the decoration both places and draws the
     * returned DrawableAvatar, so that object's bounds are rewritten on every pass and are also
     * what taps are tested against.
     */
    interface IAvatarView {
        fun getStickyMessageID(): String
        fun isOwnMessage(): Boolean
        fun isAvatarVisibleMessage(): Boolean
        fun getHorizontalTranslation(): Float
        fun getDrawableAvatar(): DrawableAvatar
    }

    /**
     * Holds the IDs of messages that got an avatar drawn or were picked as candidate in the latest
     * onDrawOver; it is cleared at the start of each pass, so it reflects only the rows visible
     * then.
     */
    private val messageIDsWithAvatar = HashSet<String>()

    /**
     * The touch filter treats x from avatarLeftMargin to avatarLeftMargin + avatarSize as the
     * strip where an avatar can sit.
     */
    private val avatarLeftMargin = dip(parent.context, 16)
    private val avatarBottomMargin = dip(parent.context, 8)
    private val avatarSize = dip(parent.context, 30)

    /**
     * Registers this class as its own listener; onSingleTapConfirmed is the only callback that
     * acts, and every other one returns false or does nothing.
     */
    private val gestureDetector = GestureDetectorCompat(parent.context, this)

    init {
        parent.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {

            // Claims the gesture only when a listener exists, x lies in the avatar strip, and some
            // child's avatar bounds contain the point; otherwise it returns false, so the list
            // scrolls and the rows get the touch as usual.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (listener == null) return false
                if (e.getX() < avatarLeftMargin) return false
                if (e.getX() > avatarLeftMargin + avatarSize) return false

                var hasTouch = false
                for (view: View in parent.children) {
                    if (view is IAvatarView) {
                        if (view.getDrawableAvatar().bounds.contains(e.getX().toInt(), e.getY().toInt())) {
                            hasTouch = true // stop loop
                            break
                        }
                    }
                }
                // checking if an avatar was tapped
                if (hasTouch) {
                    // The detector's result decides interception; any exception from it is
                    // swallowed and the event stays with the list.
                    try {
                        return gestureDetector.onTouchEvent(e)
                    } catch (_: Exception) {
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })
    }

    private val childDecoratedBounds = Rect()

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            LogUtils.w("ChatAvatarStickyDecoration", "parent.layoutManager should be a LinearLayoutManager")
            return
        }

        val adapter = parent.adapter
        if (adapter !is DecoratorsRVAdapter<*, *> || adapter !is IChatFeedAdapter) {
            LogUtils.w(
                "ChatAvatarStickyDecoration",
                "Adapter ${adapter?.javaClass?.name} should implement interface IChatFeedAdapter and inherit class DecoratorsRVAdapter<*, *>"
            )
            return
        }

        // With clipToPadding the usable area reaches the full height; otherwise the bottom padding
        // is excluded, so bottom is the lower edge of the visible content.
        val marginBottom =
            if (parent.clipToPadding) 0 else parent.paddingBottom

        val bottom: Int = parent.height - marginBottom

        // Sets the default baseline for the candidate avatar; for example, with height 1000,
        // clipToPadding on and avatarBottomMargin 8, maxY starts at 992.
        var maxY = bottom - avatarBottomMargin

        val reverse = layoutManager.reverseLayout
        // Finds the adapter position of the newest item, which is 0 in a reversed layout and the
        // last index otherwise; the spacing rule below skips that position.
        val lastPosition = if (reverse) 0 else adapter.itemCount - 1

        var candidateViewHolder: IAvatarView? = null
        messageIDsWithAvatar.clear()
        parent.children.forEachIndexed { index, view ->
            if (parent.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                if (view is IAvatarView) {
                    val position = parent.getChildAdapterPosition(view)
                    val isOwn = view.isOwnMessage()
                    val isShowAvatar = view.isAvatarVisibleMessage()
                    val stickyMessageID = view.getStickyMessageID()
                    // Picks the neighbouring child, at index + 1 when reversed and index - 1
                    // otherwise; a missing neighbour, or one that is not an IAvatarView, counts as
                    // not own and not showing an avatar.
                    val nextView = if (reverse) {
                        if (index < parent.childCount - 1) parent.getChildAt(index + 1) else null
                    } else {
                        if (index > 0) parent.getChildAt(index - 1)
                        else null
                    }
                    val next = nextView as? IAvatarView
                    val nextIsOwn = next?.isOwnMessage() ?: false
                    val nextIsShowAvatar = next?.isAvatarVisibleMessage() ?: false
                    val showNewMessages =
                        adapter.isNewMessagesVisible(position)
                    val showDate = adapter.isDateVisible(position)
                    val viewDecoratedTop = view.top
                    val viewTopTranslationY =
                        (view.translationY.roundToInt())
                    val viewDecoratedBottom = view.bottom
                    val viewBottomTranslationY = (view.translationY.roundToInt())
                    val totalTop = viewDecoratedTop + viewTopTranslationY
                    val totalBottom = viewDecoratedBottom + viewBottomTranslationY
                    val marginLeft = avatarLeftMargin

                    // Computes the avatar x as the row's left edge plus the row's horizontal shift
                    // plus the left margin.
                    val bubbleLeft =
                        view.left + view.getHorizontalTranslation() + marginLeft

                    // just measure avatar
                    view.getDrawableAvatar().setBounds(
                        bubbleLeft.toInt(), totalBottom - avatarSize,
                        bubbleLeft.toInt() + avatarSize, totalBottom
                    )

                    // Own messages never get an avatar drawn here, but they still feed the maxY
                    // tracking below.
                    if (!isOwn) {
                        // This branch covers a row whose neighbour is from another sender and that
                        // has no new-messages or date header.
                        if (!nextIsOwn && !showNewMessages && !showDate) {
                            parent.getDecoratedBoundsWithMargins(view, childDecoratedBounds)
                            val decoratedTop = childDecoratedBounds.top + view.translationY.roundToInt()

                            // check if is last bubble
                            if (totalBottom >= bottom - avatarBottomMargin && decoratedTop < bottom) {
                                // A row whose bottom reaches the bottom edge while its decorated
                                // top is still above it becomes the candidate; its avatar is
                                // deferred to the final draw, and a later child that passes the
                                // same test replaces it.
                                messageIDsWithAvatar.add(stickyMessageID)
                                candidateViewHolder = view
                            }

                            // user sticky avatar
                            if (!parent.clipToPadding
                                && nextIsShowAvatar && nextView != null &&
                                nextView.bottom + nextView.translationY >= bottom - avatarBottomMargin &&
                                nextView.bottom + nextView.translationY < parent.height - avatarBottomMargin
                            ) {
                                // This sticky case applies with clipToPadding off: the neighbour
                                // shows its own avatar and its bottom lies in the padding strip,
                                // so this row's avatar is drawn just below the neighbour instead.
                                val stickyAvatar = view.getDrawableAvatar()
                                stickyAvatar.setBounds(
                                    bubbleLeft.toInt(), nextView.bottom + avatarBottomMargin,
                                    bubbleLeft.toInt() + avatarSize,
                                    nextView.bottom + avatarBottomMargin + avatarSize
                                )
                                stickyAvatar.draw(c)
                                messageIDsWithAvatar.add(stickyMessageID)
                            } else if (isShowAvatar && candidateViewHolder != view && decoratedTop < bottom) {
                                // Otherwise a row that shows its avatar is drawn at its measured
                                // place, unless it is the candidate, which is drawn once at the
                                // end.
                                view.getDrawableAvatar().draw(c)
                                messageIDsWithAvatar.add(stickyMessageID)
                            }
                        } else {

                            // default drawing, like it works only with current message
                            // check if is last bubble
                            if (totalBottom >= bottom - avatarBottomMargin && totalTop < bottom) { // need to add sticky avatar
                                // This is the same candidate test, but it uses the row's own top
                                // because a header or an own neighbour follows it.
                                messageIDsWithAvatar.add(stickyMessageID)
                                candidateViewHolder = view
                            }

                            // user sticky avatar
                            if (!parent.clipToPadding
                                && totalTop >= bottom
                                && totalTop < parent.height
                            ) {
                                // When the row's top has scrolled into the bottom padding, the
                                // avatar is pinned to that top.
                                val stickyAvatar = view.getDrawableAvatar()
                                stickyAvatar.setBounds(
                                    bubbleLeft.toInt(), totalTop,
                                    bubbleLeft.toInt() + avatarSize,
                                    totalTop + avatarSize
                                )
                                stickyAvatar.draw(c)
                                messageIDsWithAvatar.add(stickyMessageID)
                            } else if (isShowAvatar && candidateViewHolder != view && totalTop < bottom) {
                                view.getDrawableAvatar().draw(c)
                                messageIDsWithAvatar.add(stickyMessageID)
                            }
                        }
                    }

                    // track max Y
                    if ((nextIsOwn || showNewMessages || showDate) && totalTop >= bottom - avatarSize - avatarBottomMargin && totalTop < bottom) {
                        // A header or own-message neighbour whose top lies within avatarSize +
                        // avatarBottomMargin of the bottom edge moves the baseline. For example,
                        // with bottom 1000, size 30 and margin 8, a top of 965 passes (962 ≤ 965 <
                        // 1000) and maxY becomes 995. Later children overwrite earlier ones.
                        maxY = totalTop + avatarSize
                    }
                    if (isShowAvatar && position != lastPosition) {
                        if (totalBottom >= bottom - avatarSize - avatarBottomMargin * 2 && totalBottom < bottom - avatarBottomMargin) {
                            // A row showing its avatar, other than the newest, whose bottom falls
                            // in [bottom - size - 2·margin, bottom - margin) puts maxY below it;
                            // with the numbers above, a bottom of 960 gives 998.
                            maxY = totalBottom + avatarSize + avatarBottomMargin
                        }
                    }
                }
            }
        }

        // if animation not active - draw candidate at the place
        if (parent.itemAnimator == null || !parent.isAnimating) {
            // This draw is skipped while the item animator runs. Otherwise the candidate keeps its
            // measured left and right and ends at maxY, and its hit-test bounds move with it.
            candidateViewHolder?.run {
                getDrawableAvatar()
                    .setBounds(
                        getDrawableAvatar().bounds.left, maxY - avatarSize,
                        getDrawableAvatar().bounds.right, maxY
                    )
                getDrawableAvatar().draw(c)
            }
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    /**
     * Finds the first child whose avatar bounds contain the tap and reports that row's sticky
     * message ID. It returns true on any hit, even when no listener is set.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        var candidateViewHolder: View? = null
        var hasTouch = false
        for (view: View in parent.children) {
            if (view is IAvatarView) {
                hasTouch = view.getDrawableAvatar().bounds.contains(e.getX().toInt(), e.getY().toInt())
                if (hasTouch) {
                    candidateViewHolder = view
                    break // stop loop
                }
            }
        }
        // checking if an avatar was tapped
        if (hasTouch && candidateViewHolder is IAvatarView) {
            if (listener != null) {
                listener.onAvatarClicked((candidateViewHolder).getStickyMessageID())
            }
            return true
        }
        return false
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    /**
     * Answers from the latest draw pass only, so results stay unchanged until onDrawOver runs
     * again.
     */
    fun isMessageWithAvatar(id: String): Boolean {
        return messageIDsWithAvatar.contains(id)
    }

}
