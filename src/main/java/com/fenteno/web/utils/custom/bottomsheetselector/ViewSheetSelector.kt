/*
 * Extends BottomSheetSelector so the peek height is at most half of the free window height. Once
 * the content is at least as tall as the sheet container and the sheet is expanded, the header
 * switches to a full-screen look. Both updateState and onContentChanged end in updateViewsState.
 * When a layout is pending, they run it only after that layout, so the height check uses measured
 * sizes. Insets pass through unchanged, and the keyboard is never hidden for new content or for
 * hiding.
 */
package com.fenteno.web.utils.custom.bottomsheetselector

import android.animation.Animator
import android.graphics.Rect
import android.view.View
import android.view.ViewPropertyAnimator
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utils.AppMetricsController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.math.min

class ViewSheetSelector<T : BottomSheetSelectorItem>(
    rootView: View,
    binder: BottomSheetHolderBinder<T>,
    callbacks: BottomSheetSelectorCallbacks<T>,
) : BottomSheetSelector<T>(rootView, binder, callbacks) {

    /**
     * Extra bottom space set by updateState; it is subtracted from the window height only while
     * the keyboard is hidden.
     */
    private var bottomOffset = 0

    /**
     * Full-screen and expanded: the header gets the system-bar top inset and the close button
     * grows in. The title slides right by headerMaxPadding over 300 ms, then swaps that
     * translation for real left padding. Any other state snaps everything back without animation.
     */
    private fun updateViewsState() {
        if (isFullScreen() && state == BottomSheetBehavior.STATE_EXPANDED) {
            flHeader.updatePadding(top = lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0)
            tvHeader.animate()
                .translationX(headerMaxPadding.toFloat())
                .setDuration(300)
                .doOn(
                    onStart = { animator ->
                        if (tvHeader.paddingLeft == headerMaxPadding) {
                            // The title already has the full padding, so the slide would move it
                            // twice as far; cancelling skips the slide.
                            animator?.cancel()
                        }
                    },
                    onEnd = {
                        tvHeader.translationX = 0f
                        tvHeader.updatePadding(left = headerMaxPadding)
                    },
                )
                .start()
            btnClose.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .start()
            LogUtils.d("UserHintsSelector", "Update view state to fullscreen")
        } else {
            // Cancel first so a running animation cannot later reapply the padding that is cleared
            // below.
            tvHeader.animate().cancel()
            btnClose.animate().cancel()
            flHeader.updatePadding(top = 0)
            tvHeader.updatePadding(left = 0)
            btnClose.alpha = 0f
            btnClose.scaleX = 0f
            btnClose.scaleY = 0f
            LogUtils.d("UserHintsSelector", "Update view state to no fullscreen")
        }
    }

    /**
     * Half of the window height left after the system-bar bottom inset and either the keyboard or
     * bottomOffset, capped at the content height. Example: window 2000, bar inset 100,
     * bottomOffset 200, no keyboard gives (2000-100-200)/2 = 850. With a keyboard inset of 800 it
     * gives (2000-800-100)/2 = 550, and bottomOffset is not used.
     */
    override fun calculateNewPeekHeight(): Int {
        val bottomOffset = lastInsets?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
        return if (lastInsets?.isVisible(WindowInsetsCompat.Type.ime()) == true) {
            min(calculateContentHeight(), (AppMetricsController.windowHeight - (lastInsets?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0) - bottomOffset) / 2)
        } else {
            min(calculateContentHeight(), (AppMetricsController.windowHeight - bottomOffset - this.bottomOffset) / 2)
        }
    }

    private fun isFullScreen(): Boolean {
        return calculateContentHeight() >= bottomSheetContainer.height
    }

    override fun onContentChanged() {
        super.onContentChanged()
        (bottomSheetContainer).let { view ->
            if (!ViewCompat.isLaidOut(view) || view.isLayoutRequested) {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // One-shot: removing itself keeps later layouts from running the header
                        // update again.
                        view.removeOnLayoutChangeListener(this)
                        updateViewsState()
                    }
                })
            } else {
                updateViewsState()
            }
        }
    }

    /**
     * Stores the offset before updatePeekHeight so the new peek height includes it, then refreshes
     * the header after the container's next layout.
     */
    fun updateState(bottomOffset: Int, relayout: Boolean) {
        this.bottomOffset = bottomOffset
        updatePeekHeight()
        if (relayout) {
            bottomSheetContainer.requestLayout()
        }
        bottomSheetContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                bottomSheetContainer.removeOnLayoutChangeListener(this)
                updateViewsState()
            }
        })
    }

    companion object {
        private fun ViewPropertyAnimator.doOn(
            onStart: (animator: Animator?) -> Unit,
            onEnd: (animator: Animator?) -> Unit,
        ): ViewPropertyAnimator {
            return setListener(
                object : Animator.AnimatorListener {

                    override fun onAnimationStart(animator: Animator) {
                        onStart(animator)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        onEnd(animator)
                    }

                    override fun onAnimationCancel(animator: Animator) {
                        // empty
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                        // empty
                    }
                }
            )
        }
    }

    override fun handleIncomingInsets(view: View, insets: WindowInsetsCompat, initialPadding: Rect): WindowInsetsCompat {
        return insets
    }

    override fun canTransformToolbar(bottomSheet: View, slideOffset: Float): Boolean {
        // A non-negative slide offset means the sheet is between collapsed and expanded rather
        // than moving toward hidden.
        return isFullScreen() && slideOffset >= 0f
    }

    override fun shouldHideKeyboard(reason: HideKeyboardReason): Boolean {
        return when (reason) {
            HideKeyboardReason.NEW_CONTENT -> false
            HideKeyboardReason.HIDDEN -> false
        }
    }

    private fun calculateContentHeight(): Int {
        // A layout height of -1 is MATCH_PARENT, so the view's own height says nothing about its
        // content. The header height, the list's full scroll range and insetsMinimumOffset are
        // summed instead.
        return if (bottomSheet.layoutParams.height == -1) {
            flHeader.height + rvContent.computeVerticalScrollRange() + insetsMinimumOffset
        } else {
            bottomSheet.height
        }
    }
}
