/*
 * Vertical swipe control: a draggable image sits at the bottom of a column three button-sizes
 * tall, and the user pushes it to the top to confirm. Three chevrons above the button pulse in
 * sequence. An infinite AnimatorSet writes their alphas into arrowAlphas, and onDraw keeps
 * invalidating while that set runs. Touch handling moves the button and reports progress from 0 to
 * 1 to the Listener. On release, it either reports completion and stops the arrows, or springs the
 * button back and restarts them.
 */
package com.fenteno.web.utils.custom.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.Keep

import com.fenteno.web.R
import com.fenteno.web.utilities.dip

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CallSwipeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val arrowHeight = dip(context, 9).toFloat()
    private val arrowWidth = dip(context, 17).toFloat()
    private val arrowToButtonMargin = dip(context, 16)
    /**
     * Also serves as the drag distance for fading the arrows: fading starts after this many pixels
     * and finishes at twice this value.
     */
    private val alphaArrowsOffsetY = dip(context, 16)

    /**
     * Current alpha of each arrow, written by the animators through ArrowAnimWrapper and read in
     * onDraw. Index 0 is the arrow closest to the button.
     */
    private val arrowAlphas = intArrayOf(64, 64, 64)

    /**
     * A default that the buttonSize attribute may replace in init. It must be final before the
     * layout params are built below.
     */
    private var dragButtonSize = dip(context, 64)

    private val arrowsPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = Color.WHITE
        it.style = Paint.Style.STROKE
        it.strokeWidth = dip(context, 1).toFloat()
    }

    private val arrowAnimatorSet = AnimatorSet()

    /**
     * Upward chevron whose origin is its bottom-left corner, arrowWidth wide and arrowHeight tall.
     */
    private val arrowPath = Path().also {
        it.moveTo(0f, arrowHeight)
        it.lineTo(arrowWidth / 2, 0f)
        it.lineTo(arrowWidth, arrowHeight)
    }

    private val arrowAnimations = ArrayList<Animator>()

    private val dragButton = ImageView(context)

    private var dragStartY = 0f
    private var dragging = false
    /**
     * True between the set's start and its cancel. It drives continuous redraws in onDraw and
     * guards against starting the set twice.
     */
    private var animating = false

    private var listener: Listener? = null

    init {
        val arr = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CallSwipeButton,
            0, 0
        )
        try {
            if (arr.hasValue(R.styleable.CallSwipeButton_buttonIcon)) {
                arr.getDrawable(R.styleable.CallSwipeButton_buttonIcon)?.let { buttonIcon ->
                    dragButton.setImageDrawable(buttonIcon)
                }
            }

            if (arr.hasValue(R.styleable.CallSwipeButton_buttonSize)) {
                dragButtonSize = arr.getDimension(R.styleable.CallSwipeButton_buttonSize, dragButtonSize.toFloat()).toInt()
            }

        } catch (e: Exception) {
            // Keep the defaults if the attributes can't be read
        } finally {
            arr.recycle()
        }

        setWillNotDraw(false)

        isHapticFeedbackEnabled = true
        isClickable = true

        val arrowAnimators = arrowAlphas.mapIndexed { index, _ ->
            val animator = ObjectAnimator.ofInt(
                ArrowAnimWrapper(index),
                "arrowAlpha",
                64,
                255,
                64
            )
            animator.duration = 700L
            // Staggered at 0, 200 and 400 ms, so the arrows light up from the button upward.
            animator.startDelay = 200L * index
            animator.repeatMode = ObjectAnimator.RESTART
            animator.repeatCount = ObjectAnimator.INFINITE
            return@mapIndexed animator as Animator
        }
        arrowAnimations.addAll(arrowAnimators)
        arrowAnimatorSet.playTogether(arrowAnimations)

        // No end callback is needed: with infinite repeats, the set only stops through cancel.
        arrowAnimatorSet.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                animating = true
            }

            override fun onAnimationCancel(animation: Animator) {
                animating = false
            }

        })

        // Built after dragButtonSize may have been changed by the attributes.
        val buttonLayoutParams = LayoutParams(dragButtonSize, dragButtonSize)
        buttonLayoutParams.gravity = Gravity.BOTTOM
        dragButton.layoutParams = buttonLayoutParams
        addView(dragButton)

        startAnimatingArrows()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's constraints: the view is always exactly one button wide and three
        // buttons tall, for example 64 by 192 pixels.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(dragButtonSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(3 * dragButtonSize, MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val result: Boolean

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a touch in the top or bottom button-sized slice starts a drag. A touch in
                // the middle third is not consumed.
                if (event.y < dragButtonSize || event.y > height - dragButtonSize) {
                    dragging = true
                    dragStartY = event.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                result = dragging
            }

            MotionEvent.ACTION_MOVE -> {
                val maxDrag = (height - dragButtonSize).toFloat()
                // Clamped to the range from -maxDrag to 0, so only upward movement counts. For
                // example, height 192 and button 64 give maxDrag 128, and a finger 50 px above its
                // start gives -50 and progress 0.39.
                val targetTY = max(-maxDrag, min(event.y - dragStartY, 0f))

                dragButton.translationY = targetTY

                listener?.onDragProgress(this, abs(targetTY / maxDrag))

                invalidate()

                result = dragging
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A drag completes only when the button has reached the top and the gesture ends
                // with UP. CANCEL always takes the cancel path.
                val dragCompleted =
                    abs(dragButton.translationY) >= height - dragButtonSize && event.action == MotionEvent.ACTION_UP
                if (dragCompleted) {
                    listener?.onDragComplete(this)
                    stopAnimatingArrows()
                } else {
                    listener?.onDragCancel(this)
                    dragButton.animate()
                        .translationY(0f)
                        .setDuration(200L)
                        .start()

                    invalidate()
                    startAnimatingArrows()
                    dragging = false
                }

                result = dragging
            }

            else -> {
                result = dragging
            }
        }

        return result
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.translate(
            width / 2 - arrowWidth / 2,
            height - dragButtonSize - arrowHeight - arrowToButtonMargin
        )

        val draggedPx = abs(dragButton.translationY)
        // At 16 px of offset, a drag up to 16 px keeps the arrows fully visible, 24 px halves
        // them, and 32 px or more hides them.
        val hideAlpha = 1 - min(1f, max(0f, (draggedPx - alphaArrowsOffsetY.toFloat()) / alphaArrowsOffsetY))

        // After each arrow is drawn, the canvas moves up by arrowHeight, stacking the chevrons
        // directly above one another.
        for (index in 0 until arrowAlphas.size) {
            arrowsPaint.alpha = (arrowAlphas[index] * hideAlpha).roundToInt()
            canvas.drawPath(arrowPath, arrowsPaint)
            canvas.translate(0f, -arrowHeight)
        }

        canvas.restore()

        // The wrapper changes the array without invalidating, so redrawing every frame is what
        // makes the alpha changes appear.
        if (animating) {
            invalidate()
        }
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Cancel the infinite animators so they don't keep running once the view is detached.
        stopAnimatingArrows()
    }

    fun setButtonDrawable(buttonDrawable: Drawable?) {
        dragButton.setImageDrawable(buttonDrawable)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun stopAnimatingArrows() {
        arrowAnimatorSet.cancel()
    }

    fun startAnimatingArrows() {
        // Starting a running AnimatorSet again would restart it from the beginning, so a running
        // set is left alone.
        if (animating) {
            return
        }

        arrowAnimatorSet.start()
        invalidate()
    }

    interface Listener {

        fun onDragProgress(swipeButton: CallSwipeButton, progress: Float)
        fun onDragComplete(swipeButton: CallSwipeButton)
        fun onDragCancel(swipeButton: CallSwipeButton)
    }

    private inner class ArrowAnimWrapper(private val index: Int) {

        @get:Keep
        @set:Keep
        var arrowAlpha: Int
            get() = arrowAlphas[index]
            set(value) {
                arrowAlphas[index] = value
            }
    }
}
