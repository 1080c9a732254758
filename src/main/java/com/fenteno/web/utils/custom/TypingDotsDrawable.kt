package com.fenteno.web.utils.custom

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.fenteno.web.utilities.dip

/**
 * Three dots that rise one after another while someone is typing. The animation runs between
 * start and stop; the view is the drawable's callback, so it redraws on each frame.
 */
class TypingDotsDrawable(private val view: View) : Drawable(), Animatable {

    private val dotRadius = view.dip(2).toFloat()
    private val dotSpacing = view.dip(3).toFloat()
    private val jumpHeight = view.dip(3).toFloat()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progress = 0f

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidateSelf()
        }
    }

    init {
        callback = view
    }

    fun setColor(@ColorRes colorRes: Int) {
        paint.color = ContextCompat.getColor(view.context, colorRes)
        invalidateSelf()
    }

    override fun getIntrinsicWidth(): Int = (dotRadius * 6 + dotSpacing * 2).toInt()

    override fun getIntrinsicHeight(): Int = (dotRadius * 2 + jumpHeight).toInt()

    override fun draw(canvas: Canvas) {
        val baseY = bounds.top + (bounds.height() + jumpHeight) / 2f
        for (i in 0 until 3) {
            // Each dot's phase lags the previous one by a third of the cycle; it jumps during the
            // first half of its phase and rests during the second.
            val phase = (progress - i / 3f + 1f) % 1f
            val lift = if (phase < 0.5f) (1f - Math.abs(phase * 4f - 1f)) * jumpHeight else 0f
            val cx = bounds.left + dotRadius + i * (dotRadius * 2 + dotSpacing)
            canvas.drawCircle(cx, baseY - lift, dotRadius, paint)
        }
    }

    override fun start() {
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
        progress = 0f
        invalidateSelf()
    }

    override fun isRunning(): Boolean = animator.isRunning

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
