/*
 * Draws a round action button that changes between four looks (empty, a send arrow, a microphone
 * and a bot menu icon) and plays a press effect while it shows the microphone. Callers request a
 * look through toState, which passes it to the inner StateHandler. StateHandler builds one
 * AnimatorSet per request, and that set rescales the shared drawable and currentCircleDiameter
 * fields; onDraw paints whatever those fields hold on each invalidate. pressed and released drive
 * the same circle diameter through their own animator, and they start or stop a looping bubble
 * wave drawn under the circle. A requested state becomes current only when its AnimatorSet ends
 * without being cancelled, so getState returns the old state until the animation finishes.
 */
package com.fenteno.web.utils.custom.views.voicerecorder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator

import androidx.core.content.ContextCompat

import com.fenteno.web.R
import com.fenteno.web.utils.dip
import com.fenteno.web.utils.getBoundedDrawable

class InputActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The three icons are loaded once in init. When a resource cannot be loaded, a transparent
     * ColorDrawable takes its place, so these fields are never null.
     */
    private val drawableSend: Drawable
    private val drawableVoiceRecord: Drawable
    private val drawableBotMenu: Drawable
    /**
     * The icon onDraw paints now. Transitions swap it halfway through and rescale it through
     * setBounds, and it is null only before the first transition.
     */
    private var drawable: Drawable? = null

    /**
     * Copies of each icon's starting bounds, made in init. Animations keep overwriting the live
     * drawables' bounds, so these copies are the only record of each icon's full size.
     */
    private val originalSendBounds: Rect
    private val originalVoiceRecordBounds: Rect
    private val originalBotMenuBounds: Rect

    /**
     * One slot shared by pressed and released, so each cancels whatever circle animation the other
     * left running before it starts its own.
     */
    private var pressedReleasedAnimator: ValueAnimator? = null
    private var bubbleWavesAnimator: ValueAnimator? = null
    private val stateHandler: StateHandler

    private val bubblePaint: Paint
    private val circlePaint: Paint

    /**
     * Circle size in pixels, written by the state transitions and by the press and release
     * animators alike. A value of 0 means onDraw skips the circle.
     */
    private var currentCircleDiameter: Int = 0
    /**
     * Resting circle size for SEND and MIC. HIDDEN and BOT_MENU rest at 0.
     */
    private val circleDefaultDiameter: Int
    /**
     * Circle size reached while the microphone is held.
     */
    private val circleChubDiameter: Int

    /**
     * Set only through showBubble(Boolean), which also starts or stops the wave animation that
     * goes with it.
     */
    private var showBubble: Boolean = false

    private val bubbleDrawable: VoiceBubbleDrawable
    private val bubbleRadius: Float

    private val buttonViewSize: Int

    private val overshootInterpolator = OvershootInterpolator()
    private val linearInterpolator = LinearInterpolator()

    init {
        // onMeasure reports this size for both sides, and onDraw centres the circle and icon on
        // it.
        buttonViewSize = context.dip(50)
        circleDefaultDiameter = context.dip(36)
        circleChubDiameter = context.dip(80)
        drawableSend = context.getBoundedDrawable(R.drawable.ic_vector_arrow_send)?: ColorDrawable(0)
        drawableVoiceRecord = context.getBoundedDrawable(R.drawable.ic_vector_voice_recorder_mic)?: ColorDrawable(0)
        drawableBotMenu = context.getBoundedDrawable(R.drawable.ic_vector_botmenu)?: ColorDrawable(0)

        originalSendBounds = Rect(drawableSend.bounds)
        originalVoiceRecordBounds = Rect(drawableVoiceRecord.bounds)
        originalBotMenuBounds = Rect(drawableBotMenu.bounds)

        stateHandler = StateHandler()

        bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.primary_london_normal)
            // Alpha 75 of 255 makes the bubble a faint version of the solid circle colour set
            // below.
            alpha = 75
        }

        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = ContextCompat.getColor(context, R.color.primary_london_normal)
        }

        // The bubble is a little wider than the pressed circle so its rim shows around it. For
        // example, if dip(80) gives 160 and dip(3) gives 6, the radius is (160 + 6) / 2 = 83.
        bubbleRadius = (circleChubDiameter + context.dip(3)) / 2f
        bubbleDrawable = VoiceBubbleDrawable(10)
    }

    /**
     * Ignores the parent's measure specs and always asks for a fixed square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(buttonViewSize, buttonViewSize)
    }

    /**
     * Paints in three layers, back to front: the optional bubble, the circle, then the icon. Each
     * layer is read from fields that the animators update before they call invalidate.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        if (showBubble)
            // The bubble is centred on the laid-out width and height, while the circle and icon
            // below are centred on buttonViewSize. The two centres match when the view keeps its
            // measured size.
            bubbleDrawable.draw(
                width / 2f,
                height / 2f,
                canvas,
                bubblePaint
            )

        if (currentCircleDiameter > 0) {
            canvas.drawCircle(
                buttonViewSize / 2f,
                buttonViewSize / 2f,
                currentCircleDiameter / 2f,
                circlePaint
            )
        }


        // Bounds always start at 0,0, so translating by half the free space centres the icon at
        // its current, possibly shrunken, size. The restore below undoes this translation.
        drawable?.let {
            canvas.translate(
                buttonViewSize / 2f - it.bounds.width() / 2f,
                buttonViewSize / 2f - it.bounds.height() / 2f
            )
            it.draw(canvas)
        }
        canvas.restore()
    }

    /**
     * Has an effect only when the settled state is MIC, and does nothing while the button is still
     * animating into MIC. Grows the circle from whatever size it has now to the pressed size over
     * 400 ms. When the growth ends, the looping bubble starts.
     */
    fun pressed() {
        if (stateHandler.currentState != State.MIC) return

        // Starting from currentCircleDiameter rather than the default size lets a quick re-press
        // continue from a half-shrunk circle without jumping.
        pressedReleasedAnimator?.cancel()

        pressedReleasedAnimator = ValueAnimator.ofInt(currentCircleDiameter, circleChubDiameter).also { valueAnimator ->
            valueAnimator.interpolator = linearInterpolator
            valueAnimator.addUpdateListener {
                currentCircleDiameter = it.animatedValue as Int
                invalidate()
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {

                override fun onAnimationRepeat(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // A standard ValueAnimator also reaches onAnimationEnd when it is cancelled,
                    // so a cancel that happens during the growth still runs this line.
                    showBubble(true)
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationStart(animator: Animator) {}
            })
            valueAnimator.duration = 400
            valueAnimator.start()
        }
    }

    /**
     * Not gated by state. Stops the press growth, removes the bubble and shrinks the circle back
     * to the resting size over 100 ms.
     */
    fun released() {
        pressedReleasedAnimator?.cancel()

        // This check runs after the cancel above. If that cancel ended the growth and turned the
        // bubble on, the bubble is turned off here again.
        if (showBubble)
            showBubble(false)

        // When the circle already has the resting size, no animator is made.
        // pressedReleasedAnimator then keeps the cancelled one.
        if (currentCircleDiameter != circleDefaultDiameter) {
            pressedReleasedAnimator = ValueAnimator.ofInt(currentCircleDiameter, circleDefaultDiameter).also { valueAnimator ->
                valueAnimator.interpolator = linearInterpolator
                valueAnimator.addUpdateListener { animation ->
                    currentCircleDiameter = animation.animatedValue as Int
                    invalidate()
                }
                valueAnimator.duration = 100
                valueAnimator.start()
            }
        }
    }

    /**
     * Returns at once. The change shows up in getState only after the animation finishes.
     */
    fun toState(newState: State) {
        stateHandler.proceedTo(newState)
    }

    fun getState(): State {
        return stateHandler.currentState
    }

    /**
     * Non-null while a transition is running, and null once it ends or is cancelled.
     */
    fun getPendingState(): State? {
        return stateHandler.pendingState
    }

    /**
     * Showing sets the bubble radius and starts an amplitude loop that runs from 0 to 1 every 500
     * ms and restarts without end. Hiding sets the radius to 0 and stops the loop, so the bubble
     * has no size left to draw.
     */
    private fun showBubble(show: Boolean) {
        showBubble = show
        if (show) {
            bubbleDrawable.updateRadius(bubbleRadius)

            bubbleWavesAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 500
                addUpdateListener {
                    val value = it.animatedValue as Float
                    bubbleDrawable.updateAmplitude(value)
                    invalidate()
                }
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                interpolator = linearInterpolator
                start()
            }
        } else {
            bubbleDrawable.updateRadius(0f)
            bubbleWavesAnimator?.cancel()
            bubbleWavesAnimator = null
        }
    }

    /**
     * Keeps the settled state and the state being animated toward. It also keeps the running
     * AnimatorSet, so a new request can cancel it and start from the icon size and circle size
     * reached so far.
     */
    private inner class StateHandler {
        var pendingState: State? = null
            private set
        var currentState = State.HIDDEN
            private set
        private var animatorSet: AnimatorSet? = null

        /**
         * Ignores a request that repeats the settled state while nothing is running, or that
         * repeats the state already being animated toward.
         */
        fun proceedTo(state: State) {
            if (pendingState == null && state == currentState) return
            if (pendingState != null && state == pendingState) return

            // Cancelling the old set runs its cancel listener, which clears pendingState. This
            // must happen before the new value is stored here, or the old listener would erase it.
            animatorSet?.cancel()

            pendingState = state
            val set = AnimatorSet()

            // This case is reached only when a running transition is interrupted by a request for
            // the state already settled. For example, while SEND is animating toward MIC, a call
            // to toState(SEND) cancels the set and then rebuilds the SEND look.
            if (pendingState == currentState) {
                setupForRollback(currentState, set)
            } else {
                // Each setup method fills the set for the target state, chosen by where it starts
                // from. In each one the else branch would be the target state itself, and the
                // rollback branch above has already taken that case.
                when (pendingState) {
                    State.HIDDEN -> setupForHiddenState(set)
                    State.SEND -> setupForSendState(currentState, set)
                    State.MIC -> setupForMicState(currentState, set)
                    State.BOT_MENU -> setupForBotMenuState(currentState, set)
                    else -> {
                    }
                }
            }

            set.addListener(object : AnimatorListenerAdapter() {
                var canceled = false

                // The flag stops the end callback, which the framework also runs after a cancel,
                // from committing a state that never finished.
                override fun onAnimationCancel(animation: Animator?) {
                    canceled = true
                    pendingState = null
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // currentState changes only here, and only when the set ran to completion.
                    pendingState?.let {
                        if (!canceled) currentState = it
                        pendingState = null
                    }
                }
            })

            // AnimatorSet.setDuration applies to every child, so a set built with playSequentially
            // and a duration of 100 runs for about 200 ms in total.
            set.start()
            animatorSet = set
        }

        /**
         * Brings in the microphone icon. The source state decides whether the circle must also
         * appear: it grows from HIDDEN and BOT_MENU, which have no circle, and stays as it is when
         * coming from SEND.
         */
        private fun setupForMicState(state: State, set: AnimatorSet) {
            when (state) {
                State.HIDDEN -> {
                    val targetSendDiameter = circleDefaultDiameter
                    // The names swap width and height, and setBounds below swaps them back, so the
                    // final bounds equal originalVoiceRecordBounds.
                    val targetWidth = originalVoiceRecordBounds.height()
                    val targetHeight = originalVoiceRecordBounds.width()
                    drawable = drawableVoiceRecord
                    // Icon and circle grow together from 0 to full size. The overshoot
                    // interpolator on the set briefly takes both past their targets before they
                    // settle.
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    valueAnimator.addUpdateListener {
                        val value = it.animatedValue as Float
                        drawable?.setBounds(
                            0, 0, (targetHeight * value).toInt(), (targetWidth * value).toInt()
                        )
                        currentCircleDiameter = (targetSendDiameter * value).toInt()
                        invalidate()
                    }
                    set.also {
                        it.duration = 100
                        it.interpolator = overshootInterpolator
                        it.play(valueAnimator)
                    }
                }

                State.SEND -> {
                    val hideWidth = originalSendBounds.height()
                    val hideHeight = originalSendBounds.width()
                    val showWidth = originalVoiceRecordBounds.height()
                    val showHeight = originalVoiceRecordBounds.width()
                    // First half: the send icon, which is still the current drawable, shrinks
                    // linearly to nothing.
                    val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
                    valueAnimator.interpolator = linearInterpolator
                    valueAnimator.addUpdateListener {
                        val value = it.animatedValue as Float
                        drawable?.setBounds(
                            0, 0, (hideHeight * value).toInt(), (hideWidth * value).toInt()
                        )
                        invalidate()
                    }
                    valueAnimator.addListener(object : Animator.AnimatorListener {

                        override fun onAnimationRepeat(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            // Swaps the icon at the point where it has no size, so the change is
                            // not visible.
                            drawable = drawableVoiceRecord
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationStart(animator: Animator) {}
                    })

                    // Second half: the microphone grows back with overshoot. The circle keeps its
                    // SEND size throughout.
                    val secondAnimator = ValueAnimator.ofFloat(0f, 1f).also {
                        it.interpolator = overshootInterpolator
                        it.addUpdateListener {
                            val value = it.animatedValue as Float
                            drawable?.setBounds(
                                0, 0, (showHeight * value).toInt(), (showWidth * value).toInt()
                            )
                            invalidate()
                        }
                    }
                    set.also {
                        it.duration = 100
                        it.playSequentially(valueAnimator, secondAnimator)
                    }
                }

                // Same two-step change as from SEND, except that BOT_MENU has no circle, so the
                // circle grows from 0 during the second half.
                State.BOT_MENU -> {
                    val hideWidth = originalBotMenuBounds.width()
                    val hideHeight = originalBotMenuBounds.height()
                    val showWidth = originalVoiceRecordBounds.height()
                    val showHeight = originalVoiceRecordBounds.width()
                    val showDiameter = circleDefaultDiameter
                    val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
                    valueAnimator.interpolator = linearInterpolator
                    valueAnimator.addUpdateListener {
                        val value = it.animatedValue as Float
                        drawable?.setBounds(
                            0, 0, (hideWidth * value).toInt(), (hideHeight * value).toInt()
                        )
                        valueAnimator.addListener(object : Animator.AnimatorListener {

                            override fun onAnimationRepeat(animator: Animator) {}

                            override fun onAnimationEnd(animator: Animator) {
                                // By the end of the shrink, the drawable becomes the microphone
                                // icon for the growth that follows.
                                drawable = drawableVoiceRecord
                            }

                            override fun onAnimationCancel(animator: Animator) {}

                            override fun onAnimationStart(animator: Animator) {}
                        })
                        invalidate()
                    }

                    val secondAnimator = ValueAnimator.ofFloat(0f, 1f).also {
                        it.interpolator = overshootInterpolator
                        it.addUpdateListener {
                            val value = it.animatedValue as Float
                            drawable?.setBounds(
                                0, 0, (showHeight * value).toInt(), (showWidth * value).toInt()
                            )
                            currentCircleDiameter = (showDiameter * value).toInt()
                            invalidate()
                        }
                    }
                    set.also {
                        it.duration = 100
                        it.playSequentially(valueAnimator, secondAnimator)
                    }
                }

                else -> {
                }
            }
        }

        /**
         * Brings in the send arrow. The paths mirror setupForMicState: a combined grow from
         * HIDDEN, a shrink then grow from MIC with the circle kept, and from BOT_MENU the same
         * with the circle grown from 0.
         */
        private fun setupForSendState(state: State, set: AnimatorSet) {
            when (state) {
                State.HIDDEN -> {
                    val targetSendDiameter = circleDefaultDiameter
                    val targetHeight = originalSendBounds.height()
                    val targetWidth = originalSendBounds.width()
                    drawable = drawableSend
                    // No interpolator is set on this animator, so it uses the overshoot
                    // interpolator that the set gives to its child.
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            drawable?.setBounds(
                                0, 0, (targetWidth * value).toInt(), (targetHeight * value).toInt()
                            )
                            currentCircleDiameter = (targetSendDiameter * value).toInt()
                            invalidate()
                        }
                    }
                    set.also {
                        it.duration = 100
                        it.interpolator = overshootInterpolator
                        it.play(valueAnimator)
                    }
                }

                State.MIC -> {
                    val hideHeight = originalVoiceRecordBounds.height()
                    val hideWidth = originalVoiceRecordBounds.width()
                    val showHeight = originalSendBounds.height()
                    val showWidth = originalSendBounds.width()
                    // Shrinks the microphone linearly. The end listener swaps in the send icon
                    // before the second animator grows it.
                    val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
                    valueAnimator.interpolator = linearInterpolator
                    valueAnimator.addUpdateListener {
                        val value = it.animatedValue as Float
                        drawable?.setBounds(
                            0, 0, (hideWidth * value).toInt(), (hideHeight * value).toInt()
                        )
                        invalidate()
                    }
                    valueAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator) {}

                        override fun onAnimationEnd(animator: Animator) {
                            drawable = drawableSend
                        }

                        override fun onAnimationCancel(animator: Animator) {}

                        override fun onAnimationStart(animator: Animator) {}
                    })

                    val setShowAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        interpolator = overshootInterpolator
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            drawable?.setBounds(
                                0, 0, (showWidth * value).toInt(), (showHeight * value).toInt()
                            )
                            invalidate()
                        }
                    }
                    set.also {
                        it.duration = 100
                        it.playSequentially(valueAnimator, setShowAnimator)
                    }
                }

                // BOT_MENU has no circle, so showDiameter is reached only during the second half,
                // when the send icon grows.
                State.BOT_MENU -> {
                    val hideHeight = originalBotMenuBounds.height()
                    val hideWidth = originalBotMenuBounds.width()
                    val showHeight = originalSendBounds.height()
                    val showWidth = originalSendBounds.width()
                    val showDiameter = circleDefaultDiameter
                    val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
                    valueAnimator.interpolator = linearInterpolator
                    valueAnimator.addUpdateListener {
                        val value = it.animatedValue as Float
                        drawable?.setBounds(
                            0, 0, (hideWidth * value).toInt(), (hideHeight * value).toInt()
                        )
                        valueAnimator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animator: Animator) {}

                            override fun onAnimationEnd(animator: Animator) {
                                // Takes effect when the shrink finishes, so the growth below
                                // scales the send icon rather than the bot menu icon.
                                drawable = drawableSend
                            }

                            override fun onAnimationCancel(animator: Animator) {}

                            override fun onAnimationStart(animator: Animator) {}
                        })
                        invalidate()
                    }

                    val secondAnim = ValueAnimator.ofFloat(0f, 1f).apply {
                        interpolator = overshootInterpolator
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            drawable?.setBounds(
                                0, 0, (showWidth * value).toInt(), (showHeight * value).toInt()
                            )
                            currentCircleDiameter = (showDiameter * value).toInt()
                            invalidate()
                        }
                    }

                    set.also {
                        it.duration = 100
                        it.playSequentially(valueAnimator, secondAnim)
                    }
                }

                else -> {
                }
            }
        }

        /**
         * Shrinks the icon and circle to nothing from wherever they are, whatever the source
         * state. The drawable reference is left in place at zero size.
         */
        private fun setupForHiddenState(set: AnimatorSet) {
            val diameterOnStart = currentCircleDiameter
            // Starts from the icon's intrinsic size rather than its current bounds. A null
            // drawable gives 0 here, so nothing is scaled.
            val heightOnStart = drawable?.intrinsicHeight ?: 0
            val widthOnStart = drawable?.intrinsicWidth ?: 0
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                drawable?.setBounds(
                    0, 0, (widthOnStart * value).toInt(), (heightOnStart * value).toInt()
                )
                currentCircleDiameter = (diameterOnStart * value).toInt()
                invalidate()
            }
            set.also {
                it.duration = 100
                it.interpolator = linearInterpolator
                it.play(valueAnimator)
            }
        }

        // Restores the look of the current state after a transition to another state was interrupted
        private fun setupForRollback(state: State, set: AnimatorSet) {
            // HIDDEN has no drawable bounds, so a rollback to it shrinks the icon and circle to zero.
            if (state == State.HIDDEN) {
                setupForHiddenState(set)
                return
            }
            // Only HIDDEN has no bounds, and HIDDEN is handled above, so this return never
            // triggers for the other states.
            val bounds = getDrawableBoundsForState(state) ?: return

            val targetHeight = bounds.height()
            val targetWidth = bounds.width()
            val diameterOnStart = currentCircleDiameter
            val targetCircleDiameter = getTargetCircleDiameterForState(state)

            // Nothing to animate when the target icon has empty bounds and the circle already has
            // the right size. The set is then started with no children.
            if (targetHeight == 0 && targetWidth == 0 && diameterOnStart == targetCircleDiameter)
                return

            drawable = getTargetDrawableForState(state)
            // The icon always grows back from zero, while the circle moves from its current size
            // toward the target. For example, starting at 20 with a target of 36, the circle is 28
            // when the value reaches 0.5. With overshoot, the value can pass 1 for a moment.
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                drawable?.setBounds(
                    0, 0, (0 + ((targetWidth - 0) * value)).toInt(),
                    (0 + ((targetHeight - 0) * value)).toInt()
                )
                currentCircleDiameter =
                    (diameterOnStart + (value * (targetCircleDiameter - diameterOnStart))).toInt()
                invalidate()
            }
            set.also {
                it.duration = 100
                it.interpolator = overshootInterpolator
                it.play(valueAnimator)
            }
        }

        /**
         * Brings in the bot menu icon, which never has a circle behind it. From HIDDEN only the
         * icon grows.
         */
        private fun setupForBotMenuState(state: State, set: AnimatorSet) {
            when (state) {
                State.HIDDEN -> {
                    val targetWidth = originalBotMenuBounds.width()
                    val targetHeight = originalBotMenuBounds.height()
                    drawable = drawableBotMenu
                    val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            drawable?.setBounds(
                                0, 0, (targetWidth * value).toInt(), (targetHeight * value).toInt()
                            )
                            invalidate()
                        }
                    }
                    set.also {
                        it.duration = 100
                        it.interpolator = overshootInterpolator
                        it.play(valueAnimator)
                    }
                }

                // The shrink starts from the drawable's live bounds, which may be smaller than its
                // original size if an earlier transition was interrupted. The circle shrinks to 0
                // in the same step. Once the shrink finishes, the drawable becomes the bot menu
                // icon, and the second animator grows it.
                State.SEND, State.MIC -> {
                    val hideHeight = drawable?.bounds?.height() ?: 0
                    val hideWidth = drawable?.bounds?.width() ?: 0
                    val showHeight = originalBotMenuBounds.height()
                    val showWidth = originalBotMenuBounds.width()
                    val diameterOnStart = currentCircleDiameter
                    val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
                    valueAnimator.interpolator = linearInterpolator
                    valueAnimator.addUpdateListener {
                        val value = it.animatedValue as Float
                        drawable?.setBounds(
                            0, 0, (hideWidth * value).toInt(), (hideHeight * value).toInt()
                        )
                        currentCircleDiameter = (diameterOnStart * value).toInt()
                        valueAnimator.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animator: Animator) {}

                            override fun onAnimationEnd(animator: Animator) {
                                drawable = drawableBotMenu
                            }

                            override fun onAnimationCancel(animator: Animator) {}

                            override fun onAnimationStart(animator: Animator) {}
                        })
                        invalidate()
                    }

                    val showAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                        interpolator = overshootInterpolator
                        addUpdateListener {
                            val value = it.animatedValue as Float
                            drawable?.setBounds(
                                0, 0, (showWidth * value).toInt(), (showHeight * value).toInt()
                            )
                            invalidate()
                        }
                    }

                    set.also {
                        it.duration = 100
                        it.playSequentially(valueAnimator, showAnimator)
                    }
                }

                else -> {
                }
            }
        }

        /**
         * Full-size bounds a state rests at, or null for HIDDEN, which shows no icon.
         */
        private fun getDrawableBoundsForState(state: State): Rect? {
            return when (state) {
                State.HIDDEN -> null
                State.SEND -> originalSendBounds
                State.MIC -> originalVoiceRecordBounds
                State.BOT_MENU -> originalBotMenuBounds
            }
        }

        /**
         * Resting circle size per state: the default diameter for SEND and MIC, and 0 for HIDDEN
         * and BOT_MENU.
         */
        private fun getTargetCircleDiameterForState(state: State): Int {
            return when (state) {
                State.SEND, State.MIC -> circleDefaultDiameter
                State.HIDDEN, State.BOT_MENU -> 0
            }
        }

        private fun getTargetDrawableForState(state: State): Drawable? {
            return when (state) {
                State.SEND -> drawableSend
                State.MIC -> drawableVoiceRecord
                State.BOT_MENU -> drawableBotMenu
                State.HIDDEN -> null
            }
        }
    }

    /**
     * The four looks the button can settle in. The enum also serves as the argument type for
     * toState.
     */
    enum class State {
        HIDDEN, SEND, BOT_MENU, MIC
    }
}
