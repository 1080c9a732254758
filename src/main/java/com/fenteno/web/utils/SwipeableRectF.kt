/*
 * Tracks a rectangle whose horizontal edges follow a leftward finger drag and spring back when the
 * touch ends. Touch events enter through handleSwipeTouchEvent, which passes down, move, up and
 * cancel to handlers that share the start coordinates, the swipe flag and the icon-state flags.
 * During a drag the left and right edges move by the damped finger delta, clamped to at most 150
 * px left of their resting values, and the listener is told of every change. On release or cancel
 * two ObjectAnimators run the edges back to rest, and a release past 112.5 px reports onSwiped
 * after that animation ends.
 */
package com.fenteno.web.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.Property
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import androidx.annotation.Keep
import androidx.core.math.MathUtils
import kotlin.math.abs

class SwipeableRectF(
        context: Context,
        private val elementSwipeListener: ElementSwipeListener) : RectF() {

    private var initLeft = 0F;
    private var initRight = 0F;
    private var initBottom = 0F;
    private var initTop = 0F;
    /**
     * Distance in pixels, scaled for the device, that a finger must travel before a move counts as
     * a gesture.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val swipeAnimationDuration = 100L
    /**
     * Cleared while the return animation runs, so touches are ignored until it ends or is
     * cancelled.
     */
    private var canPerformSwipeAction = true
    private var isOnHideIconHandled = true
    /**
     * Divides the finger delta when the drag deepens the current offset or starts from rest, so
     * the edge moves slower than the finger.
     */
    private val dragResistance = 1.25f

    var isSwipeable = false

    private var initialRawX = 0f
    private var initialRawY = 0f
    private var lastX = 0f
    private var isSwipingNow = false
    /**
     * Together with isOnHideIconHandled, records which icon range the last move fell in, so each
     * onIconStateChanged call fires only when the drag crosses into a new range.
     */
    private var isOnShowIconHandled = false


    private fun hasMovedVertically(event: MotionEvent): Boolean {
        return abs(event.rawY - initialRawY) >= touchSlop
    }

    /**
     * Each set overload records the given edges as the resting position that translationX and the
     * drag clamps are measured from.
     */
    override fun set(left: Float, top: Float, right: Float, bottom: Float) {
        initLeft = left;
        initTop = left;
        initRight = right;
        initBottom = bottom;
        super.set(left, top, right, bottom)
    }

    override fun set(src: Rect) {
        initLeft = src.left.toFloat();
        initTop = src.left.toFloat();
        initRight = src.right.toFloat();
        initBottom = src.bottom.toFloat();
        super.set(src)
    }

    override fun set(src: RectF) {
        initTop = src.left;
        initLeft = src.left;
        initRight = src.right;
        initBottom = src.bottom;
        super.set(src)
    }

    override fun setEmpty() {
        initLeft = 0F;
        initRight = 0F;
        initBottom = 0F;
        initTop = 0F;
        super.setEmpty()
    }

    /**
     * Returns true only while a horizontal swipe is in progress, so the caller can treat the event
     * as consumed. While swiping is disabled or an animation is running, every event is ignored
     * and false is returned.
     */
    fun handleSwipeTouchEvent(e: MotionEvent): Boolean {
        if (!(isSwipeable && canPerformSwipeAction)) {
            return false
        }

        when (e.action) {
            MotionEvent.ACTION_DOWN -> handleDownEvent(e)
            MotionEvent.ACTION_MOVE -> handleMoveEvent(e)
            MotionEvent.ACTION_UP -> handleUpEvent(e)
            // A cancel hides a shown icon, releases the parent's intercept lock and springs back
            // like a release, but never reports onSwiped.
            MotionEvent.ACTION_CANCEL -> {
                if (!isOnHideIconHandled) {
                    elementSwipeListener.onIconStateChanged(false)
                }
                if (isSwipingNow) {
                    elementSwipeListener.onDisallowIntercept(false)
                    isSwipingNow = false
                }
                animateToOriginalPosition()
            }
        }
        return isSwipingNow
    }

    /**
     * Takes the current edges as the new resting position and stops both animators, so a new drag
     * starts from where the edges are now.
     */
    private fun handleDownEvent(event: MotionEvent) {
        initLeft = left;
        initRight = right;
        initBottom = bottom;
        initTop = top;
        lastX = event.rawX
        initialRawX = event.rawX
        initialRawY = event.rawY
        isSwipingNow = false
        isOnShowIconHandled = false
        // Starts as if already in the hide range, so the first move does not send a redundant
        // hide.
        isOnHideIconHandled = true
        leftMessageCellAnimator.cancel()
        rightMessageCellAnimator.cancel()
    }

    /**
     * A vertical move of at least touchSlop ends handling of that event, and only a leftward move
     * beyond touchSlop starts a swipe. For example, with a start at 500 px, a finger now at 480 px
     * and a slop of 16, 20 > 16, so swiping begins.
     */
    private fun handleMoveEvent(event: MotionEvent) {
        if (!isSwipingNow) {
            if (hasMovedVertically(event)) {
                return
            }
            isSwipingNow = (initialRawX - event.rawX) > touchSlop
        }
        if (!isSwipingNow) {
            lastX = event.rawX
            return
        }
        // Asks the parent not to intercept, so a scrolling container does not take over the drag.
        elementSwipeListener.onDisallowIntercept(true)
        var dx = event.rawX - lastX

        // With translationX -40 and dx -10 both pointing the same way, dx becomes -8; dragging
        // back right with dx +10 keeps it at +10.
        if (((dx > 0) == (this.translationX > 0)) || (this.translationX == 0F)) {
            dx /= dragResistance
        }

        // The swipe is limited to 150px; past 112.5px the action icon is shown
        val isOnShowIconRange = abs(this.translationX) in 112.5f..150f
        if (isOnShowIconRange && !isOnShowIconHandled) {
            elementSwipeListener.onIconStateChanged(true)
        }

        val isOnHideIconRange = abs(this.translationX) in 0f..112.5f
        if (isOnHideIconRange && !isOnHideIconHandled) {
            elementSwipeListener.onIconStateChanged(false)
        }

        // Uses the offset from before this move's shift; remembered for the next move so each icon
        // change is sent once per crossing.
        isOnShowIconHandled = isOnShowIconRange
        isOnHideIconHandled = isOnHideIconRange

        // Keeps each edge between its rest and 150 px left of it; for example, initLeft 100, left
        // -30 and dx -40 give -70, which is clamped to -50.
        left = MathUtils.clamp(left + dx, initLeft - 150, initLeft)
        right = MathUtils.clamp(right + dx, initRight - 150, initRight)

        elementSwipeListener.onSwiping()

        lastX = event.rawX
    }

    // Called by the left animator's property
    @Keep
    private fun setLeft(left: Float) {
        this.left = left
    }

    // Called by the right animator's property
    @Keep
    private fun setRight(right: Float) {
        this.right = right
    }

    /**
     * Built on first use; the custom Property writes through setLeft, and each frame calls
     * onSwiping so the listener can redraw. The end value 0 is replaced by animateContainer before
     * every start.
     */
    private val leftMessageCellAnimator by lazy {
        ObjectAnimator.ofFloat(this, object : Property<SwipeableRectF, Float>(Float::class.javaObjectType, "left") {
            override fun get(o: SwipeableRectF): Float = o.left
            override fun set(o: SwipeableRectF, value: Float) = o.setLeft(value)
        }, 0F).also {
            it.interpolator = DecelerateInterpolator()
            it.duration = swipeAnimationDuration
            it.addUpdateListener { elementSwipeListener.onSwiping() }
        }
    }

    /**
     * Runs alongside the left animator with the same duration and interpolator but without its own
     * listeners, so the left animator's callbacks cover both edges.
     */
    private val rightMessageCellAnimator by lazy {
        ObjectAnimator.ofFloat(this, object : Property<SwipeableRectF, Float>(Float::class.javaObjectType, "right") {
            override fun get(o: SwipeableRectF): Float = o.right
            override fun set(o: SwipeableRectF, value: Float) = o.setRight(value)
        }, 0F).also {
            it.interpolator = DecelerateInterpolator()
            it.duration = swipeAnimationDuration
        }
    }

    /**
     * Listeners from the previous run are cleared before new ones are added, so only this run's
     * onEnd fires. canPerformSwipeAction is false while the animation runs and restored on end or
     * cancel, with onEnd called only on a normal end.
     */
    private fun animateContainer(
            leftFrom: Float,
            leftTo: Float,
            rightFrom: Float,
            rightTo: Float,
            onEnd: () -> Unit
    ) {
        leftMessageCellAnimator.setFloatValues(leftFrom, leftTo)
        leftMessageCellAnimator.removeAllListeners()
        leftMessageCellAnimator.startDelay = 0
        leftMessageCellAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                canPerformSwipeAction = false
            }

            override fun onAnimationEnd(animation: Animator) {
                canPerformSwipeAction = true

                onEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
                canPerformSwipeAction = true
            }
        })
        leftMessageCellAnimator.start()

        rightMessageCellAnimator.setFloatValues(rightFrom, rightTo)
        rightMessageCellAnimator.removeAllListeners()
        rightMessageCellAnimator.startDelay = 0
        rightMessageCellAnimator.start()
    }

    private fun animateToOriginalPosition(function: () -> Unit = {}) {
        animateContainer(left, initLeft, right, initRight, function)
    }

    /**
     * A release past 112.5 px of offset blocks further swipes and reports onSwiped once the edges
     * are back at rest; a shorter release only springs back, as does any release while an
     * animation already blocks actions.
     */
    private fun handleUpEvent(event: MotionEvent) {
        if (!isOnHideIconHandled) {
            elementSwipeListener.onIconStateChanged(false)
        }
        if (isSwipingNow) {
            elementSwipeListener.onDisallowIntercept(false)
            isSwipingNow = false
            if (abs(translationX) > 112.5) {
                if (!canPerformSwipeAction) {
                    animateToOriginalPosition()
                    return
                }

                canPerformSwipeAction = false
                animateToOriginalPosition {
                    if (translationX <= 0) {
                        elementSwipeListener.onSwiped()
                    }
                }
            } else {
                animateToOriginalPosition()
            }
        }
    }

    /**
     * Offset from rest, zero or negative after drag clamping; for example, left 40 with initLeft
     * 100 gives -60.
     */
    val translationX: Float
        get() {
            return this.left - initLeft
        }

    companion object

    interface ElementSwipeListener {
        fun onSwiping()
        fun onSwiped()
        fun onDisallowIntercept(disallow: Boolean)
        fun onIconStateChanged(visible: Boolean)
    }
}
