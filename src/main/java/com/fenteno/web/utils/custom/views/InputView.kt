/*
 * Builds a chat message input bar: a vertical stack of optional quote, edit and attachment preview
 * rows, a text row with attach and emoji buttons, an action button laid over the text row's end,
 * and a bottom area that holds either an emoji holder or a bot menu. Two state machines drive the
 * layout. widgetState says what sits below the text row: nothing, the soft keyboard, emoji or bot
 * menu. inputState says which preview row shows, or that a voice recording is running. Each state
 * setter calls its update function, which shows and hides views and then recomputes the action
 * button. Window insets detect the keyboard, touches on the action button drive the hold, swipe
 * and lock voice recording gesture, and results go out through callbacks set with fluent setters
 * that return this.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Vibrator
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowInsets
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.fenteno.web.R
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.custom.TextWatcher
import com.fenteno.web.utils.custom.views.voicerecorder.InputActionButton
import com.fenteno.web.utils.custom.views.voicerecorder.VoiceRecorderView
import com.fenteno.web.utils.dip
import com.fenteno.web.utils.emoji.emojiholder.EmojiHolder
import com.fenteno.web.utils.emoji.emojiholder.interfaces.EmojiHolderCallback
import com.fenteno.web.utils.hideSoftKeyboard
import com.fenteno.web.utils.setSelectableItemBackground
import com.fenteno.web.utils.showSoftKeyboard
import com.fenteno.web.utils.sharedprefs.PreferenceUtils
import com.fenteno.web.utils.updatePadding

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * The layout is built in code rather than inflated. The class listens to its own child buttons,
 * the emoji holder, the bot menu and the voice recorder, so every widget event passes through it
 * before reaching the registered callbacks.
 */
class InputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs),
    View.OnClickListener,
    EmojiHolderCallback,
    BotMenuView.Listener,
    VoiceRecorderView.Listener {

    companion object {
        private const val LOG_TAG = "InputView"
        /**
         * The keyboard height is saved in preferences under this key, so a new instance can size
         * the emoji and bot menu area before the keyboard has been measured again.
         */
        private const val PREFS_KEYBOARD_HEIGHT_KEY = "key_keyboard_height"
    }

    /**
     * Holds, top to bottom, the quote, edit and attachment rows, the input row and the bottom
     * widgets container, in the order init adds them.
     */
    private val verticalContentContainer = LinearLayout(context)
    /**
     * Its maxHeight tracks the keyboard height, so an emoji holder or bot menu added with
     * match-parent size fills exactly the space the keyboard would take.
     */
    private val bottomWidgetsContainer = MaxHeightFrameLayout(context)
    private val flInputContainer = FrameLayout(context)
    /**
     * Paint for the divider drawn along the top edge in onDraw; its color comes from
     * setDividerColor.
     */
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    //quote
    private val llQuoteContainer = LinearLayout(context)
    private val tvQuoteAuthorName = TextView(context)
    private val tvQuoteText = TextView(context)
    private val btnQuoteCancel = ImageView(context)

    //edit
    private val llEditableContainer = LinearLayout(context)
    private val tvEditableText = TextView(context)
    private val btnEditableCancel = ImageView(context)

    // attachment
    private val llAttachmentContainer = LinearLayout(context)
    private val tvAttachmentName = TextView(context)
    private val tvAttachmentSize = TextView(context)
    private val btnAttachmentCancel = ImageView(context)

    // text input
    private val llTextInputContainer = LinearLayout(context)
    private val btnAttach = ImageView(context)
    private val btnEmoji = ImageView(context)
    private val etMessage = EmojiEditText(context)
    private val btnAction = InputActionButton(context)

    // widgets
    private var emojiHolder: EmojiHolder? = null
    /**
     * botMenu and voiceRecorder are null while the feature is disabled, and
     * updateActionButtonState checks that nullness to pick BOT_MENU, MIC or HIDDEN.
     */
    private var botMenu: BotMenuView? = null
    private var voiceRecorder: VoiceRecorderView? = null

    // callbacks
    private var onAttachCancelClicked: (() -> Unit)? = null
    private var onQuoteCancelClicked: (() -> Unit)? = null
    private var onEditableCancelClicked: (() -> Unit)? = null
    private var onAttachClicked: (() -> Unit)? = null
    private var onSendClicked: ((String) -> Unit)? = null
    private var onKeyboardOpened: ((keyboardHeight: Int) -> Unit)? = null
    private var onKeyboardClosed: (() -> Unit)? = null
    /**
     * Must be set before the user presses the mic, or ACTION_DOWN throws; returning false leaves
     * the press without effect.
     */
    private var onVoiceRecordingInitialize: (() -> Boolean)? = null
    private var onVoiceRecordingStartCommand: (() -> Unit)? = null
    private var onVoiceRecordingFinishCommand: ((Long) -> Unit)? = null
    private var onVoiceRecordingCancelCommand: (() -> Unit)? = null
    private var onTyping: (() -> Unit)? = null

    // utils
    private var lastInsets: LastSystemInsetsStorage? = null
    /**
     * When true, updateActionButtonState forces SEND regardless of both states.
     */
    private var isSendOnly: Boolean = false
    private val etMessageTopBottomPadding = context.dip(5)
    private val quoteIconTopLeftMargin = context.dip(8)
    private val quoteIconRightMargin = context.dip(5)
    private val quoteDividerWidth = context.dip(3)
    private val quoteDividerRightMargin = context.dip(10)
    private val quoteDividerTopBottomMargin = context.dip(8)
    private val quoteTextContainerTopBottomMargin = context.dip(8)
    private val editableLeftMargin = context.dip(13)
    private val editableTopBottomMargin = context.dip(8)
    private val textInputLeftPadding = context.dip(8)
    private val textInputRightPadding = context.dip(50)
    private val cancelButtonPadding = context.dip(8)
    private val attachmentIconTopBottomMargin = context.dip(8)
    private val attachmentIconLeftRightMargin = context.dip(10)
    private val maxEditTextLines = 5
    /**
     * Starts from the stored value, or 300dp when none has been saved yet.
     */
    private var keyboardHeight = PreferenceUtils.getPref().getInt(PREFS_KEYBOARD_HEIGHT_KEY, context.dip(300))
    /**
     * The setter runs updateWidgetState before assigning the field, so during that call the field
     * still holds the old state; this is why the new state is passed in explicitly.
     */
    var widgetState: WidgetState = WidgetState.NONE
        private set(value) {
            updateWidgetState(field, value)
            field = value
        }
    /**
     * Same order as widgetState: updateInputState sees the old value in the field and gets the new
     * one as an argument.
     */
    var inputState: InputState = InputState.NONE
        private set(value) {
            updateInputState(field, value)
            field = value
        }
    private val textInputButtonHeight = context.dip(50)
    private val textInputButtonWidth = context.dip(43)
    private val typingEventTextWatcher = TypingEventTextWatcher()
    /**
     * A drag on the action button needs this many pixels of movement before its direction is
     * decided.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var actionButtonDragging: Dragging = Dragging.NONE
    private var actionButtonDragStartX = 0f
    private var actionButtonDragStartY = 0f
    /**
     * Reused buffer for getLocationOnScreen, so a hit test does not allocate an array on each
     * touch event.
     */
    private val actionButtonLocationOnScreen = IntArray(2)
    /**
     * The mic must be held this long before the recorder starts; an UP that arrives sooner removes
     * recordStartRunnable, so a short tap never records.
     */
    private val recordStartDelay = 400L
    private val recordStartRunnable = Runnable {
        voiceRecorder?.start()
    }
    private val textContainerAlphaChangeDuration = 200L

    /**
     * With clipping turned off, the action button stays visible when it is translated outside its
     * container during a drag. setWillNotDraw(false) lets onDraw run for this FrameLayout.
     */
    init {
        setClipChildren(false)
        setClipToPadding(false)
        setWillNotDraw(false)

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT here and in the layout params below.
        addView(verticalContentContainer, LayoutParams(-1, -2))
        verticalContentContainer.clipChildren = false
        verticalContentContainer.orientation = LinearLayout.VERTICAL
        verticalContentContainer.gravity = Gravity.CENTER_VERTICAL

        // The calls add rows to verticalContentContainer, so their order is the vertical order on
        // screen.
        setupQuoteContainer()
        setupEditableContainer()
        setupAttachmentContainer()
        setupEditTextWithButtons()

        bottomWidgetsContainer.visibility = GONE
        bottomWidgetsContainer.maxHeight = keyboardHeight
        verticalContentContainer.addView(bottomWidgetsContainer, LinearLayout.LayoutParams(-1, -2))

        // Runs last because the setters it calls add widgets into bottomWidgetsContainer and
        // flInputContainer, which must already exist in the hierarchy.
        handleAttrs(attrs)
    }

    /**
     * Writes to preferences only when the value changes; apply() saves asynchronously.
     */
    private fun setKeyboardHeight(value: Int) {
        if (keyboardHeight != value) {
            PreferenceUtils.edit().putInt(PREFS_KEYBOARD_HEIGHT_KEY, value).apply()
        }

        keyboardHeight = value
    }

    private fun setupEditTextWithButtons() {
        flInputContainer.clipChildren = false
        flInputContainer.clipToPadding = false
        verticalContentContainer.addView(
            flInputContainer, LinearLayout.LayoutParams(
                -1,
                -2
            ).apply { gravity = Gravity.CENTER_VERTICAL })

        llTextInputContainer.orientation = LinearLayout.HORIZONTAL
        llTextInputContainer.clipChildren = false
        llTextInputContainer.clipToPadding = false
        // The 50dp right padding keeps the text clear of the action button, which overlays the
        // bottom-end corner of flInputContainer.
        llTextInputContainer.setPadding(textInputLeftPadding, 0, textInputRightPadding, 0)

        // attach button
        btnAttach.id = R.id.btn_attach
        btnAttach.scaleType = ImageView.ScaleType.CENTER
        btnAttach.setSelectableItemBackground(true)
        btnAttach.setImageDrawable(VectorDrawableCompat.create(btnAttach.resources, R.drawable.ic_vector_attach, null))
        btnAttach.setOnClickListener(this)
        llTextInputContainer.addView(
            btnAttach, LinearLayout.LayoutParams(
                textInputButtonWidth,
                textInputButtonHeight
            ).apply { gravity = Gravity.BOTTOM })

        // emoji button
        btnEmoji.id = R.id.btn_emoji
        btnEmoji.scaleType = ImageView.ScaleType.CENTER
        btnEmoji.setSelectableItemBackground(true)
        btnEmoji.setImageDrawable(VectorDrawableCompat.create(btnEmoji.resources, R.drawable.ic_vector_smile, null))
        btnEmoji.setOnClickListener(this)
        llTextInputContainer.addView(
            btnEmoji, LinearLayout.LayoutParams(
                textInputButtonWidth,
                textInputButtonHeight
            ).apply { gravity = Gravity.BOTTOM })

        // message
        etMessage.id = R.id.et_message
        etMessage.setPadding(0, etMessageTopBottomPadding, 0, etMessageTopBottomPadding)
        etMessage.hint = etMessage.context.getString(R.string.activity_chat_message_hint)
        etMessage.textSize = 16f
        etMessage.maxLines = maxEditTextLines
        etMessage.background = null
        etMessage.typeface = ResourcesCompat.getFont(etMessage.context, R.font.roboto_regular)
        etMessage.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                InputType.TYPE_TEXT_FLAG_MULTI_LINE
        // Two watchers are attached. The typing watcher is removed in EDIT and while text is set
        // in code; PermanentTextWatcher always stays and keeps the action button in sync.
        etMessage.addTextChangedListener(typingEventTextWatcher)
        etMessage.addTextChangedListener(PermanentTextWatcher())
        // Zero width with weight 1 gives the edit text all the row width left after the two
        // buttons.
        llTextInputContainer.addView(
            etMessage, LinearLayout.LayoutParams(0, -2, 1f).apply {
                setMargins(0, 0, context.dip(1), 0)
                gravity = Gravity.CENTER
            })

        flInputContainer.addView(llTextInputContainer, LayoutParams(-1, -2))

        btnAction.id = R.id.btn_action
        // Elevation draws the button above the voice recorder, which is added later to the same
        // container with default elevation and would otherwise cover it.
        btnAction.elevation = 1f
        flInputContainer.addView(btnAction, LayoutParams(-2, -2).apply {
            gravity = Gravity.BOTTOM or Gravity.END
        })
    }

    /**
     * Picks one of three cases. Example: the old bottom inset is 48 and the new one is 900, above
     * the minimum, so the keyboard opens with height 900. Later the inset is back to 48 while in
     * KEYBOARD, so the keyboard closes and padding becomes 48. The very first insets never count
     * as an opening, because no old value exists yet. A large inset equal to the previous one
     * falls through to the later cases.
     */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val oldInsets = lastInsets
        val newInsets = LastSystemInsetsStorage(insets)

        lastInsets = newInsets

        when {
            oldInsets != null && insets.systemWindowInsetBottom != oldInsets.bottom && insets.systemWindowInsetBottom > Utils.minimumKeyboardHeight -> {
                handleKeyboardOpened(keyboardHeight = insets.systemWindowInsetBottom)
            }
            widgetState == WidgetState.KEYBOARD && insets.systemWindowInsetBottom < Utils.minimumKeyboardHeight -> {
                handleKeyboardClosed(bottomInset = insets.systemWindowInsetBottom)
            }
            widgetState == WidgetState.NONE -> {
                handleDefaultInset(insets.systemWindowInsetBottom)
            }
        }

        // The insets are returned unconsumed, so other views still receive them.
        return insets
    }

    /**
     * The finish callback is posted 150 ms later on this view instead of being called inside the
     * recorder's listener call.
     */
    override fun onRecordingFinished(elapsedTime: Long) {
        val delay = 150L
        postDelayed({ onVoiceRecordingFinishCommand?.invoke(elapsedTime) }, delay)
    }

    /**
     * With the default stroke width of 0, drawLine gives a one-pixel hairline along the top edge;
     * drawLine ignores the FILL style.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, dividerPaint)
    }

    /**
     * Voice gesture handling. DOWN inside the mic button arms a delayed recorder start. MOVE
     * decides a drag axis: left cancels and up locks. UP or CANCEL finishes or cancels the
     * recording, or acts on the button's current state (send or bot menu).
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val recorder = voiceRecorder
                // Arms recording only when the button shows MIC with no pending state change, no
                // locked recording exists and the press lands inside the button on screen.
                if (recorder != null && !recorder.isRecordingLocked && btnAction.state == InputActionButton.State.MIC && btnAction.pendingState == null &&
                    isMotionEventInButtonBorders(event)
                ) {
                    val voiceInitialize = onVoiceRecordingInitialize
                        ?: throw IllegalArgumentException("onVoiceRecordingInitialize callback should be set to check all conditions")

                    if (voiceInitialize.invoke()) {
                        actionButtonDragging = Dragging.STARTING
                        actionButtonDragStartX = event.x
                        actionButtonDragStartY = event.y

                        // Stops a scrolling parent from taking over the gesture once the user
                        // starts dragging the button.
                        parent.requestDisallowInterceptTouchEvent(true)

                        postDelayed(recordStartRunnable, recordStartDelay)
                        // The text input is locked and the button pressed at once, even though
                        // recording begins only after recordStartDelay.
                        changeTextInputAvailability(false)
                        btnAction.pressed()
                    }
                }

                // DOWN is always consumed, so the MOVE and UP of the same gesture reach this view
                // even when no recording was armed.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val recorder = voiceRecorder
                // Requires VOICE_RECORD, which is set only in onRecordingStarted, so drags count
                // only once recording has actually begun.
                if (recorder != null && !recorder.isRecordingLocked && btnAction.state == InputActionButton.State.MIC && inputState == InputState.VOICE_RECORD) {
                    val xDiff = event.x - actionButtonDragStartX
                    val yDiff = event.y - actionButtonDragStartY
                    val distanceBetweenStartAndCurrentPosition =
                        sqrt(xDiff * xDiff + yDiff * yDiff).toFloat()

                    // The axis is chosen once, at touchSlop. Example: touchSlop 24, xDiff -20 and
                    // yDiff -15 give a distance of 25, and since 15 < 20 the axis is HORIZONTAL.
                    if (actionButtonDragging == Dragging.STARTING && distanceBetweenStartAndCurrentPosition >= touchSlop) {
                        actionButtonDragging =
                            if (abs(yDiff) > abs(xDiff)) Dragging.VERTICAL else Dragging.HORIZONTAL
                    }

                    // Locking needs an upward drag of one button height; cancelling needs a
                    // leftward drag of three button widths, for example 150 px for a 50 px wide
                    // button.
                    val lockHeight = btnAction.height.toFloat()
                    val lockDistance = lockHeight
                    val swipeOffset = btnAction.width.toFloat()
                    val swipeDistance = swipeOffset * 3

                    when (actionButtonDragging) {
                        Dragging.STARTING -> {
                            return false
                        }
                        Dragging.HORIZONTAL -> {
                            // dx is clamped to the range from -swipeDistance to 0, so a rightward
                            // drag leaves the button in place. With xDiff -200 and a limit of 150,
                            // dx is -150 and the recording is cancelled.
                            val dx = max(-swipeDistance, min(xDiff, 0f))
                            if (abs(dx) >= swipeDistance) {
                                actionButtonDragging = Dragging.NONE
                                btnAction.animate().translationX(0f).setDuration(200)
                                    .setInterpolator(OvershootInterpolator()).start()
                                voiceRecorder?.stop(true)

                                return false
                            } else if (-btnAction.width <= btnAction.translationX && btnAction.translationX <= 0f &&
                                abs(yDiff) > abs(xDiff)
                            ) {
                                actionButtonDragging = Dragging.VERTICAL
                                btnAction.animate().translationX(0f).setDuration(100).start()

                                return true
                            } else {
                                btnAction.translationX = dx
                                return true
                            }
                        }
                        Dragging.VERTICAL -> {
                            // dy is clamped the same way upward. Reaching the lock distance locks
                            // the recorder with this gesture's downTime, so the UP of this same
                            // gesture can be told apart later.
                            val dy = max(-lockDistance, min(yDiff, 0f))
                            if (abs(dy) >= lockDistance) {
                                actionButtonDragging = Dragging.NONE
                                recorder.lock(event.downTime)
                                btnAction.animate().translationY(0f).setDuration(200)
                                    .setInterpolator(OvershootInterpolator()).start()

                                return false
                            } else if (-btnAction.height <= btnAction.translationY && btnAction.translationY <= 0f &&
                                abs(xDiff) > abs(yDiff)
                            ) {
                                actionButtonDragging = Dragging.HORIZONTAL
                                btnAction.animate().translationY(0f).setDuration(100).start()

                                return true
                            } else {
                                btnAction.translationY = dy
                                return true
                            }
                        }
                        Dragging.NONE -> {
                            return false
                        }
                    }
                } else {
                    return false
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                actionButtonDragging = Dragging.NONE

                when (btnAction.state) {
                    InputActionButton.State.MIC -> {
                        // Any drag offset left over springs back with an overshoot.
                        if (btnAction.translationX != 0f || btnAction.translationY != 0f) {
                            btnAction.animate().translationX(0f).translationY(0f).setDuration(200)
                                .setInterpolator(OvershootInterpolator()).start()
                        }

                        val recorder = voiceRecorder
                        // If the recorder is running, stop(false) ends the recording, and
                        // onRecordingStopped later restores the input. If the press ended before
                        // the start delay, the pending start is cancelled and the input restored
                        // here.
                        if (recorder != null && recorder.isRecording) {
                            recorder.stop(false)
                        } else {
                            removeCallbacks(recordStartRunnable)
                            btnAction.released()
                            changeTextInputAvailability(true)
                        }
                    }
                    InputActionButton.State.SEND -> {
                        val recorder = voiceRecorder
                        // With a locked recording the button shows SEND. The gesture that locked
                        // it is ignored, and a later tap inside the button stops the recording.
                        // This branch returns before the text-sending code below.
                        if (recorder != null && recorder.isRecording && recorder.isRecordingLocked) {
                            return if (recorder.lockDownEventTime == event.downTime) {
                                // the UP event of the gesture that locked the recording is ignored
                                false
                            } else if (isMotionEventInButtonBorders(event)) {
                                voiceRecorder?.stop(false)
                                false
                            } else {
                                false
                            }
                        }

                        // The message is sent only if the finger is lifted inside the button's
                        // screen bounds, so sliding off the button cancels the tap.
                        if (isMotionEventInButtonBorders(event)) {
                            onSendClicked?.invoke(getMessageText()) ?: Log.i(
                                LOG_TAG,
                                "No onSendClicked callback registered"
                            )
                        }
                    }
                    InputActionButton.State.BOT_MENU -> if (isMotionEventInButtonBorders(event)) showBotMenu()
                    else -> Unit
                }

                return false
            }
            else -> return false
        }
    }

    /**
     * Routes clicks from the attach, emoji and three cancel buttons; each missing callback only
     * logs.
     */
    override fun onClick(v: View) {
        if (v == btnAttach) {
            onAttachClicked?.invoke() ?: Log.i(LOG_TAG, "No onAttachClicked callback registered")
        } else if (v == btnEmoji) {
            toggleEmojiState()
        } else if (v == btnQuoteCancel) {
            onQuoteCancelClicked?.invoke()
                ?: Log.i(LOG_TAG, "No onQuoteCancelClicked callback registered")
        } else if (v == btnEditableCancel) {
            onEditableCancelClicked?.invoke()
                ?: Log.i(LOG_TAG, "No onEditableCancelClicked callback registered")
        } else if (v == btnAttachmentCancel) {
            onAttachCancelClicked?.invoke()
                ?: Log.i(LOG_TAG, "No onAttachCancelClicked callback registered")
        }
    }

    /**
     * Emoji from the holder go into the edit text, and its backspace key acts as a delete key
     * press on the edit text.
     */
    override fun onEmojiSelected(emoji: String) {
        etMessage.insertEmoji(emoji)
    }

    override fun onEmojiBackspace() {
        backspace()
    }

    /**
     * A bot menu button's text goes out through the same callback as a typed message.
     */
    override fun onBotButtonClicked(button: String) {
        onSendClicked?.invoke(button) ?: Log.i(LOG_TAG, "No onSendClicked callback registered")
    }

    /**
     * A 50 ms vibration marks the start. Switching to VOICE_RECORD fades out the text row, and
     * this happens before the start callback is invoked.
     */
    override fun onRecordingStarted() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(50L)

        inputState = InputState.VOICE_RECORD
        onVoiceRecordingStartCommand?.invoke()
    }

    /**
     * Back to NONE fades the text row in after the recorder's animations, then releases the button
     * and unlocks the input.
     */
    override fun onRecordingStopped() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(50L)

        inputState = InputState.NONE
        btnAction.released()
        changeTextInputAvailability(true)
    }

    override fun onRecordingCanceled() {
        onVoiceRecordingCancelCommand?.invoke()
    }

    /**
     * updateActionButtonState turns the button into SEND once the recording is both running and
     * locked.
     */
    override fun onRecordingLocked() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(50L)

        updateActionButtonState(widgetState, inputState)
    }

    /**
     * KEYBOARD hides any emoji or bot menu area. The bottom padding equal to the keyboard height
     * lifts the bar above the keyboard, and the measured height becomes the bottom area's maximum
     * and is saved.
     */
    private fun handleKeyboardOpened(keyboardHeight: Int) {
        widgetState = WidgetState.KEYBOARD
        bottomWidgetsContainer.maxHeight = keyboardHeight
        updatePadding(bottom = keyboardHeight)

        onKeyboardOpened?.invoke(keyboardHeight) ?: Log.i(
            LOG_TAG,
            "No onKeyboardOpened callback registered"
        )

        setKeyboardHeight(keyboardHeight)
    }

    /**
     * Padding returns to the remaining system inset, for example the navigation bar height.
     */
    private fun handleKeyboardClosed(bottomInset: Int) {
        widgetState = WidgetState.NONE
        updatePadding(bottom = bottomInset)

        onKeyboardClosed?.invoke() ?: Log.i(
            LOG_TAG,
            "No onKeyboardClosed callback registered"
        )
    }

    private fun handleDefaultInset(bottomInset: Int) {
        updatePadding(bottom = bottomInset)
    }

    /**
     * Opening emoji sets the state first, so the emoji area is shown before the keyboard hides.
     * Padding drops to 0 because the emoji area now takes the keyboard's space. From EMOJI or
     * BOT_MENU it only shows the keyboard; the state becomes KEYBOARD later, when the insets
     * report the keyboard.
     */
    private fun toggleEmojiState() = when (widgetState) {
        WidgetState.NONE, WidgetState.KEYBOARD -> {
            widgetState = WidgetState.EMOJI
            hideKeyboard()
            updatePadding(bottom = 0)
        }
        WidgetState.EMOJI, WidgetState.BOT_MENU -> {
            showKeyboard()
        }
    }

    /**
     * Compares the raw screen position of the event with the button's screen rectangle, edges
     * included. Example: at (900, 1700) with size 120x150, x must lie in 900..1020 and y in
     * 1700..1850.
     */
    private fun isMotionEventInButtonBorders(event: MotionEvent): Boolean {
        val loc = actionButtonLocationOnScreen
        btnAction.getLocationOnScreen(loc)

        val l = loc[0]
        val t = loc[1]
        val r = l + btnAction.width
        val b = t + btnAction.height

        val x = event.rawX.toInt()
        val y = event.rawY.toInt()

        return l <= x && x <= r && t <= y && y <= b
    }

    /**
     * Does nothing unless a bot menu exists and holds non-empty data; otherwise it takes the
     * keyboard's place the same way the emoji area does.
     */
    fun showBotMenu() {
        val menu = botMenu
        val data = menu?.currentData

        if (menu != null && data != null && data.isNotEmpty()) {
            widgetState = WidgetState.BOT_MENU
            hideKeyboard()
            updatePadding(bottom = 0)
        }
    }

    fun showAttachmentsButton(show: Boolean) {
        btnAttach.visibility = if (show) VISIBLE else GONE
    }

    /**
     * true adds a hidden emoji holder that fills the bottom area and shows the emoji button; false
     * removes the holder and hides the button.
     */
    fun setEmojiHolderAvailable(available: Boolean) {
        if (available) {
            val emoji = EmojiHolder(context)
            emoji.callbackListener = this
            emoji.hide()
            bottomWidgetsContainer.addView(emoji, -1, -1)
            emojiHolder = emoji
            btnEmoji.visibility = VISIBLE
        } else {
            bottomWidgetsContainer.removeView(emojiHolder)
            emojiHolder = null
            btnEmoji.visibility = GONE
        }
    }

    fun setBotMenuAvailable(available: Boolean) {
        if (available) {
            // The menu gets a context themed with ScrollableParentView. Adding it recomputes the
            // action button, which may become BOT_MENU when the text is empty.
            val menu = BotMenuView(ContextThemeWrapper(context, R.style.ScrollableParentView))
            menu.hide()
            menu.listener = this
            bottomWidgetsContainer.addView(menu, -1, -1)
            botMenu = menu
            updateActionButtonState(widgetState, inputState)
        } else {
            bottomWidgetsContainer.removeView(botMenu)
            botMenu = null

            val state = widgetState
            // If the menu is removed while shown, onBackPressed returns to NONE, and that state
            // change refreshes the button; otherwise the button is refreshed directly.
            if (state == WidgetState.BOT_MENU) {
                onBackPressed()
            } else {
                updateActionButtonState(state, inputState)
            }
        }
    }

    /**
     * The recorder fills flInputContainer, hidden until recording, and the action button state is
     * recomputed either way.
     */
    fun setVoiceRecorderAvailable(available: Boolean) {
        if (available) {
            val recorder = VoiceRecorderView(context)
            recorder.visibility = GONE
            recorder.listener = this
            flInputContainer.addView(recorder, LayoutParams(-1, -1).apply {
                gravity = Gravity.CENTER_VERTICAL
            })
            voiceRecorder = recorder

        } else {
            flInputContainer.removeView(voiceRecorder)
            voiceRecorder = null
        }

        updateActionButtonState(widgetState, inputState)
    }

    fun setDividerColor(color: Int) {
        dividerPaint.color = color
    }

    fun setHintColor(color: Int) {
        etMessage.setHintTextColor(color)
    }

    fun setTextColor(color: Int) {
        etMessage.setTextColor(color)
    }

    fun setHint(value: String) {
        etMessage.hint = value
    }

    /**
     * With an author, the author line shows and the quote gets 1 line; without one, the author is
     * hidden and the quote gets 2 lines.
     */
    fun setQuoteState(author: String?, text: CharSequence) {
        inputState = InputState.QUOTE

        if (author.isNullOrEmpty()) {
            tvQuoteAuthorName.visibility = GONE
            tvQuoteText.maxLines = 2
        } else {
            tvQuoteAuthorName.visibility = VISIBLE
            tvQuoteText.maxLines = 1
            tvQuoteAuthorName.text = author
        }

        // Posted so the ellipsizing runs after layout, when tvQuoteText has a width to measure
        // against.
        tvQuoteText.post {
            tvQuoteText.text = TextUtils.ellipsize(
                text, tvQuoteText.paint, tvQuoteText.width.toFloat(),
                TextUtils.TruncateAt.END
            )
        }
    }

    fun clearInputState() {
        inputState = InputState.NONE
    }

    /**
     * Setting EDIT first removes the typing watcher, so loading the old text sends no typing
     * event. The cursor goes to the end, and null becomes empty text at position 0.
     */
    fun setEditState(text: CharSequence?) {
        inputState = InputState.EDIT

        etMessage.setText(text)
        etMessage.setSelection(text?.length ?: 0)
        tvEditableText.post {
            tvEditableText.text = TextUtils.ellipsize(
                text ?: "", tvEditableText.paint, tvEditableText.measuredWidth.toFloat(),
                TextUtils.TruncateAt.END
            )
        }
    }

    fun setAttachmentState(name: String?, size: String?) {
        inputState = InputState.ATTACHMENT

        tvAttachmentName.text = name
        tvAttachmentSize.text = size
    }

    /**
     * Programmatic text must not count as typing. Outside EDIT, the watcher is restored in finally
     * even if setText throws.
     */
    fun setMessageText(value: String) {
        try {
            etMessage.removeTextChangedListener(typingEventTextWatcher)
            etMessage.setText(value)
            etMessage.setSelection(value.length)
        } finally {
            // In EDIT, updateInputState re-adds the watcher when leaving that state, so adding it
            // here as well would register it twice.
            if (inputState != InputState.EDIT) {
                etMessage.addTextChangedListener(typingEventTextWatcher)
            }
        }
    }

    fun getMessageText() = etMessage.text.toString()

    /**
     * Sends only a DOWN event for the delete key, which removes one character before the cursor.
     */
    fun backspace() {
        etMessage.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    fun showKeyboard() {
        showSoftKeyboard(context, etMessage)
    }

    fun hideKeyboard() {
        hideSoftKeyboard(context, etMessage)
    }

    fun setEditTextBackPressedListener(listener: EmojiEditText.BackPressedListener) {
        etMessage.backPressedListener = listener
    }

    /**
     * Returns true when back closed the emoji or bot menu area. Padding goes back to the last
     * system bottom inset, because opening that area had set it to 0; with no insets stored yet,
     * it stays as is.
     */
    fun onBackPressed(): Boolean = when (widgetState) {
        WidgetState.EMOJI, WidgetState.BOT_MENU -> {
            widgetState = WidgetState.NONE
            lastInsets?.let { updatePadding(bottom = it.bottom) }
            true
        }
        else -> false
    }

    /**
     * Refreshes the button at once, so SEND shows or the normal choice returns.
     */
    fun setSendOnly(sendOnly: Boolean) {
        isSendOnly = sendOnly
        updateActionButtonState(widgetState, inputState)
    }

    fun setEmojiHolderColors(buttonColor: Int, buttonSelectedColor: Int) {
        emojiHolder?.also {
            it.holderBackgroundColor = buttonColor
            it.holderSelectedIconColor = buttonSelectedColor
        }
    }

    /**
     * An empty list removes the bot menu. Otherwise the menu is created on first use and then
     * given the data.
     */
    fun updateBotMenuData(data: List<List<String>>) {
        when {
            data.isEmpty() -> setBotMenuAvailable(false)
            else -> {
                if (botMenu == null) {
                    setBotMenuAvailable(true)
                }

                botMenu?.data = data
            }
        }
    }

    fun cancelVoiceRecording() {
        voiceRecorder?.stop(true)
    }

    /**
     * SEND wins in send-only mode and in the QUOTE, EDIT and ATTACHMENT states. With no input
     * state and empty text, the bot menu wins over the mic, for example KEYBOARD plus both widgets
     * gives BOT_MENU. Typed text gives SEND. During an unlocked recording the button is left
     * unchanged.
     */
    private fun updateActionButtonState(widget: WidgetState, input: InputState) {
        if (isSendOnly) {
            btnAction.toState(InputActionButton.State.SEND)
            return
        }

        when (input) {
            InputState.QUOTE,
            InputState.EDIT,
            InputState.ATTACHMENT -> {
                btnAction.toState(InputActionButton.State.SEND)
            }
            InputState.NONE -> {
                when (widget) {
                    WidgetState.NONE,
                    WidgetState.KEYBOARD,
                    WidgetState.EMOJI -> {
                        if (etMessage.text.isNullOrEmpty()) {
                            when {
                                botMenu != null -> btnAction.toState(InputActionButton.State.BOT_MENU)
                                voiceRecorder != null -> btnAction.toState(InputActionButton.State.MIC)
                                else -> btnAction.toState(InputActionButton.State.HIDDEN)
                            }
                        } else {
                            btnAction.toState(InputActionButton.State.SEND)
                        }
                    }
                    WidgetState.BOT_MENU -> {
                        btnAction.toState(InputActionButton.State.HIDDEN)
                    }
                }
            }
            InputState.VOICE_RECORD -> {
                if (voiceRecorder?.isRecording == true && voiceRecorder?.isRecordingLocked == true) {
                    btnAction.toState(InputActionButton.State.SEND)
                }
            }
        }
    }

    /**
     * Shows the bottom area only for EMOJI and BOT_MENU, and shows just the widget that belongs to
     * the new state.
     */
    private fun updateWidgetState(oldState: WidgetState, newState: WidgetState) {
        if (oldState == newState) {
            return
        }

        val buttonEmojiIcon: Int
        when (newState) {
            WidgetState.NONE, WidgetState.KEYBOARD -> {
                bottomWidgetsContainer.visibility = GONE
                emojiHolder?.hide()
                botMenu?.hide()
                buttonEmojiIcon = R.drawable.ic_vector_smile
            }
            WidgetState.EMOJI -> {
                bottomWidgetsContainer.visibility = VISIBLE
                emojiHolder?.show()
                botMenu?.hide()
                buttonEmojiIcon = R.drawable.ic_vector_keyboard
            }
            WidgetState.BOT_MENU -> {
                bottomWidgetsContainer.visibility = VISIBLE
                emojiHolder?.hide()
                botMenu?.show()
                buttonEmojiIcon = R.drawable.ic_vector_keyboard
            }
        }

        // The emoji button shows the keyboard icon while a bottom widget is open, because tapping
        // it then brings the keyboard back.
        btnEmoji.setImageDrawable(
            VectorDrawableCompat.create(
                resources,
                buttonEmojiIcon,
                null
            )
        )

        // The new state is passed explicitly because the property still holds the old one during
        // this call.
        updateActionButtonState(newState, inputState)
    }

    /**
     * While recording, the edit text drops to one line and cannot take focus or clicks, and the
     * attach and emoji buttons stop responding.
     */
    private fun changeTextInputAvailability(available: Boolean) {
        etMessage.maxLines = if (available) maxEditTextLines else 1

        etMessage.isClickable = available
        etMessage.isFocusable = available
        etMessage.isFocusableInTouchMode = available

        btnAttach.isClickable = available
        btnEmoji.isClickable = available
    }

    /**
     * Shows at most one preview row for the new state. Entering or leaving VOICE_RECORD fades the
     * text row, and leaving EDIT clears the text.
     */
    private fun updateInputState(oldState: InputState, newState: InputState) {
        if (oldState == newState) {
            return
        }

        when (newState) {
            InputState.NONE -> {
                llAttachmentContainer.visibility = GONE
                llEditableContainer.visibility = GONE
                llQuoteContainer.visibility = GONE

                // The fade-in waits for the recorder's own animations, or starts at once when
                // there is no recorder.
                if (oldState == InputState.VOICE_RECORD) {
                    llTextInputContainer.animate().alpha(1f)
                        .setStartDelay(voiceRecorder?.animationsDuration ?: 0L)
                        .setDuration(textContainerAlphaChangeDuration)
                        .start()
                }
            }
            InputState.QUOTE -> {
                llAttachmentContainer.visibility = GONE
                llEditableContainer.visibility = GONE
                llQuoteContainer.visibility = VISIBLE
            }
            InputState.EDIT -> {
                llAttachmentContainer.visibility = GONE
                llEditableContainer.visibility = VISIBLE
                llQuoteContainer.visibility = GONE

                // While an existing message is edited, changes raise no typing events.
                etMessage.removeTextChangedListener(typingEventTextWatcher)
            }
            InputState.ATTACHMENT -> {
                llAttachmentContainer.visibility = VISIBLE
                llEditableContainer.visibility = GONE
                llQuoteContainer.visibility = GONE
            }
            InputState.VOICE_RECORD -> {
                llAttachmentContainer.visibility = GONE
                llEditableContainer.visibility = GONE
                llQuoteContainer.visibility = GONE

                llTextInputContainer.animate().alpha(0f).setStartDelay(0)
                    .setDuration(textContainerAlphaChangeDuration).start()
            }
        }

        // Leaving EDIT drops the edited text. The text is cleared before the typing watcher is
        // added back, so the clearing itself raises no typing event.
        if (oldState == InputState.EDIT && newState != InputState.EDIT) {
            etMessage.setText("")
            etMessage.addTextChangedListener(typingEventTextWatcher)
        }

        // widgetState is read from the field here, which already holds its current value; only
        // inputState is mid-update.
        updateActionButtonState(widgetState, newState)
    }

    /**
     * The quote row runs left to right: icon, a 3dp vertical divider, a weighted column with
     * author and text, and a cancel button. It starts hidden.
     */
    private fun setupQuoteContainer() {
        val ctx = context
        // quote container
        llQuoteContainer.orientation = LinearLayout.HORIZONTAL
        llQuoteContainer.visibility = GONE
        verticalContentContainer.addView(llQuoteContainer, LinearLayout.LayoutParams(-1, -2))

        // quote icon
        val icon = ImageView(ctx)
        icon.setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.ic_vector_quote, null))
        llQuoteContainer.addView(
            icon, LinearLayout.LayoutParams(-2, -2).apply {
                setMargins(quoteIconTopLeftMargin, quoteIconTopLeftMargin, quoteIconRightMargin, 0)
            })

        // quote divider
        View(ctx).also {
            it.setBackgroundColor(ContextCompat.getColor(ctx, R.color.chat_quote_divider))
        }.also {
            llQuoteContainer.addView(
                it, LinearLayout.LayoutParams(
                    quoteDividerWidth,
                    -1
                ).apply {
                    setMargins(0, quoteDividerTopBottomMargin, quoteDividerRightMargin, quoteDividerTopBottomMargin)
                })
        }

        // quote text container
        val container = LinearLayout(ctx)
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER_VERTICAL
        llQuoteContainer.addView(
            container,
            LinearLayout.LayoutParams(0, -2, 1f).apply {
                setMargins(0, quoteTextContainerTopBottomMargin, 0, quoteTextContainerTopBottomMargin)
            })

        // quote text author
        tvQuoteAuthorName.id = R.id.tv_quote_author_name
        tvQuoteAuthorName.setTextColor(ContextCompat.getColor(tvQuoteAuthorName.context, R.color.colorAccent))
        tvQuoteAuthorName.setTextSize(13f)
        tvQuoteAuthorName.maxLines = 1
        tvQuoteAuthorName.setSingleLine()
        container.addView(tvQuoteAuthorName, LinearLayout.LayoutParams(-1, -2))

        // quote text
        tvQuoteText.id = R.id.tv_quote_text
        tvQuoteText.setTextColor(ContextCompat.getColor(tvQuoteText.context, R.color.on_background_dark))
        tvQuoteText.setTextSize(16f)
        tvQuoteText.maxLines = 1
        tvQuoteText.ellipsize = TextUtils.TruncateAt.END
        container.addView(tvQuoteText, LinearLayout.LayoutParams(-1, -2))

        // cancel quote button
        btnQuoteCancel.id = R.id.btn_quote_cancel
        btnQuoteCancel.setImageDrawable(
            VectorDrawableCompat.create(
                btnQuoteCancel.resources,
                R.drawable.ic_vector_cross_context,
                null
            )
        )
        btnQuoteCancel.setPadding(
            cancelButtonPadding,
            cancelButtonPadding,
            cancelButtonPadding,
            cancelButtonPadding
        )
        btnQuoteCancel.setSelectableItemBackground(true)
        btnQuoteCancel.setOnClickListener(this)
        llQuoteContainer.addView(
            btnQuoteCancel, LinearLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    /**
     * The edit row has a weighted column with a fixed label and the ellipsized old text, plus a
     * cancel button. It starts hidden.
     */
    private fun setupEditableContainer() {
        val ctx = context
        // editable container
        llEditableContainer.orientation = LinearLayout.HORIZONTAL
        llEditableContainer.visibility = GONE
        verticalContentContainer.addView(llEditableContainer, LinearLayout.LayoutParams(-1, -2))

        // editable text container
        val container = LinearLayout(ctx)
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER_VERTICAL
        llEditableContainer.addView(
            container,
            LinearLayout.LayoutParams(0, -2, 1f).apply {
                setMargins(editableLeftMargin, editableTopBottomMargin, 0, editableTopBottomMargin)
            })

        // editable text name
        TextView(ctx).also {
        it.setTextColor(ContextCompat.getColor(ctx, R.color.colorAccent))
        it.setTextSize(13f)
        it.maxLines = 1
        it.setSingleLine()
        it.text = ctx.getString(R.string.activity_chat_message_edit)
        }.also {
        container.addView(it, LinearLayout.LayoutParams(-1, -2))
        }


        // editable text
        tvEditableText.id = R.id.tv_editable_text
        tvEditableText.setTextColor(ContextCompat.getColor(tvEditableText.context, R.color.on_background_dark))
        tvEditableText.setTextSize(16f)
        tvEditableText.maxLines = 1
        tvEditableText.setSingleLine()
        tvEditableText.ellipsize = TextUtils.TruncateAt.END
        container.addView(tvEditableText, LinearLayout.LayoutParams(-1, -2))

        // cancel edit button
        btnEditableCancel.id = R.id.btn_edit_cancel
        btnEditableCancel.setImageDrawable(
            VectorDrawableCompat.create(
                btnEditableCancel.resources,
                R.drawable.ic_vector_cross_context,
                null
            )
        )
        btnEditableCancel.setPadding(
            cancelButtonPadding,
            cancelButtonPadding,
            cancelButtonPadding,
            cancelButtonPadding
        )
        btnEditableCancel.setSelectableItemBackground(true)
        btnEditableCancel.setOnClickListener(this)
        llEditableContainer.addView(
            btnEditableCancel, LinearLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    /**
     * The attachment row has an icon, a weighted column with name and size, and a cancel button.
     * It starts hidden.
     */
    private fun setupAttachmentContainer() {
        val ctx = context
        // attachment container
        llAttachmentContainer.orientation = LinearLayout.HORIZONTAL
        llAttachmentContainer.visibility = GONE
        verticalContentContainer.addView(llAttachmentContainer, LinearLayout.LayoutParams(-1, -2))

        // attachment icon
        val icon = ImageView(ctx)
        icon.setImageDrawable(
            VectorDrawableCompat.create(
                resources,
                R.drawable.ic_vector_chat_attachment,
                null
            )
        )
        llAttachmentContainer.addView(
            icon, LinearLayout.LayoutParams(-2, -2).apply {
                setMargins(
                    attachmentIconLeftRightMargin,
                    attachmentIconTopBottomMargin,
                    attachmentIconLeftRightMargin,
                    attachmentIconTopBottomMargin
                )
            })

        // text container
        val container = LinearLayout(ctx)
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER_VERTICAL
        llAttachmentContainer.addView(
            container,
            LinearLayout.LayoutParams(0, -2, 1f).apply { gravity = Gravity.CENTER_VERTICAL })

        // attachment name text
        tvAttachmentName.id = R.id.tv_attachment_name
        tvAttachmentName.setTextSize(16f)
        tvAttachmentName.setTextColor(ContextCompat.getColor(tvAttachmentName.context, R.color.on_background_dark))
        tvAttachmentName.maxLines = 1
        tvAttachmentName.ellipsize = TextUtils.TruncateAt.END
        container.addView(tvAttachmentName, LinearLayout.LayoutParams(-1, -2))

        // attachment size text
        tvAttachmentSize.id = R.id.tv_attachment_size
        tvAttachmentSize.setTextSize(13f)
        tvAttachmentSize.setTextColor(ContextCompat.getColor(tvAttachmentSize.context, R.color.on_background_normal))
        tvAttachmentSize.ellipsize = TextUtils.TruncateAt.END
        container.addView(tvAttachmentSize, LinearLayout.LayoutParams(-1, -2))

        // cancel attachment button
        btnAttachmentCancel.id = R.id.btn_attachment_cancel
        btnAttachmentCancel.setImageDrawable(
            VectorDrawableCompat.create(
                btnAttachmentCancel.resources,
                R.drawable.ic_vector_cross_context,
                null
            )
        )
        btnAttachmentCancel.setPadding(
            cancelButtonPadding,
            cancelButtonPadding,
            cancelButtonPadding,
            cancelButtonPadding
        )
        btnAttachmentCancel.setSelectableItemBackground(true)
        btnAttachmentCancel.setOnClickListener(this)
        llAttachmentContainer.addView(
            btnAttachmentCancel, LinearLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.CENTER
            }
        )
    }

    /**
     * Attributes are read by styleable index. By default attachments and emoji are on, and the bot
     * menu and voice recording are off. recycle() in finally frees the TypedArray on every path.
     */
    private fun handleAttrs(attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.InputView, 0, 0)
        try {
            val showAttachments = a.getBoolean(0, true)
            val emojiEnabled = a.getBoolean(3, true)
            val botMenuEnabled = a.getBoolean(1, false)
            val voiceEnabled = a.getBoolean(7, false)
            val dividerColor = a.getColor(2, ContextCompat.getColor(context, R.color.on_background_border))
            val hintColor = a.getColor(5, ContextCompat.getColor(context, R.color.on_background_light))
            val textColor = a.getColor(6, ContextCompat.getColor(context, R.color.on_background_dark))
            val hint = a.getString(4) ?: context.getString(R.string.activity_chat_message_hint)

            setHint(hint)
            setHintColor(hintColor)
            setTextColor(textColor)
            showAttachmentsButton(showAttachments)
            setEmojiHolderAvailable(emojiEnabled)
            setBotMenuAvailable(botMenuEnabled)
            setVoiceRecorderAvailable(voiceEnabled)
            setDividerColor(dividerColor)
        } catch (e: Exception) {
        } finally {
            a.recycle()
        }
    }

    /**
     * Each setter stores one callback and returns this, so calls can be chained.
     */
    fun onTyping(event: () -> Unit): InputView {
        onTyping = event
        return this
    }

    fun onAttachClicked(event: () -> Unit): InputView {
        onAttachClicked = event
        return this
    }

    fun onAttachCancel(event: () -> Unit): InputView {
        onAttachCancelClicked = event
        return this
    }

    fun onQuoteCancelClicked(event: () -> Unit): InputView {
        onQuoteCancelClicked = event
        return this
    }

    fun onEditableCancelClicked(event: () -> Unit): InputView {
        onEditableCancelClicked = event
        return this
    }

    fun onSendClicked(event: (String) -> Unit): InputView {
        onSendClicked = event
        return this
    }

    fun onKeyboardClosed(event: () -> Unit): InputView {
        onKeyboardClosed = event
        return this
    }

    fun onVoiceRecordingInitialize(event: () -> Boolean): InputView {
        onVoiceRecordingInitialize = event
        return this
    }

    fun onVoiceRecordingStartCommand(event: () -> Unit): InputView {
        onVoiceRecordingStartCommand = event
        return this
    }

    fun onVoiceRecordingCancelCommand(event: () -> Unit): InputView {
        onVoiceRecordingCancelCommand = event
        return this
    }

    fun onVoiceRecordingFinishCommand(event: (Long) -> Unit): InputView {
        onVoiceRecordingFinishCommand = event
        return this
    }

    /**
     * What occupies the space below the text row: nothing, the soft keyboard, the emoji holder or
     * the bot menu.
     */
    enum class WidgetState {
        NONE,
        KEYBOARD,
        EMOJI,
        BOT_MENU
    }

    /**
     * NONE, QUOTE, EDIT and ATTACHMENT pick the preview row; VOICE_RECORD hides all of them and
     * fades out the text row.
     */
    enum class InputState {
        NONE,
        QUOTE,
        EDIT,
        ATTACHMENT,
        VOICE_RECORD
    }

    /**
     * STARTING lasts from the press until the movement reaches touchSlop; NONE after a cancel or
     * lock stops further drag handling for that gesture.
     */
    private enum class Dragging {
        NONE,
        STARTING,
        HORIZONTAL,
        VERTICAL
    }

    /**
     * A snapshot of the four system window insets with value equality; outside this class only
     * bottom is read.
     */
    private class LastSystemInsetsStorage {
        private val top: Int
        private val left: Int
        private val right: Int
        val bottom: Int

        constructor(insets: WindowInsets){
            this.top = insets.systemWindowInsetTop
            this.left = insets.systemWindowInsetLeft
            this.right = insets.systemWindowInsetRight
            this.bottom = insets.systemWindowInsetBottom
        }

        constructor(top: Int, left: Int, right: Int, bottom: Int) {
            this.top = top
            this.left = left
            this.right = right
            this.bottom = bottom
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LastSystemInsetsStorage) return false

            if (top != other.top) return false
            if (left != other.left) return false
            if (right != other.right) return false
            if (bottom != other.bottom) return false

            return true
        }

        override fun hashCode(): Int {
            var result = top
            result = 31 * result + left
            result = 31 * result + right
            result = 31 * result + bottom
            return result
        }

        override fun toString(): String {
            return "LastSystemInsetsStorage(top=$top, left=$left, right=$right, bottom=$bottom)"
        }


    }

    /**
     * Keeps the emoji backspace and the action button in step with the text. It skips updates
     * during recording or a drag, so the button is not switched away from MIC in the middle of a
     * gesture.
     */
    private inner class PermanentTextWatcher : TextWatcher() {

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (voiceRecorder?.isRecording == true || actionButtonDragging != Dragging.NONE) {
                // no need to enable or disable buttons if voice recording is in progress or in dragging state
                return
            }

            if (s.isEmpty()) {
                emojiHolder?.hideBackspace()
            } else {
                emojiHolder?.showBackspace()

                // Text that changes while the bot menu is open brings the keyboard back.
                if (widgetState == WidgetState.BOT_MENU) {
                    showKeyboard()
                }
            }

            updateActionButtonState(widgetState, inputState)
        }
    }

    /**
     * Reports typing only for non-empty text, so clearing the field does not send a typing event.
     */
    private inner class TypingEventTextWatcher : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                onTyping?.invoke() ?: Log.i(LOG_TAG, "No onKeyboardOpened callback registered")
            }
        }
    }
}
