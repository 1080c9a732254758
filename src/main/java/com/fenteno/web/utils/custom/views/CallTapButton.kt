/*
 * Image button that appears and disappears by scaling both axes, with its clickability tied to
 * availability. setAvailable does nothing when the state is unchanged. isAvailable starts as true
 * so that the first call in init passes that check and starts the button hidden and unclickable.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator

import androidx.appcompat.widget.AppCompatImageView

class CallTapButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs) {

    private val overshootInterpolator = OvershootInterpolator()
    private val animationDuration = 200L

    private var availabilityAnimator: ViewPropertyAnimator? = null

    var isAvailable: Boolean = true
        /**
         * The private setter keeps isClickable in step with availability, so a hidden button can't
         * be tapped.
         */
        private set(newValue) {
            field = newValue
            isClickable = newValue
        }

    init {
        setAvailable(available = false, animated = false)
    }

    fun setAvailable(available: Boolean, animated: Boolean) {
        if (available != isAvailable) {
            isAvailable = available
            val scaleTarget = if (available) 1f else 0f

            // Cancel the previous animation so it can't finish later and override the new state.
            availabilityAnimator?.cancel()

            val animator = if (animated) {
                val animationRef = this
                animate()
                    .scaleX(scaleTarget)
                    .scaleY(scaleTarget)
                    .withStartAction {
                        // The button becomes visible at the start so the growth can be seen, and
                        // it is hidden only at the end of the shrink.
                        if (available && visibility != View.VISIBLE) {
                            animationRef.visibility = View.VISIBLE
                        }
                    }
                    .withEndAction {
                        if (!available && animationRef.visibility != View.INVISIBLE) {
                            animationRef.visibility = View.INVISIBLE
                        }
                    }
                    .setInterpolator(overshootInterpolator)
                    .setDuration(animationDuration)
            } else {
                // The immediate path sets scale and visibility directly and yields null, so no
                // animator is started or stored.
                scaleX = scaleTarget
                scaleY = scaleTarget
                visibility = if (available) View.VISIBLE else View.INVISIBLE
                null
            }

            if (animator != null) {
                animator.start()
                availabilityAnimator = animator
            }
        }
    }
}
