/*
 * Rounded text label naming a remote participant, shown and hidden by scaling horizontally.
 * changeState moves scaleX toward 1 or 0 and switches visibility at the edges of the animation.
 * setTopInset places the label a fixed margin below a given inset. stateAnimator and insetAnimator
 * both hold the object returned by animate(), so cancelling one also stops a scale or translation
 * started through the other.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

import androidx.appcompat.widget.AppCompatTextView

import com.fenteno.web.R
import com.fenteno.web.utilities.dip

class CallRemoteMicInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatTextView(context, attrs) {

    private val linearInterpolator = LinearInterpolator()
    private val overshootInterpolator = OvershootInterpolator()

    private val topMargin = dip(context, 12)

    /**
     * Kept so that a new state change can cancel the previous one before starting.
     */
    private var stateAnimator: ViewPropertyAnimator? = null
    private var insetAnimator: ViewPropertyAnimator? = null

    init {
        setTextColor(Color.WHITE)
        setTextSize(14f)
        setBackgroundResource(R.drawable.shape_call_remote_mic_info_background)
        gravity = Gravity.CENTER

        val verticalPadding = dip(context, 8)
        val horizontalPadding = dip(context, 12)
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    fun changeState(visible: Boolean, animated: Boolean) {
        val scaleTarget = if (visible)  1f else 0f

        // Only scaleX is compared with the target. If the label is already at the target scale,
        // the else branch sets visibility directly without animating.
        if (animated && scaleX != scaleTarget) {
            val interpolator =
                if (visible) {
                    overshootInterpolator
                } else {
                    linearInterpolator
                }

            val duration = if (visible) {
                200L
            } else {
                100L
            }

            stateAnimator?.cancel()
            val animationRef = this

            val animator = animate()
                .scaleX(scaleTarget)
                .withStartAction {
                    // The label becomes visible at the start so the growth can be seen. The end
                    // action hides it only after it has shrunk.
                    if (visible && animationRef.visibility != View.VISIBLE) {
                        animationRef.visibility = View.VISIBLE
                    }
                }
                .withEndAction {
                    if (!visible && animationRef.visibility != View.INVISIBLE) {
                        animationRef.visibility = View.INVISIBLE
                    }
                }
                .setDuration(duration)
                .setInterpolator(interpolator)

            animator.start()
            stateAnimator = animator
        } else {
            // Cancel first so a running animation can't overwrite the immediate values afterwards.
            stateAnimator?.cancel()
            scaleX = scaleTarget
            visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setTopInset(inset: Int) {
        // For example, an inset of 24 px plus a 12 dp margin (36 px at density 3) gives
        // translationY 60.
        val target: Float = (inset + topMargin).toFloat()

        // When the label is hidden it jumps straight to the target, since the motion would not be
        // seen.
        if (visibility == View.VISIBLE) {
            val animator = animate()
                .translationY(target)
                .setDuration(200L)
                .setInterpolator(overshootInterpolator)

            animator.start()
            insetAnimator = animator
        } else {
            translationY = target
        }
    }

    fun setName(name: String) {
        text =
            context.getString(R.string.activity_call_remote_mic_off_info, name)
    }
}
