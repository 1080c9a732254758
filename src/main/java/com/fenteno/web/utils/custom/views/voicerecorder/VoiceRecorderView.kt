/*
 * Runs the recording strip of a hold-to-record voice control: a stopwatch that slides in from the
 * left, a trash button that scales in at the centre, running arrows that slide in from the right,
 * and a lock icon painted in a clipped band above the view's top edge. The caller drives start,
 * stop and lock. Each transition builds one ValueAnimator through createAnimator, which moves all
 * four elements together from wherever they currently are. Outcomes go out through Listener, and
 * lock hides the arrows and lock icon while making the trash button able to cancel.
 */
package com.fenteno.web.utils.custom.views.voicerecorder

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.fenteno.web.R
import com.fenteno.web.utils.dip
import com.fenteno.web.utils.getBoundedDrawable
import com.fenteno.web.utils.setSelectableItemBackground
import com.fenteno.web.utils.custom.views.RunningArrowsView
import com.fenteno.web.utils.custom.views.StopwatchView

class VoiceRecorderView
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context) {

    interface Listener {
        fun onRecordingStarted()
        fun onRecordingLocked()
        fun onRecordingCanceled()
        fun onRecordingStopped()
        fun onRecordingFinished(duration: Long)
    }

    private val leftPadding = context.dip(16)
    // Both paddings are also added to the slide distance, so the stopwatch and arrows fully leave
    // the view when hidden.
    private val rightPadding = context.dip(100)

    private val rightLockDrawableMargin = context.dip(8)
    private val trashButtonSize = context.dip(50)
    // Start raises the lock icon to minus its height plus this 1 dp.
    private val lockIconDive = context.dip(1).toFloat()

    // Recordings shorter than this many milliseconds are reported as canceled rather than
    // finished.
    private val minimumRecordDuration = 800L

    val animationsDuration = 200L

    private val btnTrash = ImageView(context)
    private val stopwatch = StopwatchView(context)
    private val arrows = RunningArrowsView(context)

    private val lockDrawable = context.getBoundedDrawable(R.drawable.ic_vector_voice_recorder_lock) ?: ColorDrawable(0)

    // Only stored for callers through getLockDownEventTime; nothing in this view reads it.
    private var lockDownEventTime = 0L;
    // Vertical offset of the lock icon: 0 when hidden, negative while raised.
    private var lockDrawablePositionY = 0f

    private val overshootInterpolator = OvershootInterpolator()
    private val linearInterpolator = LinearInterpolator()

    private var animator: ValueAnimator? = null

    private var listener: Listener? = null

    private val clipRect = RectF()

    private var isRecordingLocked = false

    init {
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        keepScreenOn = true

        setupStopwatch()
        setupTrashButton()
        setupArrows()

        // Child widths are known only after layout, so the off-screen starting positions are
        // applied just before the first draw.
        OneShotPreDrawListener.add(this) {
            resetViewsPositions()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The clip is a band at the right margin, one icon wide and 1.15 icon heights tall, ending
        // 1 px above the top. At offset 0 the icon falls outside it and only shows once raised.
        clipRect.set(
                w.toFloat() - rightLockDrawableMargin - lockDrawable.intrinsicWidth,
                -(lockDrawable.intrinsicHeight + lockDrawable.intrinsicHeight * 0.15f),
                w.toFloat() - rightLockDrawableMargin.toFloat(),
                -1f
        )
    }

    override fun onDraw(c: Canvas) {
        // Once locked the lock icon is not painted at all.
        if (isRecordingLocked) return

        c.save()
        c.clipRect(clipRect)
        c.translate(
                width.toFloat() - rightLockDrawableMargin - lockDrawable.intrinsicWidth,
                lockDrawablePositionY
        )
        lockDrawable.draw(c)
        c.restore()
    }

    private fun createAnimator(
            scaleTarget: Float,
            stopwatchTarget: Float,
            arrowsTarget: Float,
            lockTarget: Float,
            interpolator: Interpolator,
            duration: Long,
            onEnd: (() -> Unit)? = null
    ): ValueAnimator {
        // Start values are read when the animator is built, so a transition begun mid-animation
        // continues from the current positions instead of jumping.
        val startScale = btnTrash.scaleX
        val stopwatchStart = stopwatch.translationX
        val arrowsStart = arrows.translationX
        val lockStart = lockDrawablePositionY

        return ValueAnimator.ofFloat(0f, 1f).apply {
            this.interpolator = interpolator
            this.duration = duration

            addUpdateListener {
                val value = it.animatedValue as Float
                // Each property is a linear blend by the animated fraction. With
                // OvershootInterpolator the fraction briefly exceeds 1, so the trash button grows
                // past full scale before settling.
                val scale = startScale + (scaleTarget - startScale) * value
                btnTrash.scaleX = scale
                btnTrash.scaleY = scale
                stopwatch.translationX = stopwatchStart + (stopwatchTarget - stopwatchStart) * value
                arrows.translationX = arrowsStart + (arrowsTarget - arrowsStart) * value
                this@VoiceRecorderView.lockDrawablePositionY = lockStart + value * (lockTarget - lockStart)
                // The lock icon is painted by this view's onDraw rather than by a child, so moving
                // it needs an explicit invalidate.
                if (!isRecordingLocked) invalidate()
            }
            if (onEnd != null) {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) = onEnd()
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationStart(animation: Animator) = Unit
                })
            }
        }
    }

    private fun setupStopwatch() {
        val size = ViewGroup.LayoutParams.WRAP_CONTENT
        FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER_VERTICAL
            setMargins(leftPadding, 0, 0, 0)
        }.let {
            addView(stopwatch, it)
        }
    }
    private fun setupTrashButton() {
        btnTrash.setSelectableItemBackground(true)
        btnTrash.setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.ic_vector_voice_recorder_trash, null)
        )
        btnTrash.scaleType = ImageView.ScaleType.CENTER

        btnTrash.setOnClickListener {
            // Taps while unlocked or idle do nothing; only a locked recording is cancelled here.
            if (isRecording() && isRecordingLocked) stop(true)
        }

        FrameLayout.LayoutParams(trashButtonSize, trashButtonSize).apply {
            gravity = Gravity.CENTER
        }.let {
            addView(btnTrash, it)
        }
    }

    private fun setupArrows() {
        arrows.init(5, 2, ContextCompat.getColor(context, R.color.on_background_normal))
        val size = ViewGroup.LayoutParams.WRAP_CONTENT
        FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            setMargins(0, 0, rightPadding, 0)
        }.let {
            addView(arrows, it)
        }
    }

    private fun resetViewsPositions() {
        btnTrash.scaleX = 0f
        btnTrash.scaleY = 0f
        // Places the stopwatch just past the left edge by its width plus margin; the arrows go
        // past the right edge the same way.
        stopwatch.translationX = -(leftPadding + stopwatch.width).toFloat()
        arrows.translationX = (rightPadding + arrows.width).toFloat()
    }

    fun setListener(l: Listener) {
        listener = l
    }

    fun start() {
        visibility = VISIBLE
        arrows.visibility = VISIBLE
        stopwatch.visibility = VISIBLE
        btnTrash.visibility = VISIBLE

        // Cancelling also ends the animator, so the stop animation's end action (hiding this
        // view) is removed first.
        animator?.removeAllListeners()
        animator?.cancel()
        // Targets full trash scale and zero offsets, and raises the lock, with overshoot.
        animator = createAnimator(1f, 0f, 0f, -(lockDrawable.intrinsicHeight - lockIconDive), overshootInterpolator, animationsDuration).apply { start() }
        stopwatch.start()
        arrows.start()
        listener?.onRecordingStarted()
    }

    fun stop(cancelled: Boolean) {
        // No listener removal is needed here, because the start animation carries no end action.
        animator?.cancel()
        // GONE and the lock reset are applied only when the hide animation finishes, so
        // isRecordingLocked stays true until then.
        animator = createAnimator(0f, -(leftPadding + stopwatch.width).toFloat(), (rightPadding + arrows.width).toFloat(), 0f, linearInterpolator, animationsDuration) {
            visibility = GONE
            isRecordingLocked = false
        }.apply { start() }

        arrows.stop()
        val elapsed = stopwatch.stop()

        listener?.apply {
            onRecordingStopped()
            // onRecordingStopped always comes first, then exactly one of the other two. For
            // example, 500 ms is reported as canceled even when cancelled is false, while 1200 ms
            // gives onRecordingFinished(1200).
            if (cancelled || elapsed < minimumRecordDuration) {
                onRecordingCanceled()
            } else {
                onRecordingFinished(elapsed)
            }
        }
    }

    fun lock(lockDownEventTime: Long) {
        // The flag stops onDraw from painting the lock and stops animator updates from
        // invalidating; the invalidate below clears the icon already drawn.
        isRecordingLocked = true
        this.lockDownEventTime = lockDownEventTime
        arrows.stop()
        arrows.visibility = GONE
        invalidate()
        listener?.onRecordingLocked()
    }

    // Reflects the stopwatch's own running state rather than a flag kept in this view.
    fun isRecording() = stopwatch.isRunning

    fun isRecordingLocked() = isRecordingLocked
    fun getLockDownEventTime() = lockDownEventTime
}
