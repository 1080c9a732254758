/*
 * Draws a row or column of chevron arrows whose alphas pulse in a staggered loop. init sizes the
 * alpha array, builds an AnimatorSet whose animators write into that array, and sets the path and
 * color. start and stop run or cancel the set, and a listener flips the animating flag. While that
 * flag is set, onDraw keeps invalidating and repaints the one shared path at successive offsets.
 * start does nothing before init, because the set is still null.
 */
package com.fenteno.web.inputview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import androidx.annotation.ColorInt
import com.fenteno.web.utilities.dip

class RunningArrowsView(context: Context) : View(context) {
    private val arrowLength = dip(context, 7).toFloat()
    private val arrowWidth = dip(context, 12).toFloat()
    private val margin = dip(context, 1)
    private var arrowsCount: Int = 3
    /**
     * Alpha for each arrow: 64 at rest and up to 255 at the peak. init replaces the array and the
     * animator listeners write into it.
     */
    private var arrowAlphas: IntArray = IntArray(arrowsCount) { 64 }
    private val arrowsPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = dip(context, 2).toFloat()
    }
    private val arrowPath = Path()
    private var orientation = ORIENTATION_RIGHT

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width: Int
        val height: Int
        when (orientation) {
            ORIENTATION_BOTTOM, ORIENTATION_TOP -> {
                width = arrowWidth.toInt()
                // The length along the run is every arrow plus the gaps between them, e.g. 3
                // arrows of 7dp with 1dp margins give 3*7+2*1 = 23dp. The measure specs are not
                // consulted.
                height = (arrowsCount * arrowLength + (arrowsCount - 1) * margin).toInt()
            }
            ORIENTATION_RIGHT, ORIENTATION_LEFT -> {
                width = (arrowsCount * arrowLength + (arrowsCount - 1) * margin).toInt()
                height = arrowWidth.toInt()
            }
            else -> {
                width = 0
                height = 0
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()

        // Iterating the reversed array draws the last index at the origin and index 0 at the
        // farthest offset. The translations add up because the canvas is restored only after the
        // loop.
        for (i in arrowAlphas.reversed()) {
            arrowsPaint.alpha = i
            canvas.drawPath(arrowPath, arrowsPaint)

            when (orientation) {
                ORIENTATION_BOTTOM, ORIENTATION_TOP -> {
                    canvas.translate(0f, arrowLength + margin)
                }
                ORIENTATION_RIGHT, ORIENTATION_LEFT -> {
                    canvas.translate(arrowLength + margin, 0f)
                }
            }
        }

        canvas.restore()

        // Keeps requesting frames while the set runs, so the alphas changed by the animators get
        // painted.
        if (animating) {
            invalidate()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    private var arrowAnimatorSet: AnimatorSet? = null
    private var animating = false

    fun stop() {
        arrowAnimatorSet?.cancel()
    }

    fun start() {
        // The flag keeps a running set from being restarted.
        if (!animating) {
            arrowAnimatorSet?.apply {
                start()
                requestLayout()
                invalidate()
            }
        }
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        arrowPath.reset()
        when (orientation) {
            ORIENTATION_BOTTOM -> {
                arrowPath.lineTo(arrowWidth / 2, arrowLength)
                arrowPath.lineTo(arrowWidth, 0f)
            }
            ORIENTATION_LEFT -> {
                arrowPath.moveTo(arrowLength, arrowWidth)
                arrowPath.lineTo(0f, arrowWidth / 2)
                arrowPath.lineTo(arrowLength, 0f)
            }
            ORIENTATION_TOP -> {
                arrowPath.moveTo(0f, arrowLength)
                arrowPath.lineTo(arrowWidth / 2, 0f)
                arrowPath.lineTo(arrowWidth, arrowLength)
            }
            ORIENTATION_RIGHT -> {
                // Right-pointing chevron: from the top-left corner to the middle of the far edge
                // and back to the bottom-left, inside an arrowLength by arrowWidth box.
                arrowPath.lineTo(arrowLength, arrowWidth / 2)
                arrowPath.lineTo(0f, arrowWidth)
            }
        }
    }

    fun setColor(@ColorInt color: Int) {
        arrowsPaint.color = color
    }

    fun init(count: Int, orientation: Int, color: Int) {
        arrowsCount = count
        arrowAlphas = IntArray(count) { 64 }

        arrowAnimatorSet = AnimatorSet().apply {
            playTogether(
                arrowAlphas.indices.map { index ->
                    ValueAnimator.ofInt(64, 255, 64).apply {
                        duration = 150L + arrowsCount * 300L
                        startDelay = index * 300L
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = ValueAnimator.INFINITE
                        addUpdateListener {
                            arrowAlphas[index] = it.animatedValue as Int
                        }
                    }
                }
            )
        }
        // The flag drives onDraw's redraw loop. It is cleared only on cancel, which comes from
        // stop, including when the view is detached.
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

    companion object {
        private const val ORIENTATION_BOTTOM = 0
        private const val ORIENTATION_TOP = 1
        private const val ORIENTATION_LEFT = 2
        private const val ORIENTATION_RIGHT = 3
    }
}
