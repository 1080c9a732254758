/*
 * A FrameLayout overlay for press-and-hold voice recording: a stopwatch slides in from the left,
 * running arrows slide in from the right, a trash button scales up in the centre, and a lock icon
 * rises above the view's top edge. start() and stop() each build one ValueAnimator through
 * createAnimator, which moves all four parts from their current values, so a new animation
 * continues from wherever a cancelled one stopped. Whether a recording is running is read from the
 * stopwatch. stop() passes the measured duration to the Listener. lock() hides the arrows and the
 * icon.
 */
package com.fenteno.web.inputview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.graphics.withSave
import androidx.core.view.OneShotPreDrawListener
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable
import com.fenteno.web.utilities.setSelectableItemBackground

class VoiceRecorderView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context) {
    private val leftPadding = context.dip(16)
    private val rightPadding = context.dip(100)
    private val rightLockDrawableMargin = context.dip(8)
    private val trashButtonSize = context.dip(50)
    /**
     * The lock icon's raised position is one full icon height minus this 1dp above the top, so its
     * lower edge dips slightly into the clipped-off band.
     */
    private val lockIconDive = context.dip(1).toFloat()

    /** Minimum time required for acting a recording as a success. */
    private val minimumRecordDuration = 800L
    /** Animation duration. */
    val animationsDuration = 200L

    private val btnTrash = ImageView(context)
    private val stopwatch = StopwatchView(context)
    private val arrows = RunningArrowsView(context)
    private val lockDrawable = context.getBoundedDrawable(R.drawable.ic_vector_voice_recorder_lock) ?: ColorDrawable(Color.TRANSPARENT)

    private val overshootInterpolator = OvershootInterpolator()
    private val linearInterpolator = LinearInterpolator()

    private val clipRect = RectF()

    /** `true` if recording is locked until the user stops it. */
    var isRecordingLocked = false
        private set
    /** Down event time of the last locked voice recording. */
    var lockDownEventTime = 0L
        private set

    /**
     * The lock icon's vertical offset from the view's top. At 0 it lies below clipRect and is
     * invisible. Negative values raise it into view.
     */
    private var lockDrawablePositionY = 0f

    /**
     * The single animator in use. Each start() or stop() replaces it, and it is cancelled on
     * detach.
     */
    private var animator: ValueAnimator? = null

    interface Listener {
        fun onRecordingStarted()
        fun onRecordingStopped()
        fun onRecordingLocked()
        fun onRecordingFinished(duration: Long)
        fun onRecordingCanceled()
    }

    private var listener: Listener? = null


