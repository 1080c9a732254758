package com.fenteno.web.pictureviewer.pager.photoview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.util.Consumer
import kotlin.math.abs

/**
 * Image view that fits its picture to the view and lets the user zoom it with a pinch or a double
 * tap and move it while zoomed. scale is relative to the fitted picture, so minimumScale 1 shows
 * the whole picture.
 */
open class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var minimumScale = 1f
    var mediumScale = 2f
    var maximumScale = 4f

    /**
     * When false, gestures neither zoom nor move the picture; taps and flings still arrive.
     */
    var isZoomable = true
        set(value) {
            field = value
            if (!value) resetMatrix()
        }

    /**
     * Receives the picture's bounds on the view after every change of position or scale.
     */
    var onMatrixChangeListener: Consumer<RectF>? = null

    /**
     * Receives flings made while the picture is not zoomed in; returns whether it took the fling.
     */
    var onFlingListener: ((e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) -> Boolean)? = null

    private val baseMatrix = Matrix()
    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val displayRect = RectF()
    private val matrixValues = FloatArray(9)
    private var scaleAnimator: ValueAnimator? = null
    private var matrixReady = false

    val scale: Float
        get() {
            suppMatrix.getValues(matrixValues)
            return matrixValues[Matrix.MSCALE_X]
        }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (!isZoomable || drawable == null) return false
            val factor = detector.scaleFactor
            val newScale = scale * factor
            // Pinching may go a little past the limits; they are restored when the fingers lift.
            if (newScale < minimumScale * 0.75f && factor < 1f || newScale > maximumScale * 1.25f && factor > 1f) return true
            suppMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix(checkBounds = true)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!isZoomable) return false
            val target = if (scale < mediumScale - 0.01f) mediumScale else minimumScale
            setScale(target, e.x, e.y, true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (!isZoomable || scaleDetector.isInProgress || scale <= minimumScale + 0.01f) return false
            suppMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix(checkBounds = true)
            // The pager may take the gesture back only when the picture already touches the edge
            // it is moved towards.
            val rect = getDisplayRect()
            val atEdge = (distanceX > 0 && rect.right <= width + 1f) || (distanceX < 0 && rect.left >= -1f)
            parent?.requestDisallowInterceptTouchEvent(!atEdge || abs(distanceY) > abs(distanceX))
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null || scale > minimumScale + 0.01f) return false
            return onFlingListener?.invoke(e1, e2, velocityX, velocityY) ?: false
        }
    })

    init {
        super.setScaleType(ScaleType.MATRIX)
        isClickable = true
        matrixReady = true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            scaleAnimator?.cancel()
            // While zoomed the picture keeps the gesture until it reaches an edge.
            parent?.requestDisallowInterceptTouchEvent(isZoomable && scale > minimumScale + 0.01f)
        }
        var handled = scaleDetector.onTouchEvent(event)
        handled = gestureDetector.onTouchEvent(event) || handled
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            val current = scale
            if (current < minimumScale) setScale(minimumScale, true)
            else if (current > maximumScale) setScale(maximumScale, true)
        }
        return handled || super.onTouchEvent(event)
    }

    fun setScale(scale: Float, animate: Boolean) {
        setScale(scale, width / 2f, height / 2f, animate)
    }

    fun setScale(scale: Float, focusX: Float, focusY: Float, animate: Boolean) {
        val target = scale.coerceIn(minimumScale, maximumScale)
        scaleAnimator?.cancel()
        if (!animate) {
            val factor = target / this.scale
            suppMatrix.postScale(factor, factor, focusX, focusY)
            applyMatrix(checkBounds = true)
            return
        }
        scaleAnimator = ValueAnimator.ofFloat(this.scale, target).apply {
            duration = 200
            addUpdateListener {
                val factor = (it.animatedValue as Float) / this@PhotoView.scale
                suppMatrix.postScale(factor, factor, focusX, focusY)
                applyMatrix(checkBounds = true)
            }
            start()
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (matrixReady) resetMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        if (changed) resetMatrix()
        return changed
    }

    /**
     * The picture's bounds on the view; empty when there is no picture.
     */
    fun getDisplayRect(): RectF {
        val d = drawable
        if (d == null || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) {
            displayRect.setEmpty()
            return displayRect
        }
        displayRect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        drawMatrix.mapRect(displayRect)
        return displayRect
    }

    private fun resetMatrix() {
        scaleAnimator?.cancel()
        baseMatrix.reset()
        suppMatrix.reset()
        val d = drawable
        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom
        if (d != null && d.intrinsicWidth > 0 && d.intrinsicHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            val src = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            val dst = RectF(paddingLeft.toFloat(), paddingTop.toFloat(), (paddingLeft + viewWidth).toFloat(), (paddingTop + viewHeight).toFloat())
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)
        }
        applyMatrix(checkBounds = false)
    }

    /**
     * Keeps the picture centred along an axis where it is smaller than the view and its edges on
     * the view's edges where it is larger, then shows the result.
     */
    private fun applyMatrix(checkBounds: Boolean) {
        drawMatrix.set(baseMatrix)
        drawMatrix.postConcat(suppMatrix)
        if (checkBounds) {
            val rect = getDisplayRect()
            if (!rect.isEmpty) {
                val dx = boundsDelta(rect.left, rect.right, width.toFloat())
                val dy = boundsDelta(rect.top, rect.bottom, height.toFloat())
                if (dx != 0f || dy != 0f) {
                    suppMatrix.postTranslate(dx, dy)
                    drawMatrix.set(baseMatrix)
                    drawMatrix.postConcat(suppMatrix)
                }
            }
        }
        imageMatrix = drawMatrix
        onMatrixChangeListener?.accept(RectF(getDisplayRect()))
    }

    private fun boundsDelta(start: Float, end: Float, size: Float): Float {
        val length = end - start
        return when {
            length <= size -> (size - length) / 2f - start
            start > 0 -> -start
            end < size -> size - end
            else -> 0f
        }.let { if (abs(it) < 0.5f) 0f else it }
    }
}
