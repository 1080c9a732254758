package com.fenteno.web.pictureviewer.pager.animation

import android.graphics.RectF
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

/**
 * Base class for open and close animations.
 *
 *
 * [outView] - is a base view to shared animation. Its location is where the animation starts or ends.
 *
 * [inView] - is the view that is animated between its own bounds and the location of [outView].
 *
 * There are three interfaces:
 *  - [AnimationStartListener]
 *  - [AnimationUpdateListener]
 *  - [AnimationEndListener]
 *
 * You are able to add your listeners to [SharedViewAnimation] object.
 *
 * You might implement your own [open / close] animation.
 * Use [forceAnimation] to apply your listeners,
 * use [runAnimation] for translate, scale animations.
 */
abstract class SharedViewAnimation(outView: OutView, protected val inView: View) {

    private var animationStartListener: AnimationStartListener? = null
    private var animationUpdateListener: AnimationUpdateListener? = null
    private var animationEndListener: AnimationEndListener? = null

    private val outViewLocation = RectF()

    /**
     * The out view's bounds are read once here, so every later calculation uses where it was when
     * this object was built.
     */
    init {
        outView.getViewLocation(outViewLocation)
    }

    fun setAnimationStartListener(animationStartListener: AnimationStartListener?) {
        this.animationStartListener = animationStartListener
    }

    fun setAnimationUpdateListener(animationUpdateListener: AnimationUpdateListener?) {
        this.animationUpdateListener = animationUpdateListener
    }

    fun setAnimationEndListener(animationEndListener: AnimationEndListener?) {
        this.animationEndListener = animationEndListener
    }


    /**
     * Start animation
     */
    abstract fun start()

    /**
     * Just notify all listeners with the final animation value
     */
    protected fun forceAnimation() {
        // Listeners get the same start, update(1F), end sequence as a real run, but synchronously
        // and without moving or scaling the view.
        animationStartListener?.onAnimationStart()
        animationUpdateListener?.onAnimationUpdate(1F)
        animationEndListener?.onAnimationEnd()
    }

    /**
     * Run animation, according to transmitted parameters.
     * @param x - final value for X translation
     * @param y - final value for Y translation
     * @param scale - final value for X, Y scaling
     * @param updateListener - run on animation update
     * @param endAction - run when animation was ended
     */
    protected fun runAnimation(x: Float, y: Float, scale: Float, updateListener: (value: Float) -> Unit, endAction: (() -> Unit)?) {
        // x and y are absolute targets; one scale drives both axes, so the view keeps its aspect
        // ratio.
        inView.animate()
            .x(x)
            .y(y)
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(250)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setUpdateListener {
                // The animator's value runs from 0 to 1 with the interpolator applied, so callers
                // can use it as progress.
                val value = it.animatedValue as Float
                // The caller's update runs first, so the registered listener sees the clip for
                // this frame already set.
                updateListener.invoke(value)
                this.animationUpdateListener?.onAnimationUpdate(value)
            }
            .withStartAction {
                this.animationStartListener?.onAnimationStart()
            }
            .withEndAction {
                // The caller's end action runs before the end listener, e.g. the clip is already
                // cleared when it fires.
                endAction?.invoke()
                this.animationEndListener?.onAnimationEnd()
            }
            .start()
    }


    /**
     * Calculate necessary parameters for scale animation, when height is greater or equal to width
     */
    protected fun calcAnimationDataForVerticalView(height: Int, width: Int): AnimationData {
        // The picture fills the view height, and its shown width is capped at the view width. With
        // the default centre pivot, (w - w*s)/2 turns the scaled edge into x. Example: view
        // 1000x2000, picture 500x1500, out width 200: shown width 666.7, scale 0.3, endX = left -
        // 350 - 50.
        val viewHeight = inView.height
        val viewWidth = inView.width.toFloat()

        val playScaledHeight = viewHeight.toFloat()
        val aspectRatio = width / height.toFloat()
        val playScaledWidth = if (aspectRatio > viewWidth / playScaledHeight) viewWidth else aspectRatio * playScaledHeight

        // Scales the shown picture width to the out view width.
        val scaleFactor = outViewLocation.width() / playScaledWidth

        val endX = outViewLocation.left - (inView.width - inView.width * scaleFactor) / 2 - (viewWidth - playScaledWidth) / 2 * scaleFactor
        // The last term centres the scaled view height on the out view height.
        val endY = outViewLocation.top - (inView.height - inView.height * scaleFactor) / 2 - (inView.height * scaleFactor - outViewLocation.height()) / 2

        val clipOffset = (inView.height - playScaledWidth.toInt()) / 2

        return AnimationData(endX, endY, scaleFactor, clipOffset)
    }

    /**
     * Calculate necessary parameters for scale animation, when height is less than a width
     */
    protected fun calcAnimationDataForHorizontalView(height: Int, width: Int): AnimationData {
        val viewHeight = inView.height

        val playScaledWidth = inView.width.toFloat()
        val playScaledHeight = minOf(height / width.toFloat() * playScaledWidth, viewHeight.toFloat())

        val scaleFactor = outViewLocation.height() / playScaledHeight

        val endX = outViewLocation.left - (inView.width - inView.width * scaleFactor) / 2 - (inView.width * scaleFactor - outViewLocation.width()) / 2
        val endY = outViewLocation.top - (inView.height - inView.height * scaleFactor) / 2 - (viewHeight - playScaledHeight) / 2 * scaleFactor

        // Integer division, so an odd difference drops half a pixel.
        val clipOffset = (inView.width - playScaledHeight.toInt()) / 2

        return AnimationData(endX, endY, scaleFactor, clipOffset)
    }


    companion object

    /**
     * Abstraction to get the location of a View for animation and to change its visibility.
     */
    interface OutView {
        fun getViewLocation(location: RectF)
        fun setVisibility(isVisible: Boolean)
    }

    fun interface AnimationStartListener {
        fun onAnimationStart()
    }

    fun interface AnimationUpdateListener {
        fun onAnimationUpdate(value: Float)
    }

    fun interface AnimationEndListener {
        fun onAnimationEnd()
    }

    /**
     * Data class with all necessary information for translate / scale image
     */
    protected data class AnimationData(val x: Float, val y: Float, val scaleFactor: Float, val clipOffset: Int)
}