    init {
        setWillNotDraw(false)
        clipChildren = false
        clipToPadding = false
        keepScreenOn = true
        setupStopwatch()
        setupTrashButton()
        setupArrows()

        // This runs once before the first draw, when the children already have measured widths.
        // Before layout their width is 0, so the off-screen translations would be too short.
        OneShotPreDrawListener.add(this) { resetViewsPositions() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The clip band sits entirely above the view, from 1.15 icon heights up to -1px, in the
        // icon's column. Example: w=400, margin 8, icon 24×24 gives left 368, right 392, top
        // -27.6, bottom -1.
        val clipLeft = (w - rightLockDrawableMargin).toFloat() - lockDrawable.intrinsicWidth
        val clipRight = clipLeft + lockDrawable.intrinsicWidth
        val clipTop = -(lockDrawable.intrinsicHeight + lockDrawable.intrinsicHeight * 0.15f)
        val clipBottom = -1f
        clipRect.set(clipLeft, clipTop, clipRight, clipBottom)
    }

    override fun onDraw(c: Canvas) {
        // Once locked, the icon is no longer drawn. lock() invalidates so it disappears at once.
        if (!isRecordingLocked) {
            c.withSave {
                clipRect(clipRect)
                translate((this@VoiceRecorderView.width - rightLockDrawableMargin).toFloat() - lockDrawable.intrinsicWidth, lockDrawablePositionY)
                lockDrawable.draw(this)
            }
        }
    }

    /**
     * The start values are captured when the animator is built. Each frame then interpolates
     * start→end by v. With the overshoot interpolator, v briefly passes 1, so the trash button
     * scales past 1 before settling.
     */
    private fun createAnimator(
        endScale: Float,
        stopwatchEnd: Float,
        arrowsEnd: Float,
        lockEnd: Float,
        interpolator: Interpolator,
        duration: Long,
        onEnd: (() -> Unit)? = null
    ): ValueAnimator {
        val startScale = btnTrash.scaleX
        val startStopwatch = stopwatch.translationX
        val startArrows = arrows.translationX
        val startLockY = lockDrawablePositionY

        return ValueAnimator.ofFloat(0f, 1f).apply {
            this.interpolator = interpolator
            this.duration = duration
            addUpdateListener {
                val v = it.animatedValue as Float
                val s = startScale + (endScale - startScale) * v
                btnTrash.scaleX = s
                btnTrash.scaleY = s
                stopwatch.translationX = startStopwatch + (stopwatchEnd - startStopwatch) * v
                arrows.translationX = startArrows + (arrowsEnd - startArrows) * v
                lockDrawablePositionY = startLockY + (lockEnd - startLockY) * v
                // Children redraw themselves when their properties change. Only the lock icon,
                // which this view draws itself, needs an explicit invalidate.
                if (!isRecordingLocked) invalidate()
            }
            if (onEnd != null) {
                // Android calls onAnimationEnd after a cancel as well, so onEnd also runs when
                // this animator is cancelled.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) { onEnd() }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }
        }
    }


    private fun setupStopwatch() {
        addView(stopwatch, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            setMargins(leftPadding, 0, 0, 0)
        })
    }

    private fun setupTrashButton() {
        btnTrash.apply {
            setSelectableItemBackground(true)
            setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_vector_voice_recorder_trash, null))
            scaleType = ImageView.ScaleType.CENTER
            // The tap only acts on a locked, running recording, and it always discards it.
            setOnClickListener { if (isRecording && isRecordingLocked) stop(true) }
        }
        addView(btnTrash, FrameLayout.LayoutParams(trashButtonSize, trashButtonSize).apply { gravity = Gravity.CENTER })
    }

    private fun setupArrows() {
        arrows.init(5, 2, ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_normal))
        addView(arrows, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            setMargins(0, 0, rightPadding, 0)
        })
    }

    /** Call that when measured and layout. */
    internal fun resetViewsPositions() {
        // This sets the hidden resting state: trash scaled to 0, and stopwatch and arrows pushed
        // fully past their edges by their width plus margin. stop() animates back to these same
        // targets.
        btnTrash.apply {
            scaleX = 0f
            scaleY = 0f
        }
        stopwatch.apply {
            translationX = -(leftPadding + width).toFloat()
        }
        arrows.apply {
            translationX = (rightPadding + width).toFloat()
        }
    }

    fun setListener(l: Listener) {
        listener = l
    }

    fun start() {
        visibility = View.VISIBLE
        arrows.visibility = View.VISIBLE
        stopwatch.visibility = View.VISIBLE
        btnTrash.visibility = View.VISIBLE

        // Listeners are removed before cancelling. Otherwise a running stop() animator's end
        // callback would fire on cancel, set this view GONE and clear the lock just as recording
        // restarts.
        animator?.removeAllListeners()
        animator?.cancel()
        // The targets are a full-size trash button, the stopwatch and arrows at their laid-out
        // spots, and the lock icon raised.
        animator = createAnimator(
            1f, 0f, 0f, -(lockDrawable.intrinsicHeight - lockIconDive),
            overshootInterpolator, animationsDuration
        )
        animator!!.start()

        stopwatch.start()
        arrows.start()
        listener?.onRecordingStarted()
    }

    /**
     * With delete true the recording is always reported as canceled. Otherwise the outcome depends
     * on its duration.
     */
    fun stop(delete: Boolean) {
        animator?.cancel()
        animator = createAnimator(
            0f, -(leftPadding + stopwatch.width).toFloat(), (rightPadding + arrows.width).toFloat(),
            0f, linearInterpolator, animationsDuration
        ) {
            // Hiding and unlocking wait for the exit animation to finish or be cancelled. Until
            // then a locked recording keeps its icon undrawn while the icon slides back to 0.
            visibility = View.GONE
            isRecordingLocked = false
        }
        animator!!.start()

        arrows.stop()
        // The stopwatch's returned time is the duration compared with minimumRecordDuration.
        // Example: 500 with delete false gives onRecordingStopped, then onRecordingCanceled.
        val duration = stopwatch.stop()

        listener?.apply {
            onRecordingStopped()
            // onRecordingStopped always comes first. Recordings shorter than minimumRecordDuration
            // (800 ms) are reported as canceled even when delete is false.
            if (delete || duration < minimumRecordDuration) onRecordingCanceled()
            else onRecordingFinished(duration)
        }
    }

    fun lock(eventTime: Long) {
        // lockDownEventTime keeps the eventTime given here for callers. This view does not read
        // it.
        isRecordingLocked = true
        lockDownEventTime = eventTime
        arrows.stop()
        arrows.visibility = View.GONE
        invalidate()
        listener?.onRecordingLocked()
    }

    /**
     * Backed by the stopwatch, so this stays true only between stopwatch.start() in start() and
     * stopwatch.stop() in stop().
     */
    val isRecording: Boolean
        get() = stopwatch.isRunning
}
