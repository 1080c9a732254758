/*
 * Animates and draws a wobbling closed blob around a centre point, built from wavesCount points
 * spaced evenly in angle. Each point blends a current and a next radius/angle pair by its own
 * progress value. updateAmplitude advances progress faster at higher amplitude, and at 1 it
 * promotes the next pair and draws a fresh target. Since min and max radius start at zero, the
 * shape has no size until updateRadius is called; draw then joins the points with cubic Béziers.
 */
package com.fenteno.web.utils.custom.views.voicerecorder

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path

import java.util.Random
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.tan

internal class VoiceBubbleDrawable(private val wavesCount: Int) {

    private val maxSpeed = 3.0f
    private val minSpeed = 0.8f
    private val speedScale = 0.3f
    private val radius = FloatArray(wavesCount)
    private val radiusNext = FloatArray(wavesCount)
    private val angle = FloatArray(wavesCount)
    private val angleNext = FloatArray(wavesCount)
    private val progress = FloatArray(wavesCount)
    private val speed = FloatArray(wavesCount) { 0f }
    private val pointStart = FloatArray(4)
    private val pointEnd = FloatArray(4)
    private val cubicBezierK = 1f
    // Control point distance for approximating a circle arc segment with a cubic Bézier curve
    private val L = ((4.0 / 3.0 * tan(PI / (wavesCount * 2))).toFloat())
    private val random = Random()

    private val path = Path()

    private val matrix = Matrix()
    private var minRadius = 0f
    private var maxRadius = 0f


    init {
        reset()
    }

    fun reset() {
        for (i in 0 until wavesCount) {
            generateBlob(radius, angle, i)
            generateBlob(radiusNext, angleNext, i)
            progress[i] = 0f
            speed[i] = 0f
        }
    }

    private fun generateBlob(radius: FloatArray, angle: FloatArray, index: Int) {
        val radMax = maxRadius
        val radMin = minRadius
        val diff = 360f / wavesCount * 0.05f

        // nextInt() % 100f lies in (-100, 100), so after /100 and abs the factor is in [0, 1); min
        // 40, max 50 and factor 0.3 give 43.
        radius[index] = radMin + abs((random.nextInt() % 100f) / 100f) * (radMax - radMin)
        // The point sits on its equal slice plus a signed jitter under 5% of the slice; with 8
        // points that is 45° ± 2.25°.
        angle[index] = 360f / wavesCount * index + random.nextInt() % 100f / 100f * diff
        // Speed falls in [0.017, 0.02) and is shared by both target sets of this index.
        speed[index] = (abs((random.nextInt() % 100f)) / 100f * 0.003 + 0.017).toFloat()
    }

    fun updateAmplitude(amplitude: Float) {
        for (i in 0 until wavesCount) {

            // The step is speed × (0.8 + amplitude × 0.9): with speed 0.02, 0.016 per call at
            // silence and 0.034 at amplitude 1.
            progress[i] = progress[i] + (speed[i] * minSpeed + speed[i] * amplitude * maxSpeed * speedScale)
            if (progress[i] >= 1f) {
                progress[i] = 0f
                // The old target becomes the new start, so the blended value does not jump; any
                // overshoot past 1 is dropped.
                radius[i] = radiusNext[i]
                angle[i] = angleNext[i]

                generateBlob(radiusNext, angleNext, i)
            }
        }
    }
    fun updateRadius(minRadius : Float){
        this.minRadius = minRadius
        this.maxRadius = minRadius * 1.25f

        for (i in 0 until wavesCount) {
            generateBlob(radius, angle, i)
            generateBlob(radiusNext, angleNext, i)
            progress[i] = 0f
        }
    }

    fun draw(x: Float, y: Float, c: Canvas, paint: Paint) {
        path.reset()

        for (i in 0 until wavesCount) {
            val progress = this.progress[i]
            // The last point wraps to index 0, so the final curve ends where the path began.
            val nextIndex = if (i + 1 < wavesCount) i + 1 else 0
            val nextProgress = this.progress[nextIndex]

            val radIndex = radius[i] * (1f - progress) + radiusNext[i] * progress
            val radNextIndex = radius[nextIndex] * (1f - nextProgress) + radiusNext[nextIndex] * nextProgress
            val angleIndex = angle[i] * (1f - progress) + angleNext[i] * progress
            val angleNextIndex = angle[nextIndex] * (1f - nextProgress) + angleNext[nextIndex] * nextProgress

            // The handle length is L times the mean of the two radii; radii 40 and 50 with L 0.552
            // give about 24.8.
            val l = L * (radIndex.coerceAtMost(radNextIndex) + (radIndex.coerceAtLeast(radNextIndex) - radIndex.coerceAtMost(radNextIndex)) / 2f) * cubicBezierK

            matrix.reset()
            matrix.setRotate(angleIndex, x, y)
            // Each point starts straight above the centre with its handle along the tangent, then
            // is rotated about (x, y); the start handle points forward (+l) and the end handle
            // back (−l).
            pointStart[0] = x
            pointStart[1] = y - radIndex
            pointStart[2] = x + l
            pointStart[3] = pointStart[1]

            matrix.mapPoints(pointStart)

            pointEnd[0] = x
            pointEnd[1] = y - radNextIndex
            pointEnd[2] = x - l
            pointEnd[3] = pointEnd[1]

            matrix.reset()
            matrix.setRotate(angleNextIndex, x, y)
            matrix.mapPoints(pointEnd)

            if (i == 0) {
                path.moveTo(pointStart[0], pointStart[1])
            }

            path.cubicTo(pointStart[2], pointStart[3], pointEnd[2], pointEnd[3], pointEnd[0], pointEnd[1])
        }

        c.save()
        c.drawPath(path,paint)
        c.restore()
    }

}
