/*
 * Draws a fixed-size square button: a filled circle with one of three vector icons centred on it,
 * which animates between four display states. Callers go through toState, which hands off to the
 * inner StateHandler. It cancels any running transition, records the target as pendingState, and
 * builds an AnimatorSet of shrink and grow ValueAnimators that rewrite the shared fields
 * currentDrawable, the drawable bounds and currentCircleDiameter. currentState changes only when
 * that set ends without being cancelled. pressed and released run a separate animator that swells
 * the circle in MIC state and, once it is fully swollen, shows a pulsing bubble behind it. onDraw
 * only reads the shared fields, so every animator calls invalidate after changing them.
 */
package com.fenteno.web.inputview

import android.animation.Animator
import android.animation.Animator.AnimatorListener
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

import com.fenteno.web.sharedresources.R as sharedresourcesR
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.getBoundedDrawable

/**
 * A view with no attributes of its own; it sizes, draws and animates itself from the fixed
 * dimensions and drawables declared below.
 */
class InputActionButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

	/**
	 * Both paints get the same colour in init; the bubble paint's alpha of 75 out of 255 makes the
	 * bubble translucent behind the opaque circle.
	 */
	private val bubblePaint: Paint
	private val circlePaint: Paint

	/**
	 * Sizes are pixel values converted from dp by dip, so every later size and bounds calculation
	 * is in pixels.
	 */
	private val buttonViewSize = dip(context, 50)
	private val circleDefaultDiameter = dip(context, 36)
	/**
	 * The swollen diameter is larger than buttonViewSize, so at full size the circle reaches past
	 * the view's own square.
	 */
	private val circleChubDiameter = dip(context, 80)
	/**
	 * At density 1 this is (80 + 3) / 2 = 41.5 px, 1.5 px beyond the radius of the swollen circle.
	 */
	private val bubbleRadius: Float = (circleChubDiameter + dip(context, 3)) / 2f
	/**
	 * Starts at 0, so no circle is drawn until a state transition or a press grows it.
	 */
	private var currentCircleDiameter: Int = 0

	/**
	 * A missing resource falls back to a transparent ColorDrawable, whose bounds are empty, so
	 * that state shows nothing instead of failing.
	 */
	internal val drawableSend = getBoundedDrawable(context, R.drawable.ic_vector_arrow_send) ?: ColorDrawable(0)
	internal val drawableVoiceRecord = getBoundedDrawable(context, R.drawable.ic_vector_voice_recorder_mic) ?: ColorDrawable(0)
	internal val drawableBotMenu = getBoundedDrawable(context, R.drawable.ic_vector_botmenu) ?: ColorDrawable(0)

	/**
	 * The animators overwrite each drawable's bounds through setBounds, so these copies keep the
	 * full resting sizes that every grow phase scales toward.
	 */
	private val originalSendBounds = Rect(drawableSend.bounds)
	private val originalVoiceRecordBounds = Rect(drawableVoiceRecord.bounds)
	private val originalBotMenuBounds = Rect(drawableBotMenu.bounds)
	/**
	 * Declared after the bounds copies because its setup methods read them.
	 */
	private val stateHandler = StateHandler()

	/**
	 * The icon drawn on top of the circle; null draws no icon. Transitions swap it, sometimes
	 * before animating and sometimes when a shrink phase ends.
	 */
	internal var currentDrawable: Drawable? = null

	/**
	 * Holds whichever press or release animator started last, so the next press or release can
	 * cancel it and start from the diameter already reached.
	 */
	private var pressedReleasedAnimator: ValueAnimator? = null
	private var bubbleWavesAnimator: ValueAnimator? = null
	/**
	 * Set only through showBubble(Boolean); onDraw skips the bubble while it is false.
	 */
	private var showBubble = false

	private val bubbleDrawable: VoiceBubbleDrawable = VoiceBubbleDrawable(10)
	/**
	 * Grow phases use the overshoot curve, so icons and circle briefly exceed their target size;
	 * shrink phases use the linear one.
	 */
	private val overshootInterpolator = OvershootInterpolator()
	private val linearInterpolator = LinearInterpolator()

	init {
		bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.FILL
			color = ContextCompat.getColor(context, sharedresourcesR.color.primary_london_normal)
			alpha = 75
		}
		circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			style = Paint.Style.FILL
			color = ContextCompat.getColor(context, sharedresourcesR.color.primary_london_normal)
		}
	}

	/**
	 * BOT_MENU rests with an icon but a circle diameter of 0; SEND and MIC rest with
	 * circleDefaultDiameter.
	 */
	enum class State {
		HIDDEN,
		SEND,
		BOT_MENU,
		MIC
	}

	/**
	 * Ignores the parent's measure specs, so the view reports buttonViewSize in both directions
	 * whatever layout params it has.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		setMeasuredDimension(buttonViewSize, buttonViewSize)
	}

	override fun onDraw(canvas: Canvas) {
		// Saved and restored because the icon is drawn through a translated canvas that must not
		// affect later drawing.
		canvas.save()
		if (showBubble) {
			// Drawn first and centred on the view, so the circle and icon cover its middle.
			bubbleDrawable.draw(width / 2f, height / 2f, canvas, bubblePaint)
		}


		val diameter = currentCircleDiameter
		// A diameter of 0 means a hidden state or a shrink that has finished.
		if (diameter > 0) {
			canvas.drawCircle(buttonViewSize / 2f, buttonViewSize / 2f, diameter / 2f, circlePaint)
		}
		val drawable = currentDrawable

		if (drawable != null) {
			// Center the icon inside the button
			val offsetX = buttonViewSize / 2f - drawable.bounds.width() / 2f
			val offsetY = buttonViewSize / 2f - drawable.bounds.height() / 2f
			// Bounds stay anchored at 0,0 while only width and height change, so recomputing the
			// offset each frame keeps a shrinking icon centred. For example, in a 50 px view a 24
			// px-wide icon is shifted by 13 px.
			canvas.translate(offsetX, offsetY)
			drawable.draw(canvas)
		}
		canvas.restore()
	}

	/**
	 * Acts only in MIC state. It grows the circle linearly from its current diameter to
	 * circleChubDiameter over 400 ms, and the bubble appears only once that grow has finished.
	 */
	fun pressed() {
		if (stateHandler.currentState == State.MIC) {
			pressedReleasedAnimator?.cancel()
			val animator = ValueAnimator.ofInt(currentCircleDiameter, circleChubDiameter).apply {
				interpolator = linearInterpolator

				addUpdateListener {
					currentCircleDiameter = it.animatedValue as Int
					invalidate()
				}

				addListener(object : Animator.AnimatorListener {
					override fun onAnimationRepeat(animation: Animator) {

					}

					override fun onAnimationEnd(animation: Animator) {
						showBubble(true)
					}

					override fun onAnimationCancel(animation: Animator) {

					}

					override fun onAnimationStart(animation: Animator) {

					}

				})

				duration = 400

			}
			animator.start()
			pressedReleasedAnimator = animator
		}
	}

	fun released() {
		// cancel() on a running ValueAnimator also delivers onAnimationEnd, so cancelling an
		// unfinished press animator calls showBubble(true). Checking showBubble after the cancel
		// hides that bubble again.
		pressedReleasedAnimator?.cancel()
		if (showBubble) {
			showBubble(false)
		}

		// Returns the circle to circleDefaultDiameter in 100 ms from wherever it is. This also
		// runs outside MIC state; in BOT_MENU, for example, it grows the circle from 0.
		if (currentCircleDiameter != circleDefaultDiameter) {
			val animator = ValueAnimator.ofInt(currentCircleDiameter, circleDefaultDiameter).apply {
				interpolator = linearInterpolator

				addUpdateListener {
					currentCircleDiameter = it.animatedValue as Int
					invalidate()
				}
				duration = 100
			}

			animator.start()
			pressedReleasedAnimator = animator
		}
	}

	/**
	 * Repeating the state that is already current or already pending does nothing; any other
	 * request interrupts the running transition.
	 */
	fun toState(newState: State) {
		stateHandler.proceedTo(newState)
	}

	val state: State
		get() = stateHandler.currentState


	/**
	 * Non-null only while a transition animation is in flight.
	 */
	val pendingState: State?
		get() = stateHandler.pendingState

	/**
	 * Showing restarts an endless 500 ms linear 0→1 ramp that feeds the bubble's amplitude and
	 * restarts at 0 each cycle. Hiding zeroes the radius and cancels the ramp.
	 */
	private fun showBubble(show: Boolean) {
		showBubble = show
		if (showBubble) {
			bubbleDrawable.updateRadius(bubbleRadius)
			bubbleWavesAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
				duration = 500
				addUpdateListener { animation ->
					bubbleDrawable.updateAmplitude(animation.animatedValue as Float)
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

	private inner class StateHandler {
		var currentState = State.HIDDEN
		var pendingState: State? = null

		private var animatorSet: AnimatorSet? = null

		/**
		 * Compares against pendingState while a transition runs and against currentState
		 * otherwise. For example, with SEND current and MIC pending, toState(MIC) returns at once,
		 * while toState(SEND) cancels the transition and rolls back to SEND.
		 */
		fun proceedTo(newState: State) {
			if (pendingState == null) {
				if (newState == currentState) {
					return
				}
			} else {
				if (newState == pendingState) {
					return
				}
			}

			// Must come before pendingState is assigned: cancelling fires the old set's
			// onAnimationCancel, which nulls pendingState and would wipe the new target.
			animatorSet?.cancel()
			pendingState = newState
			val animatorSet = AnimatorSet()
			// Going back to the state we are still in: restore its resting look
			if (pendingState == currentState) {
				setupForRollback(currentState, animatorSet)
			} else {
				// Each setup branches on currentState, the last committed state, not on the state
				// an interrupted transition was heading to.
				pendingState?.let { pendingState ->
					when (pendingState) {
						State.HIDDEN -> setupForHiddenState(animatorSet)
						State.SEND -> setupForSendState(currentState, animatorSet)
						State.MIC -> setupForMicState(currentState, animatorSet)
						State.BOT_MENU -> setupForBotMenuState(currentState, animatorSet)
					}
				}
			}

			animatorSet.addListener(object : AnimatorListenerAdapter() {
				var canceled = false
				override fun onAnimationCancel(animation: Animator) {
					canceled = true
					pendingState = null
				}

				// An empty set, as left by an early return in setupForRollback, ends immediately
				// and commits pendingState right away.
				override fun onAnimationEnd(animation: Animator) {
					pendingState?.let {
						if (!canceled) {
							currentState = it
						}

						pendingState = null
					}
				}
			})

			animatorSet.start()
			this.animatorSet = animatorSet
		}

		/**
		 * Scales the icon from its intrinsic size and the circle from its current diameter down to
		 * zero over 100 ms.
		 */
		private fun setupForHiddenState(target: AnimatorSet) {
			val initialCircleSize = currentCircleDiameter
			val initialHeight = currentDrawable?.intrinsicHeight ?: 0
			val initialWidth = currentDrawable?.intrinsicWidth ?: 0
			target.apply {
				play(ValueAnimator.ofFloat(1f, 0f).apply {
					addUpdateListener {
						val ratio = it.animatedValue as Float
						currentDrawable?.setBounds(
							0,
							0,
							(initialWidth * ratio).toInt(),
							(initialHeight * ratio).toInt()
						)
						currentCircleDiameter = (initialCircleSize * ratio).toInt()
						invalidate()
					}
				})
				duration = 100
				interpolator = linearInterpolator
			}
		}


		private fun setupForSendState(state: State, target: AnimatorSet) {
			when (state) {
				State.HIDDEN -> {
					// Nothing is visible in HIDDEN, so the send icon is swapped in at once and
					// grows from zero together with the circle. An overshoot ratio of 1.1 briefly
					// makes a 36 px circle 39 px.
					val targetCircleSize = circleDefaultDiameter
					val targetHeight = originalSendBounds.height()
					val targetWidth = originalSendBounds.width()
					currentDrawable = drawableSend
					target.apply {
						play(
							ValueAnimator.ofFloat(0f, 1f).apply {
								addUpdateListener {
									val ratio = it.animatedValue as Float
									currentDrawable?.setBounds(
										0,
										0,
										(targetWidth * ratio).toInt(),
										(targetHeight * ratio).toInt()
									)
									currentCircleDiameter = (targetCircleSize * ratio).toInt()
									invalidate()
								}
							}
						)
						duration = 100
						interpolator = overshootInterpolator
					}
				}
				// BOT_MENU has no circle, so the circle scales up from zero only during the grow
				// phase, after the icon swap.
				State.BOT_MENU -> {

					val initialHeight = originalBotMenuBounds.height()
					val initialWidth = originalBotMenuBounds.width()
					val targetWidth = originalSendBounds.width()
					val targetHeight = originalSendBounds.height()
					val targetCircleSize = circleDefaultDiameter
					lateinit var shrinkAnimation: ValueAnimator
					lateinit var growAnimation: ValueAnimator

					shrinkAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
						interpolator = linearInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float
							currentDrawable?.setBounds(
								0,
								0,
								(initialWidth * ratio).toInt(),
								(initialHeight * ratio).toInt()
							)
							addListener(object : AnimatorListener {
								override fun onAnimationRepeat(animation: Animator) {

								}

								override fun onAnimationEnd(animation: Animator) {
									currentDrawable = drawableSend
								}

								override fun onAnimationCancel(animation: Animator) {

								}

								override fun onAnimationStart(animation: Animator) {

								}

							})
							invalidate()
						}
					}

					growAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
						interpolator = overshootInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float
							currentDrawable?.setBounds(
								0,
								0,
								(targetWidth * ratio).toInt(),
								(targetHeight * ratio).toInt()
							)

							currentCircleDiameter = (targetCircleSize * ratio).toInt()
							invalidate()
						}
					}
					target.apply {
						// AnimatorSet.setDuration applies to each child, so the sequential shrink
						// and grow take 200 ms together.
						duration = 100
						playSequentially(shrinkAnimation, growAnimation)
					}

				}
				// Both states use circleDefaultDiameter, so only the icon is animated and the
				// circle keeps its size.
				State.MIC -> {

					lateinit var shrinkAnimation: ValueAnimator
					lateinit var growAnimation: ValueAnimator

					val targetWidth = originalVoiceRecordBounds.width()
					val targetHeight = originalVoiceRecordBounds.height()
					val initialHeight = originalSendBounds.height()
					val initialWidth = originalSendBounds.width()

					shrinkAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
						interpolator = linearInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float

							currentDrawable?.setBounds(
								0,
								0,
								(targetWidth * ratio).toInt(),
								(targetHeight * ratio).toInt()
							)

							invalidate()
						}

						addListener(object : Animator.AnimatorListener {
							override fun onAnimationRepeat(animation: Animator) {

							}

							override fun onAnimationEnd(animation: Animator) {
								currentDrawable = drawableSend
							}

							override fun onAnimationCancel(animation: Animator) {

							}

							override fun onAnimationStart(animation: Animator) {

							}

						})
					}

					// The icon swap happens when the shrink ends, so the grow phase scales
					// whichever drawable is current by then.
					target.apply {
						growAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
							interpolator = overshootInterpolator
							addUpdateListener {
								val ratio = it.animatedValue as Float
								currentDrawable?.setBounds(
									0,
									0,
									(initialWidth * ratio).toInt(),
									(initialHeight * ratio).toInt()
								)
								invalidate()
							}
						}
						duration = 100
						playSequentially(shrinkAnimation, growAnimation)
					}
				}
				else -> {}


			}
		}


		private fun setupForMicState(state: State, target: AnimatorSet) {
			when (state) {
				// Mirrors the HIDDEN to SEND case with the microphone icon: swap first, then grow
				// the icon and circle from zero.
				State.HIDDEN -> {
					val targetCircleSize = circleDefaultDiameter
					val targetHeight = originalVoiceRecordBounds.height()
					val targetWidth = originalVoiceRecordBounds.width()
					currentDrawable = drawableVoiceRecord
					target.apply {
						play(
							ValueAnimator.ofFloat(0f, 1f).apply {
								addUpdateListener {
									val ratio = it.animatedValue as Float
									currentDrawable?.setBounds(
										0,
										0,
										(targetWidth * ratio).toInt(),
										(targetHeight * ratio).toInt()
									)
									currentCircleDiameter = (targetCircleSize * ratio).toInt()
									invalidate()
								}
							}
						)
						duration = 100
						interpolator = overshootInterpolator
					}
				}
				// The circle stays at circleDefaultDiameter; only the icon shrinks, swaps to the
				// microphone and grows.
				State.SEND -> {

					val targetWidth = originalSendBounds.width()
					val targetHeight = originalSendBounds.height()
					val initialWidth = originalVoiceRecordBounds.width()
					val initialHeight = originalVoiceRecordBounds.height()
					lateinit var shrinkAnimation: ValueAnimator
					lateinit var growAnimation: ValueAnimator

					shrinkAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
						interpolator = linearInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float

							currentDrawable?.setBounds(
								0,
								0,
								(targetWidth * ratio).toInt(),
								(targetHeight * ratio).toInt()
							)

							invalidate()
						}

						addListener(object : AnimatorListener {
							override fun onAnimationRepeat(animation: Animator) {

							}

							override fun onAnimationEnd(animation: Animator) {
								currentDrawable = drawableVoiceRecord
							}

							override fun onAnimationCancel(animation: Animator) {

							}

							override fun onAnimationStart(animation: Animator) {

							}

						})
					}

					growAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
						interpolator = overshootInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float
							currentDrawable?.setBounds(
								0,
								0,
								(initialWidth * ratio).toInt(),
								(initialHeight * ratio).toInt()
							)
							invalidate()
						}
					}

					target.apply {
						duration = 100
						playSequentially(shrinkAnimation, growAnimation)
					}


				}
				// Leaving BOT_MENU, which has no circle, so the grow phase brings the circle from
				// 0 up to circleDefaultDiameter.
				State.BOT_MENU -> {
					lateinit var shrinkAnimation: ValueAnimator
					lateinit var growAnimation: ValueAnimator
					val targetWidth = originalBotMenuBounds.width()
					val targetHeight = originalBotMenuBounds.height()
					val targetHeightVoiceRecord = originalVoiceRecordBounds.height()
					val targetWidthVoiceRecord = originalVoiceRecordBounds.width()
					val targetCircleSize = circleDefaultDiameter
					shrinkAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
						interpolator = linearInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float
							currentDrawable?.setBounds(
								0,
								0,
								(targetWidth * ratio).toInt(),
								(targetHeight * ratio).toInt()
							)
							addListener(object : AnimatorListener {
								override fun onAnimationRepeat(animation: Animator) {

								}

								override fun onAnimationEnd(animation: Animator) {
									currentDrawable = drawableVoiceRecord
								}

								override fun onAnimationCancel(animation: Animator) {

								}

								override fun onAnimationStart(animation: Animator) {

								}

							})
							invalidate()
						}
					}
					growAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
						interpolator = overshootInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float
							currentDrawable?.setBounds(
								0,
								0,
								(targetWidthVoiceRecord * ratio).toInt(),
								(targetHeightVoiceRecord * ratio).toInt()
							)
							currentCircleDiameter = (targetCircleSize * ratio).toInt()
							invalidate()
						}
					}
					target.apply {

						duration = 100
						playSequentially(shrinkAnimation, growAnimation)
					}
				}
				else -> {}
			}
		}

		private fun setupForBotMenuState(state: State, target: AnimatorSet) {
			when (state) {
				// No circle is animated, so the bot menu icon appears with the circle left at its
				// current diameter, which is 0 coming from HIDDEN.
				State.HIDDEN -> {
					val targetHeight = originalBotMenuBounds.height()
					val targetWidth = originalBotMenuBounds.width()
					currentDrawable = drawableBotMenu
					target.apply {
						play(
							ValueAnimator.ofFloat(0f, 1f).apply {
								addUpdateListener {
									val ratio = it.animatedValue as Float
									currentDrawable?.setBounds(
										0,
										0,
										(targetWidth * ratio).toInt(),
										(targetHeight * ratio).toInt()
									)
									invalidate()
								}
							}
						)
						duration = 100
						interpolator = overshootInterpolator
					}
				}
				State.SEND, State.MIC -> {
					lateinit var shrinkAnimation: ValueAnimator
					lateinit var growAnimation: ValueAnimator
					// Starts from the icon's actual current bounds, not its resting size, so the
					// shrink begins from wherever the icon is.
					val initialHeight = currentDrawable?.bounds?.height() ?: 0
					val initialWidth = currentDrawable?.bounds?.width() ?: 0
					val targetWidth = originalBotMenuBounds.width()
					val targetHeight = originalBotMenuBounds.height()
					val initialCircleSize = currentCircleDiameter
					shrinkAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
						interpolator = linearInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float
							currentDrawable?.setBounds(
								0,
								0,
								(initialWidth * ratio).toInt(),
								(initialHeight * ratio).toInt()
							)
							// The circle shrinks together with the icon because BOT_MENU rests
							// without a circle.
							currentCircleDiameter = (initialCircleSize * ratio).toInt()
							addListener(object : AnimatorListener {
								override fun onAnimationRepeat(animation: Animator) {

								}

								override fun onAnimationEnd(animation: Animator) {
									currentDrawable = drawableBotMenu

								}

								override fun onAnimationCancel(animation: Animator) {

								}

								override fun onAnimationStart(animation: Animator) {

								}

							})
							invalidate()
						}
					}
					growAnimation = ValueAnimator.ofFloat(0f, 1f).apply {
						interpolator = overshootInterpolator
						addUpdateListener {
							val ratio = it.animatedValue as Float
							currentDrawable?.setBounds(
								0,
								0,
								(targetWidth * ratio).toInt(),
								(targetHeight * ratio).toInt()
							)
							invalidate()
						}
					}
					target.apply {
						duration = 100
						playSequentially(shrinkAnimation, growAnimation)
					}
				}
				else -> {}
			}

		}

		/**
		 * Both the icon and the circle animate from where they are toward the resting look of the
		 * state being returned to.
		 */
		private fun setupForRollback(state: State, target: AnimatorSet) {

			// HIDDEN has no resting bounds, so it rolls back by shrinking away as in a normal hide.
			if (state == State.HIDDEN) {
				setupForHiddenState(target)
				return
			}
			val targetBounds = getDrawableBoundsForState(state) ?: return
			val targetHeight = targetBounds.height()
			val targetWidth = targetBounds.width()
			val initialCircleSize = currentCircleDiameter
			val targetCircleSize = getTargetCircleDiameterForState(state)
			// With empty target bounds, as from a missing-resource fallback, and the circle
			// already at its target size, there is nothing to animate. The empty set then ends at
			// once and re-commits the same state.
			if (targetHeight == 0 && targetWidth == 0 && initialCircleSize == targetCircleSize) {
				return
			}

			currentDrawable = getTargetDrawableForState(state)

			target.apply {
				play(ValueAnimator.ofFloat(0f, 1f)
					.apply {
						addUpdateListener {
							val ratio = it.animatedValue as Float
							val initialHeight: Int = 0
							val initialWidth: Int = 0
							// The icon always grows from zero, while the circle interpolates from
							// its current size. For example, going from 20 to 36 at ratio 0.5
							// gives 20 + 16 × 0.5 = 28.
							val dHeight: Int = (initialHeight + (targetHeight - initialHeight) * ratio).toInt()
							val dWidth: Int = (initialWidth + (targetWidth - initialWidth) * ratio).toInt()

							currentDrawable?.setBounds(0, 0, dWidth, dHeight)
							val currentCircle =
								initialCircleSize + (targetCircleSize - initialCircleSize) * ratio
							currentCircleDiameter = currentCircle.toInt()
							invalidate()
						}


					})
				duration = 100
				interpolator = overshootInterpolator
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

		/**
		 * Matches the resting diameters that the transitions leave: BOT_MENU and HIDDEN both end
		 * at 0.
		 */
		private fun getTargetCircleDiameterForState(state: State): Int {
			return when (state) {
				State.SEND, State.MIC -> circleDefaultDiameter
				State.BOT_MENU, State.HIDDEN -> 0
			}
		}

		/**
		 * Returns the stored resting copies, not the live drawable bounds that the animators
		 * change.
		 */
		private fun getDrawableBoundsForState(state: State): Rect? {
			return when (state) {
				State.HIDDEN -> null
				State.SEND -> originalSendBounds
				State.MIC -> originalVoiceRecordBounds
				State.BOT_MENU -> originalBotMenuBounds
			}
		}
	}

}
