/*
 * Shows a bitmap that the user can drag, pinch and double-tap, and animates it between the rect it
 * held in another view and a centred default fit. Everything drawn goes through imageMatrix: touch
 * handlers post translations and scales onto it, animators rebuild it from an interpolated scale
 * and translation on each frame, and getDisplayRect maps the bitmap bounds through it for drawing
 * and bounds checks. minimumScale is the fit scale, or the scale that covers the picture border,
 * and is recomputed when the bitmap changes, on layout changes and at the first pre-draw pass.
 * That pass reads the original position and corner radius, places the picture and starts the
 * opening transition, whose progress reaches the clip in onDraw through two fields.
 */
package com.fenteno.web.pictureviewer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.view.OneShotPreDrawListener

import com.fenteno.web.utilities.logs.LogUtils

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * The view registers itself in init as its own touch and layout change listener, so touch events
 * reach onTouch before the view's own handling.
 */
class PictureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr), View.OnTouchListener, View.OnLayoutChangeListener {
    /**
     * Selects the start and end values in runTransitionAnimator and which pair of callbacks the
     * transition listener calls.
     */
    enum class TransitionDirection {
        ORIGINAL_TO_DEFAULT,
        DEFAULT_TO_ORIGINAL
    }


    private var callbackListener: CallbackListener? = null
    /**
     * Id of the pointer whose moves drive the drag, or -1 when none is down; if the lookup of this
     * id throws, the pointer reads fall back on the event's first pointer.
     */
    private var activePointerID = -1
    /**
     * Last point of the tracked pointer, used as the origin of the next drag step.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Gets each event before the pointer tracking in onTouch; an event it reports handled goes no
     * further.
     */
    private val gestureDetector = GestureDetector(context, DefaultGestureListener())
    private val scaleDetector = ScaleGestureDetector(context, ScaleDetectorListener())
    private val interpolator = AccelerateDecelerateInterpolator()
    /**
     * Buffer reused by every getDisplayRect call and returned as is, so a caller that needs it
     * after another call must copy it, as getPicturePreviewArea does.
     */
    private val displayRect = RectF()
    /**
     * Maps bitmap pixels to view pixels. Only scale and translation are ever written, so MTRANS_X
     * and MTRANS_Y equal the left and top of the drawn picture, which the bounds code relies on.
     */
    private val imageMatrix = Matrix()
    /**
     * Scratch copy used to work out the double-tap target without changing the shown matrix.
     */
    private val supportMatrix = Matrix()
    /**
     * Duration in milliseconds of the adjust, transition and fade animators, read when each is
     * created, so a change affects only later animations.
     */
    var animationsDuration = 200.toLong()
    /**
     * It is 0 when computed before layout without a border, since width and height are then 0; the
     * pre-draw pass computes it again.
     */
    private var minimumScale = 1f
    /**
     * Setting it recomputes minimumScale from the current size and border but leaves imageMatrix
     * as it is, so a new picture keeps the old placement until a reset, an adjustment or a
     * transition.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            if (value != null) calculateDefaultMinimumScale(value.height, value.width)
        }

    /**
     * The avatar window's round area, in this view's coordinates, which the picture must cover.
     * It is laid out after this view, so it is read each time it is needed.
     */
    private var pictureBorder: RectF? = null

    /**
     * Becomes true once the tracked pointer has moved touchSlop from the down point and stays so
     * until the next ACTION_DOWN; only then do moves pan the picture and a release check bounds.
     */
    private var isDragging = false
    private val p = Paint(Paint.ANTI_ALIAS_FLAG)
    private val imageOriginalData = ImageOriginalData()

    /**
     * Non-null while an adjust animation runs; checkAndAdjust starts none while it is set, and the
     * listener clears it on end or cancel.
     */
    private var currentAdjustmentAnimator: ValueAnimator? = null
    /**
     * Checked by animateToOriginal so repeated calls during a transition are ignored; cleared by
     * the transition listener.
     */
    private var currentTransitionAnimator: ValueAnimator? = null

    private val clipPath = Path()
    private val clipRect = RectF()
    /**
     * Clip radius as a share of the drawn rect's shorter side; it starts at the original view's
     * value and the transition animates it.
     */
    private var currentCornerRadiusPercent = 0f
    /**
     * How much of the original cropping the clip applies: 1 cuts the picture to the original
     * view's area, 0 shows all of it. Starting at 1 makes the first frame at the original rect
     * match that view.
     */
    private var currentTransitionDeltaPercent = 1f
    /**
     * Set when a touch stops a running adjust animation, so the release checks bounds even without
     * a drag; it is cleared only when that check starts an animation.
     */
    private var shouldBeAdjusted = false
    private val touchSlop: Int
    /**
     * 30% of the platform's maximum fling velocity: with a maximum of 8000 px/s, a fling faster
     * than 2400 px/s on either axis is offered to the callback.
     */
    private val flingToDismissVelocity: Float
    /**
     * Double-tap target and upper limit restored after a pinch, e.g. 1.62 for a minimum of 0.54.
     */
    private val maximumAutoScale: Float
        get() = minimumScale * 3

