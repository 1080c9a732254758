/*
 * Custom view that draws a line of chevron arrows whose alpha values pulse one after another. init
 * sizes the alpha array, builds one repeating ValueAnimator per arrow inside an AnimatorSet, and
 * sets the path and color, so it must run before start has any effect. The animators only write
 * into arrowAlphas. The pulsing becomes visible because onDraw keeps calling invalidate while the
 * animating flag is true, and that flag is set by the set's start and cancel callbacks.
 * Orientations 0 and 1 stack the arrows vertically, and 2 and 3 lay them out horizontally.
 */
package com.fenteno.web.utils.custom.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.annotation.ColorInt
import com.fenteno.web.utils.dip

class RunningArrowsView(context: Context) : View(context) {
    private val arrowLength: Float = dip(context, 7).toFloat()
    private val arrowWidth: Float = dip(context, 12).toFloat()
    private val margin: Int = dip(context, 1)

    private var arrowsCount: Int = 3
    /**
     * One alpha per arrow, starting at 0x40; init replaces it together with arrowsCount.
     */
    private var arrowAlphas = (0 until arrowsCount).map { 0x40 }.toIntArray()
    private val arrowsPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xFFFFFFFF.toInt()
        style = Paint.Style.STROKE
        strokeWidth = dip(context, 2).toFloat()
    }
    private val arrowPath = Path()

    private var arrowAnimatorSet: AnimatorSet? = null
    private var animating = false

    /**
     * Until setOrientation or init runs, arrowPath is empty and nothing visible is drawn.
     */
    private var orientation = 3

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val height: Int
        when (orientation) {
            0, 1 -> {
                width = arrowWidth.toInt()
                // Arrows plus gaps run along the axis. With 3 arrows, length 7 and margin 1, that
                // is 3*7 + 2*1 = 23, while arrowWidth spans the cross axis.
                height = (arrowLength * arrowsCount + margin * (arrowsCount - 1)).toInt()
            }
            2, 3 -> {
                width = (arrowLength * arrowsCount + margin * (arrowsCount - 1)).toInt()
                height = arrowWidth.toInt()
            }
            else -> {
                height = 0
                width = 0
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Arrows are drawn from the last alpha to the first, each followed by one arrow step of
        // translation, so index 0 ends up furthest along the axis. save and restore undo the
        // shifts.
        arrowAlphas.reversed().forEach {
            arrowsPaint.alpha = it
            canvas.drawPath(arrowPath, arrowsPaint)
            when (orientation) {
                0, 1 -> canvas.translate(0f, arrowLength + margin)
                2, 3 -> canvas.translate(arrowLength + margin, 0f)
            }
        }
        canvas.restore()
        if (animating) {
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    fun stop() {
        arrowAnimatorSet?.cancel()
    }

    fun start() {
        // animating turns true only in the set's onAnimationStart callback. If init has not
        // created a set, this does nothing.
        if (!animating) {
            arrowAnimatorSet?.let {
                it.start()
                requestLayout()
                invalidate()
            }
        }
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        arrowPath.reset()
        // After reset, paths start at the origin, so the cases without moveTo begin at (0, 0).
        // Pointing down traces (0, 0), then (width/2, length), then (width, 0).
        when (orientation) {
            0 -> {
                // arrow pointing down
                arrowPath.lineTo(arrowWidth / 2, arrowLength)
                arrowPath.lineTo(arrowWidth, 0f)
            }
            1 -> {
                // arrow pointing up
                arrowPath.moveTo(0f, arrowLength)
                arrowPath.lineTo(arrowWidth / 2, 0f)
                arrowPath.lineTo(arrowWidth, arrowLength)
            }
            2 -> {
                // LEFT
                arrowPath.moveTo(arrowLength, arrowWidth)
                arrowPath.lineTo(0f, arrowWidth / 2)
                arrowPath.lineTo(arrowLength, 0f)
            }
            3 -> {
                // RIGHT
                arrowPath.lineTo(arrowLength, arrowWidth / 2)
                arrowPath.lineTo(0f, arrowWidth)
            }
        }
    }

    fun setColor(color: Int) {
        arrowsPaint.color = color
    }

    fun init(
        arrowsCount: Int,
        orientation: Int,
        @ColorInt color: Int
    ) {
        this.arrowsCount = arrowsCount
        arrowAlphas = (0 until arrowsCount).map { 0x40 }.toIntArray()
        arrowAnimatorSet = AnimatorSet()
        arrowAnimatorSet?.playTogether(arrowAlphas.indices.map { i ->
            ValueAnimator.ofInt(0x40, 0xFF, 0x40).apply {
                // With 3 arrows each cycle takes 150 + 900 = 1050 ms, and the arrows start at 0,
                // 300 and 600 ms, so their peaks stay staggered across repeats.
                duration = 150L + arrowsCount * 300L
                startDelay = i * 300L
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    arrowAlphas[i] = it.animatedValue as Int
                }
            }
        })
        arrowAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                animating = true
            }

            override fun onAnimationCancel(animation: Animator) {
                animating = false
            }
        })
        setOrientation(orientation)
        setColor(color)
    }
}
