/*
 * Hosts a full-size EGL texture renderer with a camera-switch button on top, and shrinks the whole
 * view into a draggable rounded popup or grows it back to fullscreen. changeSelfCameraState scales
 * and translates the view about its top-left pivot, animating only while the view is visible, and
 * flips the popup flag that decides touch routing and outline clipping. In popup state, touches go
 * to the drag detector: onDrag moves the view and onDragFinished snaps it to a corner through
 * stickToClosestEdge. That snap uses the insets last passed to setInsets, so setInsets should be
 * called before the popup is shown or dragged.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.fenteno.web.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.logs.LogUtils
import com.fenteno.web.utils.custom.DragGestureDetector
import com.fenteno.web.utils.custom.views.texturerenderer.EglRendererTextureView
import kotlin.math.abs

class LocalFrameRendererView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr),
    DragGestureDetector.DragGestureListener {

    companion object {
        private const val TAG = "LocalFrameRendererView"
    }

    interface Callbacks {
        fun onSwitchCameraButtonClicked()
    }

    val rendererView: EglRendererTextureView = EglRendererTextureView(context)
    private val fullscreenWidth = context.resources.displayMetrics.widthPixels
    private val fullscreenHeight = context.resources.displayMetrics.heightPixels
    private var inPopupState = false
    private var isDragging = false
    private val overshootInterpolator = OvershootInterpolator()
    private val linearInterpolator = LinearInterpolator()
    private val resizeAnimationDuration = 200L
    private val translateAnimationDuration = 200L
    private val sideMargin = context.dip(8)
    private val changeCameraButtonBottomMargin = context.dip(23)
    private val dragGestureDetector = DragGestureDetector(context, this)
    private var stateAnimator: ViewPropertyAnimator? = null
    private val btnSwitchCamera = ImageView(context)
    private var callbacks: Callbacks? = null

    private var leftSideTopInset = 0
    private var leftSideBottomInset = 0
    private var rightSideTopInset = 0
    private var rightSideBottomInset = 0

    /**
     * Popup width is (dip(63) - sideMargin) * 2 as a fraction of screen width; with dip values of
     * 63 and 8 on a 1080 px screen this is 110 / 1080, about 0.102.
     */
    private val smallScale: Float = ((context.dip(63) - sideMargin) * 2f) / fullscreenWidth
    /**
     * Divided by the scale so the corners still look dip(7) wide after the view shrinks; with a
     * scale of 0.102 the unscaled radius is about 68.7.
     */
    private val roundCornersRadius = context.dip(7) / smallScale

    init {
        // Scaling about the top-left corner makes translationX/Y equal the popup's on-screen
        // top-left position, which the target and snap math depend on.
        this.pivotX = 0f
        this.pivotY = 0f

        this.isClickable = true
        this.isFocusable = true
        this.isFocusableInTouchMode = true

        addView(rendererView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(btnSwitchCamera, setupCameraSwitchButtonParams())

        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the unscaled measured size; clipping to this outline is only switched on in
                // popup state, through setInPopupState.
                outline.setRoundRect(0, 0, view.measuredWidth, view.measuredHeight, roundCornersRadius)
            }
        }
    }

    private fun setInPopupState(inPopupState: Boolean) {
        clipToOutline = inPopupState
        this.inPopupState = inPopupState
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only the popup is draggable; in fullscreen the default FrameLayout touch handling
        // applies.
        return if (inPopupState) {
            dragGestureDetector.onTouchEvent(ev)
        } else {
            super.onTouchEvent(ev)
        }
    }

    override fun onDrag(dx: Float, dy: Float) {
        isDragging = true
        // Deltas add straight to translation, so the popup follows the finger until onDragFinished
        // snaps it.
        translationX += dx
        translationY += dy
    }

    override fun onDragFinished() {
        isDragging = false
        stickToClosestEdge()
    }

    private fun setupCameraSwitchButtonParams(): ViewGroup.LayoutParams {
        // If the resource cannot be loaded, a transparent ColorDrawable is used instead.
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_vector_change_camera_no_background)
            ?: ColorDrawable(Color.TRANSPARENT)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        btnSwitchCamera.setImageDrawable(drawable)
        btnSwitchCamera.visibility = View.GONE
        btnSwitchCamera.setOnClickListener {
            callbacks?.onSwitchCameraButtonClicked()
        }

        // Size and bottom margin are divided by smallScale so that, once the parent is scaled
        // down, the button shows at its intrinsic drawable size; for example, a 48 px icon at
        // scale 0.1 gets a 480 px layout width.
        return LayoutParams(
            (drawable.intrinsicWidth * (1f / smallScale)).toInt(),
            (drawable.intrinsicHeight * (1f / smallScale)).toInt()
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            bottomMargin = (changeCameraButtonBottomMargin * (1f / smallScale)).toInt()
        }

    }

    /**
     * Does nothing if the view is already in the requested state. A previous state animation is
     * cancelled first so it cannot finish and overwrite the new target.
     */
    fun changeSelfCameraState(toPopup: Boolean) {
        if (!toPopup) {
            if (inPopupState) {
                stateAnimator?.cancel()

                // A hidden view gets no visible animation, so the properties are set directly
                // instead.
                if (visibility == View.VISIBLE) {
                    LogUtils.d(TAG, "changing local camera to fullscreen with animation")
                    stateAnimator = animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .translationX(0f)
                        .translationY(0f)
                        .setDuration(resizeAnimationDuration)
                        .setInterpolator(linearInterpolator)
                        .withStartAction {
                            // Runs at animation start, so dragging and clipping stop as soon as
                            // the view starts to grow.
                            setInPopupState(false)
                            btnSwitchCamera.visibility = View.GONE
                        }
                    stateAnimator?.start()
                } else {
                    LogUtils.d(TAG, "changing local camera to fullscreen w/o animation")
                    btnSwitchCamera.visibility = View.GONE
                    scaleX = 1f
                    scaleY = 1f
                    translationX = 0f
                    translationY = 0f
                    setInPopupState(false)
                }
            }
        } else {
            if (!inPopupState) {

                // Places the popup at the right edge, sideMargin in from it; for example, width
                // 1080 and scale 0.102 give a scaled width of 110, so targetX = 1080 - 8 - 110 =
                // 962. Y sits rightSideBottomInset above the screen bottom.
                val targetX = fullscreenWidth - sideMargin - (fullscreenWidth * smallScale).toInt().toFloat()
                val targetY = fullscreenHeight - rightSideBottomInset - (fullscreenHeight * smallScale).toInt().toFloat()

                stateAnimator?.cancel()

                if (visibility == View.VISIBLE) {
                    LogUtils.d(TAG, "changing local camera to small with animation")

                    stateAnimator = animate()
                        .scaleX(smallScale)
                        .scaleY(smallScale)
                        .translationX(targetX)
                        .translationY(targetY)
                        .setDuration(resizeAnimationDuration)
                        .setInterpolator(linearInterpolator)
                        .withStartAction {
                            // Popup mode starts with the animation, so dragging works mid-shrink,
                            // but the button only appears once the popup reaches its final size.
                            setInPopupState(true)
                        }
                        .withEndAction {
                            btnSwitchCamera.visibility = View.VISIBLE
                        }
                    stateAnimator?.start()
                } else {
                    LogUtils.d(TAG, "changing local camera to small w/o animation")
                    btnSwitchCamera.visibility = View.VISIBLE
                    scaleX = smallScale
                    scaleY = smallScale
                    translationX = targetX
                    translationY = targetY
                    setInPopupState(true)
                }
            }
        }
    }

    /**
     * Stored values are only read on the next switch to popup and on the next snap; an
     * already-placed popup does not move when they change.
     */
    fun setInsets(leftSideTopInset: Int, rightSideTopInset: Int, leftSideBottomInset: Int, rightSideBottomInset: Int) {
        this.leftSideTopInset = leftSideTopInset
        this.leftSideBottomInset = leftSideBottomInset
        this.rightSideTopInset = rightSideTopInset
        this.rightSideBottomInset = rightSideBottomInset
    }

    fun setCallbacksListener(l: Callbacks) {
        this.callbacks = l
    }

    // Moves the popup to the nearest side, then to the nearest top/bottom position within that side's insets
    fun stickToClosestEdge() {
        // Compares the popup's center with the left and right margin lines. For example, with a
        // scaled width of 110 and translationX 600, centerX is 655, which is 647 from 8 and 417
        // from 1072, so the popup goes right to x = 1072 - 110 = 962.
        if (!inPopupState) return
        val leftEdgePos = sideMargin.toFloat()
        val rightEdgePos = (fullscreenWidth - sideMargin).toFloat()
        val centerX = translationX + (fullscreenWidth * smallScale) / 2f
        val centerY = translationY + (fullscreenHeight * smallScale) / 2f
        val x = if (abs(centerX - leftEdgePos) < abs(centerX - rightEdgePos)) {
            leftEdgePos
        } else {
            rightEdgePos - (fullscreenWidth * smallScale)
        }
        val topEdgePos: Float
        val bottomEdgePos: Float
        // An exact float comparison is reliable here, because x was assigned leftEdgePos itself on
        // the left branch.
        if (x == leftEdgePos) {
            topEdgePos = leftSideTopInset.toFloat()
            bottomEdgePos = (fullscreenHeight - leftSideBottomInset).toFloat()
        } else {
            topEdgePos = rightSideTopInset.toFloat()
            bottomEdgePos = (fullscreenHeight - rightSideBottomInset).toFloat()
        }
        // The vertical choice works the same way, but between the chosen side's top inset and its
        // bottom limit, with the bottom position moved up by the scaled height.
        val y = if (abs(centerY - topEdgePos) < abs(centerY - bottomEdgePos)) {
            topEdgePos
        } else {
            bottomEdgePos - (fullscreenHeight * smallScale)
        }
        // The overshoot interpolator makes the popup slightly pass the edge and settle back into
        // place.
        stateAnimator = animate()
            .setInterpolator(overshootInterpolator)
            .setDuration(translateAnimationDuration)
            .translationX(x)
            .translationY(y)
        stateAnimator?.start()
    }
}