    init {
        setOnTouchListener(this)
        addOnLayoutChangeListener(this)
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
        flingToDismissVelocity = viewConfiguration.scaledMaximumFlingVelocity * 0.3f
        // Runs once, before the first draw, when width, height and the border's layout are known.
        // With an original position the picture appears at once at that rect; without one it is
        // fitted and made transparent so the transition fades it in.
        OneShotPreDrawListener.add(this) {
            // With no bitmap at this point nothing is placed, and as the listener runs only once,
            // no opening transition starts.
            val picture = bitmap ?: return@add
            // The picture border gets its size only in this layout pass.
            calculateDefaultMinimumScale(picture.height, picture.width)
            if (imageOriginalData.hasOriginalPosition()) {
                alpha = 1f
                prepareForTransition()
            } else {
                alpha = 0f
                resetImageMatrix()
            }
            // Posted so the transition starts after this frame has been drawn at the starting
            // place.
            post {
                runTransitionAnimator(TransitionDirection.ORIGINAL_TO_DEFAULT)
            }
        }
    }


    /**
     * Only the default scale follows a layout change; the matrix stays, so the picture moves to
     * new bounds only on the next adjustment or transition.
     */
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            bitmap?.let {
                calculateDefaultMinimumScale(it.height, it.width)
            }
        }
    }


    /**
     * The whole bitmap is drawn into its mapped rect, which with a scale-and-translate matrix
     * gives what drawing through the matrix would.
     */
    override fun onDraw(canvas: Canvas) {
        bitmap?.let {
            val rect = getDisplayRect()
            clipRect.set(rect)
            // The count is taken before save, so restoreToCount drops that save and the clip with
            // it.
            val saveCount = canvas.saveCount
            canvas.save()
            // The clip is applied when a corner radius was set or the picture is cropped.
            // restoreToCount removes it after drawing.
            if (imageOriginalData.cornerRadiusPercent != 0f || !imageOriginalData.sameAspectRatioAsOriginal) {
                clipPath.reset()
                // Worked: a share of 0.1 on a 400×300 rect gives a 30 px radius.
                val radius = min(rect.height(), rect.width()) * currentCornerRadiusPercent
                if (imageOriginalData.sameAspectRatioAsOriginal) clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
                else if (imageOriginalData.hasPreviewArea) {
                    // The original view showed only the preview area of the bitmap: each side is
                    // cut by its share of the picture, fully at percent 1 and not at all at 0.
                    val crop = imageOriginalData.previewCrop
                    // Worked: a drawn width of 1000 and a left share of 0.25 move the left edge in
                    // by 250 at percent 1 and by 125 at 0.5.
                    clipRect.left += rect.width() * crop.left * currentTransitionDeltaPercent
                    clipRect.top += rect.height() * crop.top * currentTransitionDeltaPercent
                    clipRect.right -= rect.width() * crop.right * currentTransitionDeltaPercent
                    clipRect.bottom -= rect.height() * crop.bottom * currentTransitionDeltaPercent
                    val previewRadius = min(clipRect.height(), clipRect.width()) * currentCornerRadiusPercent
                    clipPath.addRoundRect(clipRect, previewRadius, previewRadius, Path.Direction.CW)
                } else {
                    // The transition deltas are zero or negative, as the picture overflows the
                    // original rect, so these steps pull the edges in: with transitionDeltaX -0.25
                    // and a drawn width of 200, at percent 1 each side moves in by 50, leaving
                    // 100.
                    val deltaX = rect.width() * imageOriginalData.transitionDeltaX * currentTransitionDeltaPercent
                    val deltaY = rect.height() * imageOriginalData.transitionDeltaY * currentTransitionDeltaPercent
                    clipRect.top -= deltaY
                    clipRect.bottom += deltaY
                    clipRect.left -= deltaX
                    clipRect.right += deltaX
                    clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
                }
                canvas.clipPath(clipPath)
            }
            canvas.drawBitmap(it, null, rect, p)
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Events the gesture detector reports handled, such as the down of a double tap or a fling the
     * callback took, skip the tracking below and the scale detector, so a taken fling's release
     * starts no adjustment.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event)) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activePointerID = event.getPointerId(0)
                lastX = getActivePointerX(event)
                lastY = getActivePointerY(event)
                isDragging = false
                // Cancelling leaves the matrix at its current frame so the finger continues from
                // there; the flag makes the release adjust it anyway.
                currentAdjustmentAnimator?.let {
                    it.cancel()
                    shouldBeAdjusted = true
                }

            }
            MotionEvent.ACTION_MOVE -> {
                val x = getActivePointerX(event)
                val y = getActivePointerY(event)
                val dx = x - lastX
                val dy = y - lastY

                // lastX and lastY stay at the down point until dragging starts, so with a slop of
                // 8, moves of 5 and then 9 px from the down point give no step and then a single
                // step of 9.
                if (!isDragging) {
                    val distance = sqrt(dx * dx + dy * dy)
                    isDragging = distance >= touchSlop
                }
                if (isDragging) {
                    onDrag(dx, dy)
                    lastX = x
                    lastY = y
                }
                // lastX and lastY still advance while a pinch makes onDrag do nothing, so the
                // first drag step after the pinch starts from the current point.
                return scaleDetector.onTouchEvent(event);
            }
            MotionEvent.ACTION_UP -> {
                activePointerID = -1
                // Only a drag or an interrupted animation leads to a bounds check, so a plain tap
                // leaves the picture in place; when nothing starts, the event still reaches the
                // scale detector.
                if ((isDragging || shouldBeAdjusted) && checkAndAdjust()) {
                    shouldBeAdjusted = false
                    return true
                }
            }
            // A cancelled gesture is settled the same way as a release.
            MotionEvent.ACTION_CANCEL -> {
                activePointerID = -1
                if ((isDragging || shouldBeAdjusted) && checkAndAdjust()) {
                    shouldBeAdjusted = false
                    return true
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointIndex = getPointerIndex(event.action)
                val pointerID = event.getPointerId(pointIndex)
                // The active pointer went up, continue tracking with the other one
                if (activePointerID == pointerID) {
                    // With two pointers the other one is taken; with more, index 0 or 1 is,
                    // whichever did not go up.
                    val newPointIndex = if (pointIndex == 0) 1 else 0
                    activePointerID = event.getPointerId(newPointIndex)
                    lastX = event.getX(newPointIndex)
                    lastY = event.getY(newPointIndex)
                }
            }
        }


        return scaleDetector.onTouchEvent(event)
    }

    /**
     * Without the avatar window the border is dropped before the bitmap setter runs, so
     * minimumScale becomes the fit-to-view scale; with it, a border set earlier is kept.
     */
    fun setBitmap(bitmap: Bitmap?, showAvatarWindow: Boolean) {
        if (!showAvatarWindow) pictureBorder = null
        this.bitmap = bitmap
        invalidate()
    }

    /**
     * Afterwards onDraw draws nothing and checkAndAdjust starts no adjustment.
     */
    fun clearBitmap() {
        bitmap = null
        invalidate()
    }

    /**
     * The rect is kept, not copied, so the later layout of its owner applies.
     */
    fun setPictureBorder(border: RectF) {
        pictureBorder = border
    }

    /**
     * The square of the bitmap under the picture border, in bitmap pixels: left, top and side.
     * Without a border it is the largest square of the shown picture, centred on it.
     */
    fun getPicturePreviewArea(): Triple<Int, Int, Int> {
        // Without a bitmap all three values are 0.
        val drawable = bitmap ?: return Triple(0, 0, 0)
        val scale = getScale()
        val shown = RectF(getDisplayRect())
        // Worked: a 1080×1920 view showing a 1080×720 picture gives half 360, a 720 px square
        // centred on the picture.
        val half = min(min(width, height).toFloat(), min(shown.width(), shown.height())) / 2f
        val border = pictureBorder?.takeIf { !it.isEmpty }
                ?: RectF(shown.centerX() - half, shown.centerY() - half, shown.centerX() + half, shown.centerY() + half)
        // View lengths become bitmap pixels by dividing by the scale: a 300 px border at scale 0.5
        // is 600 px, capped by the bitmap's shorter side; left and top are then kept so the square
        // stays inside the bitmap.
        val side = (min(border.width(), border.height()) / scale).roundToInt().coerceAtMost(min(drawable.width, drawable.height))
        val left = ((border.left - shown.left) / scale).roundToInt().coerceIn(0, drawable.width - side)
        val top = ((border.top - shown.top) / scale).roundToInt().coerceIn(0, drawable.height - side)
        return Triple(left, top, side)
    }

    /**
     * When the preview values are given, the original view showed only that area of the bitmap
     * (in bitmap pixels), so the picture starts cut to it.
     */
    fun setOriginalPosition(rect: RectF, previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?) {
        bitmap?.let {
            val previewArea = if (previewWidth != null && previewHeight != null && previewLeft != null && previewTop != null &&
                    previewWidth > 0 && previewHeight > 0) Rect(previewLeft, previewTop, previewLeft + previewWidth, previewTop + previewHeight)
            else null
            imageOriginalData.setOriginalPosition(it.height, it.width, rect, previewArea)
        }
    }

    /**
     * Ignored until setOriginalPosition has stored a rect, since the radius in pixels becomes a
     * share of that rect's shorter side.
     */
    fun setOriginalCornerRadius(radius: Float) {
        if (imageOriginalData.hasOriginalPosition())
            imageOriginalData.setCornerRadius(radius)
    }


    /**
     * Returns whether an animation started; false when the scale is already at the minimum and the
     * translation matches the centred one once both are truncated to whole pixels.
     */
    fun animateToDefault() = animateToMinimumScale(getScale())


    /**
     * Without an original position this fades the view out instead of moving the picture.
     */
    fun animateToOriginal() {
        currentTransitionAnimator?.let {
            if (it.isRunning) return
        }
        runTransitionAnimator(TransitionDirection.DEFAULT_TO_ORIGINAL)
    }

    fun setCallbackListener(listener: CallbackListener) {
        callbackListener = listener
    }

    private inner class DefaultGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * At the minimum scale, within 0.01, the picture zooms to maximumAutoScale around the
         * scale detector's last focus point; at any other scale it returns to the centred minimum.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val scale = getScale()
            if (isTheSameScale(scale, minimumScale)) {
                animateToMaximumAutoScale(scale)
            } else {
                animateToMinimumScale(scale)
            }
            return true
        }

        /**
         * Passes the tap to the view's click handling, so a click listener set on this view
         * receives it.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            performClick()
            return true
        }

        /**
         * The faster axis is compared: a fling of (-3000, 500) counts as 3000. When no callback is
         * set or it returns false, the release goes on to the normal handling.
         */
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Flinging dismisses the picture only when it is not zoomed in
            if (!isTheSameScale(getScale(), minimumScale)) return false
            val velocity = max(abs(velocityX), abs(velocityY))
            if (velocity > flingToDismissVelocity) {
                return callbackListener?.onFling() ?: false
            }
            return false
        }
    }

    /**
     * The transition listener calls a Started method when a transition's animator starts and a
     * Completed method from its end callback, also for the fade used when no original position
     * exists.
     */
    interface CallbackListener {
        fun fromOriginalToDefaultTransitionStarted()
        fun fromOriginalToDefaultTransitionCompleted()
        fun fromDefaultToOriginalTransitionStarted()
        fun fromDefaultToOriginalTransitionCompleted()
        /**
         * Returns whether the fling was taken, e.g. to close the picture.
         */
        fun onFling(): Boolean
    }

    /**
     * Scale events are posted onto the matrix without limits; the scale is brought back between
     * minimumScale and maximumAutoScale only by checkAndAdjust on release.
     */
    private inner class ScaleDetectorListener : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scaleFactor = detector.scaleFactor
            this@PictureView.onScale(scaleFactor, detector.focusX, detector.focusY)
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean = true

        override fun onScaleEnd(detector: ScaleGestureDetector) {}
    }


    /**
     * Returns whether an animation started. With minimumScale 0.5: a scale of 0.3 animates back to
     * 0.5 centred, 2.0 goes to 1.5, and 1.0 or 0.505 only moves the picture back within bounds,
     * since the near-equal check comes first.
     */
    private fun checkAndAdjust(): Boolean {
        if (bitmap == null || currentAdjustmentAnimator != null) return false
        val scale = getScale()
        return if (isTheSameScale(scale, minimumScale)) animateAdjustPosition(scale)
        else if (scale < minimumScale) animateToMinimumScale(scale)
        else if (scale > maximumAutoScale) animateToMaximumAutoScale(scale)
        else animateAdjustPosition(scale)
    }


    /**
     * Worked: in a 1080×1920 view, a 2000×1500 bitmap at 0.54 is 1080×810, so the translation goes
     * to (0, 555). This goes straight to runAdjustAnimator, without the bounds pass of
     * animateAdjust.
     */
    private fun animateToMinimumScale(scale: Float): Boolean {
        val drawable = bitmap ?: return false
        val translateX = getMatrixValue(imageMatrix, Matrix.MTRANS_X)
        val translateY = getMatrixValue(imageMatrix, Matrix.MTRANS_Y)
        val deltaX = (width.toFloat() - drawable.width.toFloat() * minimumScale) / 2f
        val deltaY = (height.toFloat() - drawable.height.toFloat() * minimumScale) / 2f
        return runAdjustAnimator(scale, minimumScale, translateX, translateY, deltaX, deltaY)
    }

    /**
     * The end matrix is the current one scaled by the ratio of the two scales around the focus,
     * e.g. by 3 from 0.5 to 1.5; its mapped bounds let animateAdjust correct the end translation
     * for the end scale.
     */
    private fun animateToMaximumAutoScale(scale: Float): Boolean {
        val drawable = bitmap ?: return false
        val aimedScale = maximumAutoScale / scale
        supportMatrix.set(imageMatrix)
        supportMatrix.postScale(aimedScale, aimedScale, scaleDetector.focusX, scaleDetector.focusY)
        val mappedRect = RectF(0f, 0f, drawable.width.toFloat(), drawable.height.toFloat())
        supportMatrix.mapRect(mappedRect)
        val scaledRect = mappedRect
        val scaledLeft = scaledRect.left
        val scaledTop = scaledRect.top
        val scaledRight = scaledRect.right
        val scaledBottom = scaledRect.bottom
        val startX = getMatrixValue(imageMatrix, Matrix.MTRANS_X)
        val startY = getMatrixValue(imageMatrix, Matrix.MTRANS_Y)
        val endX = getMatrixValue(supportMatrix, Matrix.MTRANS_X)
        val endY = getMatrixValue(supportMatrix, Matrix.MTRANS_Y)
        return animateAdjust(scale, maximumAutoScale, startX, startY, endX, endY, scaledLeft, scaledTop, scaledRight, scaledBottom)
    }

    /**
     * Keeps the scale and passes the current bounds, so only the translation is corrected.
     */
    private fun animateAdjustPosition(scale: Float): Boolean {
        val rect = getDisplayRect()
        val rectTop = rect.top
        val rectLeft = rect.left
        val rectRight = rect.right
        val rectBottom = rect.bottom
        val startX = getMatrixValue(imageMatrix, Matrix.MTRANS_X)
        val startY = getMatrixValue(imageMatrix, Matrix.MTRANS_Y)
        return animateAdjust(scale, scale, startX, startY, startX, startY, rectLeft, rectTop, rectRight, rectBottom)
    }

    // Centres the image along each axis where it fits into the view,
    // otherwise pulls its edges back to the view bounds
    private fun animateAdjust(startScale: Float, endScale: Float, startX: Float, startY: Float, endX: Float, endY: Float, rectLeft: Float, rectTop: Float, rectRight: Float, rectBottom: Float): Boolean {
        // rectLeft to rectBottom are the picture bounds at the end scale and end translation, so
        // each correction shifts that end translation.
        pictureBorder?.takeIf { !it.isEmpty }?.let { border ->
            // With a border the picture must cover it: an edge inside the border is pulled back
            // onto it.
            var borderX = endX
            var borderY = endY
            // Worked: a border left of 100 and a picture left of 130 move the end translation by
            // -30. Each axis is corrected on one side at most.
            if (rectLeft > border.left) borderX = endX + border.left - rectLeft
            else if (rectRight < border.right) borderX = endX + border.right - rectRight
            if (rectTop > border.top) borderY = endY + border.top - rectTop
            else if (rectBottom < border.bottom) borderY = endY + border.bottom - rectBottom
            return runAdjustAnimator(startScale, endScale, startX, startY, borderX, borderY)
        }
        val viewHeight = height
        val viewWidth = width
        var deltaX = 0f
        var deltaY = 0f
        // From here the values are absolute translations, equal to the picture's left and top: an
        // 800 px wide picture in a 1080 px view gets 140. width / 2 is integer division, so an odd
        // view width puts the picture half a pixel left of centre.
        val scaledHeight = rectBottom - rectTop
        val scaledWidth = rectRight - rectLeft
        if (scaledHeight <= viewHeight && scaledWidth <= viewWidth) {
            deltaX = width / 2 - scaledWidth / 2f
            deltaY = viewHeight / 2 - scaledHeight / 2f
        } else if (scaledHeight > viewHeight && scaledWidth <= viewWidth) {
            deltaX = width / 2 - scaledWidth / 2f
            deltaY = endY
            // A top inside the view goes to 0, a bottom above the view's bottom puts the picture
            // flush with it, and otherwise endY is kept.
            if (rectTop > 0) deltaY = 0f
            else if (rectBottom < viewHeight) deltaY = viewHeight - scaledHeight
        } else if (scaledWidth > viewWidth && scaledHeight <= viewHeight) {
            deltaY = viewHeight / 2 - scaledHeight / 2f
            deltaX = endX
            if (rectLeft > 0) deltaX = 0f
            else if (rectRight < width)
                deltaX = viewWidth - scaledWidth
        } else {
            deltaX = endX
            deltaY = endY
            if (rectLeft > 0)
                deltaX = 0f
            else if (rectRight < viewWidth)
                deltaX = viewWidth - scaledWidth
            if (rectTop > 0)
                deltaY = 0f
            else if (rectBottom < viewHeight)
                deltaY = viewHeight - scaledHeight
        }
        return runAdjustAnimator(startScale, endScale, startX, startY, deltaX, deltaY)
    }

    /**
     * Offsets are compared after truncating to whole pixels, so 10.2 and 10.9 count as equal; when
     * neither offset nor scale changes nothing starts. A started animator is recorded so
     * checkAndAdjust can see it.
     */
    private fun runAdjustAnimator(startScale: Float, endScale: Float, startX: Float, startY: Float, endX: Float, endY: Float): Boolean {
        val offsetNotNeed = startX.toInt() == endX.toInt() && startY.toInt() == endY.toInt()
        val needToScale = !isTheSameScale(startScale, endScale)
        if (offsetNotNeed && !needToScale) return false
        val adjustAnimator = createAdjustAnimator(startScale, endScale, startX, startY, endX, endY)
        adjustAnimator.addListener(AdjustAnimatorListener())
        adjustAnimator.start()
        currentAdjustmentAnimator = adjustAnimator
        return true
    }

    /**
     * Both directions start from the current left and top; opening starts from the stored original
     * scale, closing from the current scale and ends at the stored place. Corner and crop progress
     * move only when the original had a radius or was cropped. Without an original position the
     * view's alpha is animated instead.
     */
    private fun runTransitionAnimator(direction: TransitionDirection) {
        val drawable = bitmap ?: return
        val transitionAnimator = if (imageOriginalData.hasOriginalPosition()) {
            val rect = getDisplayRect()
            val startX = rect.left
            val startY = rect.top
            var endX = 0f
            var endY = 0f
            var startScale = 0f
            var endScale = 0f
            var startPercent = 0f
            var endPercent = 0f
            var startDelta = 0f
            var endDelta = 0f
            when (direction) {
                TransitionDirection.ORIGINAL_TO_DEFAULT -> {
                    endX = (width.toFloat() - drawable.width.toFloat() * minimumScale) / 2f
                    endY = (height.toFloat() - drawable.height.toFloat() * minimumScale) / 2f
                    startScale = imageOriginalData.scale
                    endScale = minimumScale
                    if (imageOriginalData.cornerRadiusPercent > 0f) {
                        startPercent = imageOriginalData.cornerRadiusPercent
                        endPercent = 0f
                    }
                    if (!imageOriginalData.sameAspectRatioAsOriginal) {
                        startDelta = 1f
                        endDelta = 0f
                    }

                }
                TransitionDirection.DEFAULT_TO_ORIGINAL -> {
                    endX = imageOriginalData.position.left
                    endY = imageOriginalData.position.top
                    startScale = getScale()
                    endScale = imageOriginalData.scale
                    if (imageOriginalData.cornerRadiusPercent > 0f) {
                        startPercent = 0f
                        endPercent = imageOriginalData.cornerRadiusPercent
                    }
                    if (!imageOriginalData.sameAspectRatioAsOriginal) {
                        startDelta = 0f
                        endDelta = 1f
                    }

                }
            }
            createTransitionAnimator(startScale, endScale, startX, startY, endX, endY, startPercent, endPercent, startDelta, endDelta)
        } else {
            var startAlpha = 0f
            var endAlpha = 0f
            when (direction) {
                TransitionDirection.ORIGINAL_TO_DEFAULT -> {
                    startAlpha = 0f
                    endAlpha = 1f
                }
                TransitionDirection.DEFAULT_TO_ORIGINAL -> {
                    startAlpha = 1f
                    endAlpha = 0f
                }
            }
            createAlphaAnimator(startAlpha, endAlpha)
        }
        transitionAnimator.addListener(TransitionAnimatorListener(direction))
        transitionAnimator.start()
        currentTransitionAnimator = transitionAnimator
    }

    /**
     * Without a bitmap this logs a warning and returns an empty rect.
     */
    private fun getDisplayRect(): RectF {
        bitmap?.let {
            displayRect.set(0f, 0f, it.width.toFloat(), it.height.toFloat())
            imageMatrix.mapRect(displayRect)
        } ?: let {
            LogUtils.w("PictureView", "drawable is null, returning empty displayRect")
            displayRect.setEmpty()
        }
        return displayRect
    }

    /**
     * While a pinch is in progress moves do not translate; the pinch only scales about its focus.
     */
    private fun onDrag(dx: Float, dy: Float) {
        if (scaleDetector.isInProgress) return
        imageMatrix.postTranslate(dx, dy)
        invalidate()
    }

    /**
     * Scaling about the focus keeps that point still on screen; factors compound, so two events of
     * 1.1 give 1.21.
     */
    private fun onScale(scaleFactor: Float, focusX: Float, focusY: Float) {
        imageMatrix.postScale(
                scaleFactor, scaleFactor, focusX, focusY)
        invalidate()
    }

    /**
     * Places the picture at the centred fit, the end state of animateToMinimumScale, without
     * animation.
     */
    internal fun resetImageMatrix() {
        val drawable = bitmap ?: return
        imageMatrix.reset()
        imageMatrix.postScale(minimumScale, minimumScale)
        val dx = (width.toFloat() - drawable.width.toFloat() * minimumScale) / 2f
        val dy = (height.toFloat() - drawable.height.toFloat() * minimumScale) / 2f
        imageMatrix.postTranslate(dx, dy)
    }

    /**
     * Worked: a 2000×1500 bitmap in a 1080×1920 view gives min(0.54, 1.28) = 0.54; with an 800×800
     * border it is max(0.4, 0.533) = 0.533.
     */
    private fun calculateDefaultMinimumScale(bitmapHeight: Int, bitmapWidth: Int) {
        // With a border the picture covers it, so the larger ratio is taken. The border is
        // centred in this view, as is the picture at this scale.
        pictureBorder?.takeIf { !it.isEmpty }?.let {
            minimumScale = max(it.width() / bitmapWidth.toFloat(), it.height() / bitmapHeight.toFloat())
            return
        }
        minimumScale =
                min(width.toFloat() / bitmapWidth.toFloat(), height.toFloat() / bitmapHeight.toFloat())
    }

    /**
     * Puts bitmap pixel (0, 0) at the stored left and top at the original scale; the radius is set
     * now so the first frame is already rounded like the original view.
     */
    private fun prepareForTransition() {
        imageMatrix.postScale(imageOriginalData.scale, imageOriginalData.scale)
        imageMatrix.postTranslate(imageOriginalData.position.left, imageOriginalData.position.top)
        currentCornerRadiusPercent = imageOriginalData.cornerRadiusPercent
    }

    /**
     * If the stored id is not in the event, reading its index throws and the event's first pointer
     * is used.
     */
    private fun getActivePointerX(event: MotionEvent): Float = try {
        event.getX(event.findPointerIndex(activePointerID))
    } catch (e: Exception) {
        event.x
    }

    private fun getActivePointerY(event: MotionEvent): Float = try {
        event.getY(event.findPointerIndex(activePointerID))
    } catch (e: Exception) {
        event.y
    }

    /**
     * Length of the matrix's first column, which equals the x scale as no rotation is written: for
     * values 0.54 and 0 it is 0.54.
     */
    private fun getScale(): Float {
        val m00 = getMatrixValue(imageMatrix, Matrix.MSCALE_X)
        val m10 = getMatrixValue(imageMatrix, Matrix.MSKEW_Y)
        return sqrt(m00.pow(2) + m10.pow(2))
    }

    /**
     * Each call copies all nine values into a new array.
     */
    private fun getMatrixValue(matrix: Matrix, index: Int): Float {
        val matrixValues = FloatArray(9)
        matrix.getValues(matrixValues)
        return matrixValues[index]
    }

    /**
     * Each frame rebuilds the matrix from scratch, so a drag or pinch posted meanwhile is
     * overwritten on the next frame. The scale is interpolated only when the ends differ by 0.01
     * or more: from 0.5 to 1.5 at fraction 0.5 it is 1.0.
     */
    private fun createAdjustAnimator(startScale: Float, endScale: Float, startX: Float, startY: Float, endX: Float, endY: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = animationsDuration
        animator.interpolator = interpolator
        animator.addUpdateListener {
            val animatedFraction = it.animatedValue as Float
            var scale = startScale
            if (!isTheSameScale(startScale, endScale)) scale += (endScale - startScale) * animatedFraction
            imageMatrix.setScale(scale, scale)
            imageMatrix.postTranslate(
                    startX + (endX - startX) * animatedFraction, startY + (endY - startY) * animatedFraction)
            invalidate()
        }
        return animator
    }

    /**
     * Same rebuild as the adjust animator, plus the corner and crop progress read by onDraw; a
     * progress whose ends are both 0 is held at 0.
     */
    private fun createTransitionAnimator(startScale: Float, endScale: Float, startX: Float, startY: Float, endX: Float, endY: Float, startRadius: Float, endRadius: Float, startDelta: Float, endDelta: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = animationsDuration
        animator.interpolator = interpolator
        animator.addUpdateListener {
            val animatedFraction = it.animatedValue as Float
            var scale = startScale
            if (!isTheSameScale(startScale, endScale)) scale += (endScale - startScale) * animatedFraction
            imageMatrix.setScale(scale, scale)
            imageMatrix.postTranslate(
                    startX + (endX - startX) * animatedFraction, startY + (endY - startY) * animatedFraction)
            currentCornerRadiusPercent =
                    if (startRadius > 0 || endRadius > 0) startRadius + (endRadius - startRadius) * animatedFraction else 0f
            currentTransitionDeltaPercent =
                    if (startDelta > 0 || endDelta > 0) startDelta + (endDelta - startDelta) * animatedFraction else 0f
            invalidate()
        }
        return animator
    }

    /**
     * Animates the view's own alpha from start to end.
     */
    private fun createAlphaAnimator(startAlpha: Float, endAlpha: Float): ValueAnimator {
        val animator = ValueAnimator.ofFloat(startAlpha, endAlpha)
        animator.duration = animationsDuration
        animator.interpolator = interpolator
        animator.addUpdateListener { alpha = it.animatedValue as Float }
        return animator
    }

    /**
     * Absolute tolerance of 0.01: 0.995 and 1.004 count as the same scale.
     */
    private fun isTheSameScale(scale1: Float, scale2: Float) = abs(scale1 - scale2) < 0.01f

    /**
     * Extracts which pointer an ACTION_POINTER_UP refers to.
     */
    private fun getPointerIndex(action: Int) =
            (action and MotionEvent.ACTION_POINTER_INDEX_MASK) shr MotionEvent.ACTION_POINTER_INDEX_SHIFT

    /**
     * Clearing the field on end and on cancel lets a later release start a new adjustment.
     */
    private inner class AdjustAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            currentAdjustmentAnimator = null
        }

        override fun onAnimationCancel(animation: Animator) {
            currentAdjustmentAnimator = null
        }

        override fun onAnimationRepeat(animation: Animator) {}

    }

    private inner class TransitionAnimatorListener(private val transitionDirection: TransitionDirection) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            callbackListener?.let {
                when (transitionDirection) {
                   TransitionDirection.ORIGINAL_TO_DEFAULT -> it.fromOriginalToDefaultTransitionStarted()
                    TransitionDirection.DEFAULT_TO_ORIGINAL -> it.fromDefaultToOriginalTransitionStarted()
                }
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            callbackListener?.let {
                when (transitionDirection) {
                    TransitionDirection.ORIGINAL_TO_DEFAULT -> it.fromOriginalToDefaultTransitionCompleted()
                    TransitionDirection.DEFAULT_TO_ORIGINAL -> it.fromDefaultToOriginalTransitionCompleted()
                }
            }
            // Cleared so animateToOriginal can run again.
            currentTransitionAnimator = null
        }

        override fun onAnimationCancel(animation: Animator) {
            currentTransitionAnimator = null
        }

        override fun onAnimationRepeat(animation: Animator) {}
    }


    /**
     * position's left and top are where bitmap pixel (0, 0) sits at the original place and become
     * the matrix translation; its size is the original rect's, and scale maps bitmap pixels to
     * view pixels there.
     */
    inner class ImageOriginalData {
        val position = RectF()
        var scale = 0f
            private set
        var cornerRadiusPercent = 0f
            private set
        var sameAspectRatioAsOriginal = true
            private set
        var transitionDeltaX = 0f
            private set
        var transitionDeltaY = 0f
            private set
        var hasPreviewArea = false
            private set

        /**
         * Shares of the picture cut off at each side when it starts from a preview area.
         */
        val previewCrop = RectF()

        /**
         * An empty rect, as before setOriginalPosition, means no original position.
         */
        fun hasOriginalPosition(): Boolean = position.width() != 0f && position.height() != 0f
        fun setOriginalPosition(bitmapHeight: Int, bitmapWidth: Int, rect: RectF, previewArea: Rect?) {
            // Set on every call, so a later call without a preview area turns the crop off.
            hasPreviewArea = previewArea != null
            if (previewArea != null) {
                // The preview area fills rect, so the whole bitmap starts that much larger and
                // shifted by the area's offset; position keeps the rect's size.
                sameAspectRatioAsOriginal = false
                // Worked: a 200×200 rect showing a 400×400 area at (100, 50) of a 1000×800 bitmap
                // gives scale 0.5, a shift of (-50, -25) and crop shares 0.1, 0.0625, 0.5 and
                // 0.4375; across, 50 + 200 + 250 = 500 drawn px, so the clip matches the rect.
                scale = min(rect.width() / previewArea.width(), rect.height() / previewArea.height())
                position.set(rect)
                position.offset(-previewArea.left * scale, -previewArea.top * scale)
                previewCrop.set(previewArea.left / bitmapWidth.toFloat(), previewArea.top / bitmapHeight.toFloat(),
                        (bitmapWidth - previewArea.right) / bitmapWidth.toFloat(), (bitmapHeight - previewArea.bottom) / bitmapHeight.toFloat())
                return
            }
            // Ratios closer than 0.01 count as equal, e.g. 1.333 and 1.340; the whole bitmap then
            // fits the rect and nothing is cropped.
            sameAspectRatioAsOriginal = abs(bitmapWidth.toFloat() / bitmapHeight.toFloat() - rect.width() / rect.height()) < 0.01
            if (sameAspectRatioAsOriginal) {
                scale = min(rect.height() / bitmapHeight.toFloat(),
                        rect.width() / bitmapWidth.toFloat())
                position.set(rect)
                return
            }
            // The bitmap covers the original rect; remember how far it overflows it
            scale = max(rect.width() / bitmapWidth.toFloat(),
                    rect.height() / bitmapHeight.toFloat())
            // Worked: a 200×100 bitmap in a 100×100 rect gives scale 1, deltaX -50 and
            // transitionDeltaX -0.25, so position starts 50 px left of the rect, where the
            // bitmap's left edge lies.
            val deltaX = (rect.width() - bitmapWidth.toFloat() * scale) / 2f
            val deltaY = (rect.height() - bitmapHeight.toFloat() * scale) / 2f
            transitionDeltaX = deltaX / (bitmapWidth.toFloat() * scale)
            transitionDeltaY = deltaY / (bitmapHeight.toFloat() * scale)
            position.set(rect)
            position.left += deltaX
            position.right += deltaX
            position.top += deltaY
            position.bottom += deltaY
        }

        /**
         * Worked: 20 px on a 200×100 rect gives 0.2 of the shorter side. A zero-size position
         * leaves the previous share.
         */
        fun setCornerRadius(radius: Float) {
            val minimumSize = min(position.width(), position.height())
            if (minimumSize != 0f) cornerRadiusPercent = radius / minimumSize
        }
    }

}
