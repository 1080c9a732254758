/*
 * Draws a row of equal-width rounded bars, one per segment, and animates a fill across the active
 * bar over time, moving on to the next bar when it is full. The view posts itself as an
 * animation-frame Runnable. start() stamps a start time and posts. Each run() recomputes the fill
 * from elapsed uptime and reposts until the bar is full, then next() advances, or on the last bar
 * the listener's onEnd() fires. stop() freezes the fill so a later start() resumes it over the
 * remaining time, and the active index and fill are kept in the saved Bundle.
 */
package com.fenteno.web.ui.onboarding.segment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utilities.dip

import kotlin.math.min

/**
* SegmentProgressView - view to displayed history or page position.
* */
class SegmentProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs),
    Runnable {
    private val distanceBetweenSegments = context.dip(4)
    private val segmentHeight = context.dip(3)
    private val segmentCornerRadius = context.dip(1.5f).toFloat()
    private val minHeight = context.dip(21)
    /**
     * Recomputed from the measured width by initSegmentWidth; while it is 0 nothing is drawn.
     */
    private var segmentWidth = 0f
    private val segmentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    /**
     * Index of the segment being filled; lower indices draw as complete, higher ones as empty.
     */
    private var activeSegmentIndex = 0
    /**
     * Fill fraction of the active segment, from 0 to 1, read by onDraw.
     */
    private var activeSegmentProgress = 0f
    /**
     * Fill fraction at which the current timed run began; stop() saves the progress here, so the
     * next run only covers the remaining 1 minus this value.
     */
    private var activeSegmentProgressStart = 0f
    /**
     * Uptime at which the current run began, or -1 when not running; run() does nothing unless
     * this is positive.
     */
    private var activeSegmentProgressStartTimeMillis = -1L

    /**
     * Color of background not active segment.
     * */
    var backgroundSegmentColor = ContextCompat.getColor(context, R.color.primary_moscow_pale)

    /**
     * Color of active and past segment background.
     * */
    var progressSegmentColor =
        ContextCompat.getColor(context, R.color.primary_moscow_normal)

    /**
     * Duration to completing segment animation.
     * */
    var durationMillis = 5000L

    /**
     * Count of segment.
     * */
    var segmentsCount: Int = 5
        set(value) {
            field = value
            // A new count changes each bar's width, so layout is requested to rerun onMeasure and
            // initSegmentWidth.
            requestLayout()
        }

    /**
     * Callback to observe. When segment was changed, or animation was ended.
     * */
    var listener: SegmentChangeListener? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The full width from the spec is taken whatever its mode, while the height asks for
        // padding plus minHeight and lets resolveSize fit it to the parent's limit.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        initSegmentWidth(width)
        val height = resolveSize(
            paddingBottom + minHeight + paddingTop,
            heightMeasureSpec
        )
        setMeasuredDimension(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keeps segmentWidth in step when the size changes without a new measure pass.
        initSegmentWidth(w)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until a width is known and there is at least one segment.
        if (segmentWidth != 0f && segmentsCount > 0) {
            val contentHeight = measuredHeight.toFloat() - paddingTop - paddingBottom
            // Bars are centred vertically in the space between the top and bottom padding.
            val segmentY = paddingTop + contentHeight / 2
            var stepX = paddingLeft.toFloat()
            val segmentTopY = segmentY - segmentHeight / 2f
            val segmentBottomY = segmentY + segmentHeight / 2f
            // Each bar starts at stepX, which moves right by one bar width plus the gap.
            repeat(segmentsCount) { segmentPosition ->
                when {
                    segmentPosition < activeSegmentIndex -> {
                        segmentPaint.color = progressSegmentColor
                        canvas.drawRoundRect(
                            stepX,
                            segmentTopY,
                            stepX + segmentWidth,
                            segmentBottomY,
                            segmentCornerRadius,
                            segmentCornerRadius,
                            segmentPaint
                        )
                    }
                    // The active bar is an empty track with a progress-coloured part on top, whose
                    // width is segmentWidth times the progress (0.25 of a 57.6 px bar is 14.4 px);
                    // at zero progress it falls to the else branch and draws only the track.
                    segmentPosition == activeSegmentIndex && activeSegmentProgress > 0 -> {
                        segmentPaint.color = backgroundSegmentColor
                        canvas.drawRoundRect(
                            stepX,
                            segmentTopY,
                            stepX + segmentWidth,
                            segmentBottomY,
                            segmentCornerRadius,
                            segmentCornerRadius,
                            segmentPaint
                        )
                        segmentPaint.color = progressSegmentColor
                        canvas.drawRoundRect(
                            stepX,
                            segmentTopY,
                            stepX + segmentWidth * activeSegmentProgress,
                            segmentBottomY,
                            segmentCornerRadius,
                            segmentCornerRadius,
                            segmentPaint
                        )
                    }
                    else -> {
                        segmentPaint.color = backgroundSegmentColor
                        canvas.drawRoundRect(
                            stepX,
                            segmentTopY,
                            stepX + segmentWidth,
                            segmentBottomY,
                            segmentCornerRadius,
                            segmentCornerRadius,
                            segmentPaint
                        )
                    }
                }

                stepX += segmentWidth + distanceBetweenSegments
            }
        }
    }

    /**
     * Stores the animation fields next to the superclass state so the bar can pick up where it
     * was.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
        bundle.putInt(ACTIVE_SEGMENT_INDEX, activeSegmentIndex)
        bundle.putFloat(ACTIVE_SEGMENT_PROGRESS, activeSegmentProgress)
        bundle.putFloat(ACTIVE_SEGMENT_PROGRESS_START, activeSegmentProgressStart)
        bundle.putLong(ACTIVE_SEGMENT_START_TIME, activeSegmentProgressStartTimeMillis)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var myState = state
        // Only a Bundle made by onSaveInstanceState is unpacked, and the superclass state nested
        // in it is what goes to super; restoring posts nothing, so the animation runs again only
        // after start().
        if (myState is Bundle) {
            activeSegmentIndex = myState.getInt(ACTIVE_SEGMENT_INDEX, 0)
            activeSegmentProgress = myState.getFloat(ACTIVE_SEGMENT_PROGRESS, 0.0f)
            activeSegmentProgressStart = myState.getFloat(ACTIVE_SEGMENT_PROGRESS_START, 0.0f)
            activeSegmentProgressStartTimeMillis = myState.getLong(ACTIVE_SEGMENT_START_TIME, -1L)
            myState = myState.getParcelable(KEY_SUPER_STATE)
        }

        super.onRestoreInstanceState(myState)
    }

    override fun run() {
        // A frame posted before stop(), or one that finds the index outside the segment count,
        // does nothing.
        if (activeSegmentProgressStartTimeMillis > 0
            && activeSegmentIndex >= 0
            && activeSegmentIndex < segmentsCount
        ) {
            // The time still needed scales with the unfilled part: with durationMillis 5000 and a
            // resume point of 0.4 the run lasts 3000 ms, and after 1500 ms the fraction 0.5 gives
            // progress 0.4 + 0.5 * 0.6 = 0.7.
            val progress = interpolate(
                activeSegmentProgressStartTimeMillis,
                (durationMillis * (1f - activeSegmentProgressStart)).toLong()
            )
            when {
                progress < 1f -> {
                    // Sets the progress to the resume point plus that fraction of the remaining
                    // distance, then asks for another frame.
                    activeSegmentProgress += (activeSegmentProgressStart + progress * (1 - activeSegmentProgressStart)) - activeSegmentProgress
                    postOnAnimation(this)
                }
                // A full bar that is not the last is pinned at 1, and next() moves on and restarts
                // the clock.
                activeSegmentIndex < segmentsCount - 1 -> {
                    activeSegmentProgress = 1f
                    next()
                }
                else -> {
                    // On the last segment nothing is reposted, so the animation halts after
                    // notifying the listener.
                    listener?.onEnd()
                }
            }

            // Redraws after every frame, including the final one.
            invalidate()
        }
    }

    /**
     * Start animation of segment.
     * */
    fun start() {
        if (segmentsCount > 0 && activeSegmentIndex < segmentsCount) {
            // An existing start time is kept, so calling start() while running does not reset the
            // clock; after stop() the time is -1 and a fresh one is taken.
            if (activeSegmentProgressStartTimeMillis == -1L) {
                activeSegmentProgressStartTimeMillis = SystemClock.uptimeMillis()
            }
            postOnAnimation(this)
        }
    }

    /**
     * Stop animation on active segment. The current progress will be stored to animation can be
     * restarted from current progress.
     * */
    fun stop() {
        // Cancels the pending frame, saves the reached fill as the resume point and clears the
        // start time, so run() stops and start() restarts the clock.
        removeCallbacks(this)
        activeSegmentProgressStart = activeSegmentProgress
        activeSegmentProgressStartTimeMillis = -1
    }

    /**
     * Start animation of next segment from 0 position and stop animation on current segment.
     * */
    fun next(): Boolean {
        // On the last segment nothing changes and the caller gets false.
        if (activeSegmentIndex >= segmentsCount - 1) {
            return false
        }
        // stop() runs first so the old frame and clock are cleared before the new segment starts
        // from 0 with a fresh start time.
        stop()
        activeSegmentIndex++
        activeSegmentProgress = 0f
        activeSegmentProgressStart = 0f
        start()
        // The listener hears of the change only after the new segment has started, getting the old
        // and new indices.
        listener?.onSegmentChanged(activeSegmentIndex - 1, activeSegmentIndex)
        return true
    }

    /**
     * Start animation of previous segment from 0 position and stop animation on current segment.
     * */
    fun previous(): Boolean {
        // Mirrors next(): on the first segment it returns false, otherwise it steps back and
        // refills that segment from empty.
        if (activeSegmentIndex > 0) {
            stop()
            activeSegmentIndex--
            activeSegmentProgress = 0f
            activeSegmentProgressStart = 0f
            start()
            listener?.onSegmentChanged(activeSegmentIndex + 1, activeSegmentIndex)
            return true
        }
        return false
    }

    private fun initSegmentWidth(width: Int) {
        // Splits the width inside the padding among the bars after taking out the gaps: with 320
        // px, no padding, 5 segments and an 8 px gap, each bar is (320 - 4 * 8) / 5 = 57.6 px.
        segmentWidth = if (segmentsCount > 0) {
            val availableSpace = (width - paddingLeft - paddingRight).toFloat()
            (availableSpace - distanceBetweenSegments * (segmentsCount - 1)) / segmentsCount
        } else {
            0f
        }
    }

    private fun interpolate(startTime: Long, duration: Long): Float {
        // Elapsed uptime over duration, capped at 1; a duration of 0 gives infinity or NaN,
        // neither below 1, so run() treats the segment as done.
        return min(1f, (SystemClock.uptimeMillis() - startTime) * 1f / duration)
    }

    companion object {
        private const val KEY_SUPER_STATE = "KEY_SUPER_STATE"
        private const val ACTIVE_SEGMENT_INDEX = "ACTIVE_SEGMENT_INDEX"
        private const val ACTIVE_SEGMENT_PROGRESS = "ACTIVE_SEGMENT_PROGRESS"
        private const val ACTIVE_SEGMENT_PROGRESS_START = "ACTIVE_SEGMENT_PROGRESS_START"
        private const val ACTIVE_SEGMENT_START_TIME = "ACTIVE_SEGMENT_START_TIME"
    }
}
