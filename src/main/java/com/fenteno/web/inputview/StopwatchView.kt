/*
 * Shows a blinking dot and the time since start() as minutes, seconds and milliseconds, repainting
 * about every 16ms while running. start stamps the start time and triggers the first draw. Each
 * onDraw then works out the elapsed time from the clock and reposts invalidate until stop or
 * detaching clears isRunning. stop returns the elapsed milliseconds.
 */
package com.fenteno.web.inputview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.fenteno.web.sharedresources.R
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.sp
import java.text.DecimalFormat

class StopwatchView(context: Context) : View(context) {
    var isRunning = false
        private set

    private var recordingStartedTime: Long = 0
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context, 16).toFloat()
        color = ContextCompat.getColor(context, R.color.on_background_dark)
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, R.color.primary_moscow_normal)
    }
    private val dotRadius = dip(context, 4).toFloat()
    private val minutesSecondsFormat = DecimalFormat("00")
    private val millisecondsFormat = DecimalFormat("000")

    override fun onDraw(c: Canvas) {
        val elapsedTime = System.currentTimeMillis() - recordingStartedTime

        c.save()
        // The dot shows for 500ms and then hides for 500ms, e.g. 1250ms gives 1250/500 = 2, which
        // is even, so the dot is drawn.
        if (elapsedTime / 500 % 2 == 0L) {
            c.drawCircle(dotRadius, height / 2f, dotRadius, dotPaint)
        }
        c.drawText(
            formatTime(elapsedTime), dotRadius * 3,
            (height / 2f) + (textPaint.fontMetrics.run { descent - ascent }) / 3,
            textPaint
        )
        c.restore()

        if (isRunning) {
            postDelayed({ invalidate() }, 16)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is measured on a three-digit minutes field, so the text fits for up to 999
        // minutes.
        setMeasuredDimension(
            (dotRadius * 3 + textPaint.measureText("000:00:000")).toInt(),
            textPaint.fontMetrics.run { descent - ascent }.toInt()
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isRunning = false
    }

    private fun formatTime(time: Long): String {
        // E.g. 75123ms gives 75s, which is 1 minute and 15 seconds, plus 123ms, shown as
        // 01:15:123.
        val seconds = time / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val milliseconds = time % 1000
        return minutesSecondsFormat.format(minutes) + ":" +
                minutesSecondsFormat.format(remainingSeconds) +
                ":" + millisecondsFormat.format(milliseconds)
    }

    fun start() {
        isRunning = true
        recordingStartedTime = System.currentTimeMillis()
        invalidate()
    }

    fun stop(): Long {
        isRunning = false
        return System.currentTimeMillis() - recordingStartedTime
    }
}
