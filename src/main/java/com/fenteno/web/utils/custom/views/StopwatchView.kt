/*
 * View that shows the time since start as minutes, seconds and milliseconds beside a blinking dot.
 * start records the start time and begins a redraw loop, in which each onDraw posts another
 * invalidate 16 ms later while isRunning holds. Both stop and detaching clear that flag to end the
 * loop, and stop also returns the elapsed milliseconds.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.view.View
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.utils.dip
import com.fenteno.web.utils.sp
import java.text.DecimalFormat

class StopwatchView(context: Context) : View(context) {
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = sp(context,16).toFloat()
        color = ContextCompat.getColor(context,R.color.on_background_dark)
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context,R.color.primary_moscow_normal)
    }

    private val dotRadius = dip(context,4).toFloat()

    var isRunning = false
        private set

    private val minutesSecondsFormat = DecimalFormat("00")
    private val millisecondsFormat = DecimalFormat("000")

    private var recordingStartedTime = 0L

    override fun onDraw(c: Canvas) {
        val time = System.currentTimeMillis() - recordingStartedTime
        c.save()
        // The dot shows for 500 ms, then hides for 500 ms. At 1250 ms, 1250 / 500 = 2 is even, so
        // it is drawn.
        if (time / 500 % 2 == 0L) {
            c.drawCircle(
                dotRadius,
                height / 2f,
                dotRadius,
                dotPaint
            )
        }
        val text = formatTime(time)
        // The text starts three radii in, past the dot, and its baseline sits a third of the line
        // height below the middle.
        c.drawText(
            text,
            dotRadius * 3,
            height / 2f + (textPaint.fontMetrics.let { it.descent - it.ascent }) / 3,
            textPaint
        )
        c.restore()
        if (isRunning) {
            postDelayed({
                invalidate()
            }, 16)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            (dotRadius * 3 + textPaint.measureText("000:00:000")).toInt(),
            textPaint.fontMetrics.let { it.descent - it.ascent }.toInt()
        )
    }

    private fun formatTime(time: Long): String {
        // Minutes are not wrapped. For example, 754321 ms gives 754 s, which is 12 minutes, 34
        // seconds and 321 ms, formatted as 12:34:321.
        val seconds = time / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val remainingMilliseconds = time % 1000
        return minutesSecondsFormat.format(minutes) + ":" +
                minutesSecondsFormat.format(remainingSeconds) + ":" +
                millisecondsFormat.format(remainingMilliseconds)
    }

    fun start() {
        isRunning = true
        recordingStartedTime = System.currentTimeMillis()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isRunning = false
    }

    fun stop(): Long {
        isRunning = false
        return System.currentTimeMillis() - recordingStartedTime
    }
}
