/*
 * Holds and draws one status icon for a host view and animates its size when the status changes.
 * When setStatus animates, it picks one of three 100 ms animators: grow the icon in when coming
 * from offline, shrink it out when going offline, or squeeze its width to zero and back while
 * swapping the icon at the turn. Each animation step resizes the drawable's bounds and invalidates
 * parentView, and drawStatus paints the drawable at whatever bounds it has, centered in a
 * drawableSize square. currentStatus and pendingStatus hold what is shown and where a running swap
 * is heading, so repeated requests for the same status are ignored.
 */
package com.fenteno.web.utils.custom.views.cells

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.fenteno.web.R
import com.fenteno.web.data.enums.XmppStatus

class DrawableStatusHolder(private val parentView: View, val drawableSize: Int) {
    
    /**
     * The drawable being painted; null when nothing should be drawn, as after a hide or for a
     * status without an icon.
     */
    private var workingStatusDrawable: Drawable? = null
    var currentStatus: XmppStatus = XmppStatus.OFFLINE
        private set
    /**
     * Target of a running swap, set when the swap starts and cleared at its midpoint or when it is
     * cancelled.
     */
    var pendingStatus: XmppStatus? = null
    private var statusAnimator: Animator? = null

    fun drawStatus(c: Canvas, x: Float, y: Float) {

        // With a zero size every draw and animation would be empty, so both this method and
        // setStatus log a warning and return.
        if (drawableSize == 0) {
            Log.w("DrawableStatusHolder", "Drawable size should be > 0 to draw something")
            return
        }

        workingStatusDrawable?.let {
            c.save()
            c.translate(x, y)
            // Centers the current bounds in the square: with size 40 and bounds width 20 the shift
            // is 20 - 10 = 10, while a swap frame at full height gets no vertical shift.
            c.translate(drawableSize / 2f - it.bounds.width() / 2f, drawableSize / 2f - it.bounds.height() / 2f)
            it.draw(c)
            c.restore()
        }

    }

    fun setStatus(status: XmppStatus, animate: Boolean) {

        if (drawableSize == 0) {
            Log.w("DrawableStatusHolder", "Drawable size should be > 0 to draw something")
            return
        }

        if (animate) {

            // Checks against the swap target if a swap is running, and against the shown status
            // otherwise, so sending the same status again does not restart an animation.
            if (pendingStatus == null) {
                if (currentStatus == status)
                    return
            } else if (pendingStatus == status)
                return

            // Stops any running animation first, so two animators never resize the same drawable
            // at once.
            statusAnimator?.cancel()

            // Leaving offline grows the icon in, going offline shrinks it out, and any other
            // change swaps the icons.
            statusAnimator = if (currentStatus == XmppStatus.OFFLINE && status != XmppStatus.OFFLINE)
                createShowAnimator(status)
            else if (currentStatus != XmppStatus.OFFLINE && status == XmppStatus.OFFLINE)
                createHideAnimator()
            else
                createSwapAnimator(status)

            statusAnimator?.start()

        } else {

            // Without animation the new icon appears at full size right away, and a status without
            // an icon leaves nothing to draw.
            statusAnimator?.cancel()
            currentStatus = status
            workingStatusDrawable = getStatusDrawable(status)?.apply {
                setBounds(0, 0, drawableSize, drawableSize)
            }

        }
    }

    private fun createShowAnimator(status: XmppStatus): ValueAnimator {
        return ValueAnimator.ofInt(0, drawableSize)
            .apply {
                duration = 100L
                addListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        // currentStatus changes as soon as the animation starts, and the bounds
                        // start at zero so nothing shows before the first update.
                        this@DrawableStatusHolder.currentStatus = status
                        workingStatusDrawable = getStatusDrawable(status)
                        workingStatusDrawable?.setBounds(0, 0, 0, 0)
                    }

                })
                addUpdateListener {
                    val size = it.animatedValue as Int
                    workingStatusDrawable?.setBounds(0, 0, size, size)
                    parentView.invalidate()
                }
            }
    }

    private fun createHideAnimator(): ValueAnimator {
        return ValueAnimator.ofInt(drawableSize, 0)
            .apply {
                duration = 100L
                addListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        this@DrawableStatusHolder.currentStatus = XmppStatus.OFFLINE
                        // Resets to full size so the hide always shrinks from the whole icon, even
                        // if a grow was cut short.
                        workingStatusDrawable?.setBounds(0, 0, drawableSize, drawableSize)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The drawable is dropped only once the shrink completes, so nothing stays
                        // drawn at zero size.
                        workingStatusDrawable = null
                    }
                })
                addUpdateListener {
                    val size = it.animatedValue as Int
                    workingStatusDrawable?.setBounds(0, 0, size, size)
                    parentView.invalidate()
                }
            }
    }

    private fun createSwapAnimator(status: XmppStatus): ValueAnimator {
        return ValueAnimator.ofInt(drawableSize, 0)
            .apply {
                duration = 100L
                // One reversed repeat runs the width from size to 0 and back to size, 200 ms in
                // total, with the icon switched at the turn.
                repeatCount = 1
                repeatMode = ValueAnimator.REVERSE
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        workingStatusDrawable?.setBounds(0, 0, drawableSize, drawableSize)
                        pendingStatus = status
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                        super.onAnimationRepeat(animation)
                        this@DrawableStatusHolder.currentStatus = status
                        this@DrawableStatusHolder.pendingStatus = null
                        // The new icon starts with zero width and full height, and the reversed
                        // half widens it back to drawableSize.
                        workingStatusDrawable = getStatusDrawable(status)?.apply {
                            setBounds(0, 0, 0, drawableSize)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        // Clears the target so a later request for the same status is not ignored
                        // as a duplicate.
                        pendingStatus = null
                    }
                })
                addUpdateListener {
                    val size = it.animatedValue as Int
                    // Only the width changes, which gives a horizontal squeeze; drawStatus keeps
                    // the narrowed icon centered.
                    workingStatusDrawable?.setBounds(0, 0, size, drawableSize)
                    parentView.invalidate()
                }
            }

    }

    /**
     * Returns null for a status whose icon is R.drawable.dummy; otherwise it creates a new vector
     * drawable on every call.
     */
    private fun getStatusDrawable(status: XmppStatus): Drawable? {
        return if (status.icon == R.drawable.dummy)
            null
        else
            VectorDrawableCompat.create(parentView.resources, status.icon, null)
    }

    fun clear(){
        // Drops any animation and icon and goes back to OFFLINE without invalidating the host
        // view.
        statusAnimator?.cancel()
        statusAnimator = null
        workingStatusDrawable = null
        currentStatus = XmppStatus.OFFLINE
    }

}
