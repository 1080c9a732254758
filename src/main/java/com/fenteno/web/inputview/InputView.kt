/*
 * A chat-style message input bar built as a FrameLayout. Its one child is a vertical column that
 * stacks, from top to bottom, the quote switch, the quote preview, the edit preview, the
 * attachment preview, the text row with its floating action button, and a bottom area for the
 * emoji picker or bot menu. Two state properties drive everything: widgetState says what fills the
 * space under the input and inputState says which preview sits above it. Their setters run update
 * functions that change visibility and then recompute the action button's mode. Window insets
 * track the soft keyboard, touch handling on the whole view runs press-and-hold voice recording,
 * and host code registers callbacks through chained on... methods.
 */
package com.fenteno.web.inputview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.os.Vibrator
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowInsetsCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.fenteno.web.inputview.emoji.emojiholder.EmojiHolder
import com.fenteno.web.inputview.emoji.emojiholder.interfaces.EmojiHolderCallback
import com.fenteno.web.sharedprefs.SharedPreferencesUtils
import com.fenteno.web.sharedresources.MaxHeightFrameLayout
import com.fenteno.web.sharedresources.TextWatcher
import com.fenteno.web.utilities.doOnApplyWindowInsets
import com.fenteno.web.utilities.updatePadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utilities.setSelectableItemBackground
import com.fenteno.web.utilities.showSoftKeyboard
import com.bumptech.glide.Glide
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Implements the click listener for its own buttons, the emoji picker callback and the listeners
 * of BotMenuView and VoiceRecorderView, so those child widgets report straight back into this view
 * instead of through separate adapters.
 */
@SuppressLint("WrongConstant", "ClickableViewAccessibility")
class InputView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    View.OnClickListener, EmojiHolderCallback, BotMenuView.Listener, VoiceRecorderView.Listener {

    /**
     * The only direct child. The view's own bottom padding, driven by window insets, lifts this
     * whole column above the keyboard or navigation bar.
     */
    private val verticalContentContainer: LinearLayout = LinearLayout(context)
    /**
     * Hosts the emoji picker and bot menu. Its max height follows the last keyboard height, so
     * opening a widget in place of the keyboard keeps the input bar at the same vertical position.
     */
    private val bottomWidgetsContainer: MaxHeightFrameLayout = MaxHeightFrameLayout(context)
    /**
     * Layers the text row, the action button, the edit button and, when enabled, the voice
     * recorder on top of each other in one frame.
     */
    private val flInputContainer: FrameLayout = FrameLayout(context)
    /**
     * Used only by onDraw for the divider along the top edge; setDividerColor and setDividerAlpha
     * change it.
     */
    private val dividerPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // states
    private var lastInsets: WindowInsetsCompat? = null
    /**
     * Describes what occupies the area below the text field: nothing, the system keyboard, the
     * emoji picker or the bot menu.
     */
    enum class WidgetState {
        NONE, KEYBOARD, EMOJI, BOT_MENU
    }

    /**
     * The setter calls updateWidgetState before it stores the value, so during that call the
     * property still reads the old state; that is why the update passes newState explicitly to
     * updateActionButtonState.
     */
    var widgetState: WidgetState = WidgetState.NONE
        private set(value) {
            updateWidgetState(field, value)
            field = value
        }

    /**
     * Describes which preview sits above the text row; only one of them is visible at a time.
     */
    enum class InputState {
        NONE,
        QUOTE,
        EDIT,
        ATTACHMENT,
        VOICE_RECORD
    }

    /**
     * Like widgetState, the setter runs updateInputState while the field still holds the old
     * value, so text watchers fired by setText inside the update still see the previous input
     * state.
     */
    var inputState: InputState = InputState.NONE
        private set(value) {
            updateInputState(field, value)
            field = value
        }

    /**
     * SEND_ONLY pins the action button to SEND whatever the input or widget state; DEFAULT lets
     * updateActionButtonState choose among bot menu, mic, send and hidden.
     */
    enum class SendType {
        DEFAULT, SEND_ONLY
    }

    private val llQuoteContainer: LinearLayout = LinearLayout(context)
    private val tvQuoteAuthorName: TextView = TextView(context)
    private val tvQuoteText: TextView = TextView(context)
    private val btnQuoteCancel: ImageView = ImageView(context)
    /**
     * Shown only through changeQuoteSwitchVisibility while in QUOTE state. Every input-state
     * change hides it and unchecks it, so isQuoteChecked never reports a stale choice.
     */
    private val quoteSwitch: QuoteSwitchMaterial =
        QuoteSwitchMaterial(ContextThemeWrapper(context, R.style.QuoteSwitchStyle))
    private val llAttachmentContainer: LinearLayout = LinearLayout(context)
    private val tvAttachmentName: TextView = TextView(context)
    private val tvAttachmentSize: TextView = TextView(context)
    private val btnAttachmentCancel: ImageView = ImageView(context)
    /**
     * Inflated with the column as parent so its root layout params resolve, but not attached;
     * setupEditableContainer adds it at the right place in the stacking order.
     */
    private val llEditableContainer: View = LayoutInflater.from(context)
        .inflate(R.layout.component_input_view_editing_info, verticalContentContainer, false)
    private val tvEditableText: TextView = llEditableContainer.findViewById(R.id.tv_editable_text)
    /**
     * The file-info block and tvEditableText are mutually exclusive: setFileEditState shows this
     * block and setTextEditState shows the plain text preview.
     */
    private val rlEditingFileInfo: RelativeLayout = llEditableContainer.findViewById(R.id.rl_editing_file_info)

    private val ivEditingFile: ImageView = llEditableContainer.findViewById(R.id.iv_editing_file)
    private val tvFileName: TextView = llEditableContainer.findViewById(R.id.tv_file_name)
    private val tvFileComment: TextView = llEditableContainer.findViewById(R.id.tv_file_comment)
    /**
     * Wired here rather than in a setup method because the button comes from the inflated layout
     * and already exists when the field is initialised.
     */
    private val btnEditableCancel: ImageView =
        llEditableContainer.findViewById<ImageView>(R.id.btn_edit_cancel).apply {
            setOnClickListener(this@InputView)
        }

    /**
     * Holds the attach button, emoji button and edit text. It fades out while a voice recording
     * runs so the recorder beneath shows through.
     */
    private val llTextInputContainer: LinearLayout = LinearLayout(context)
    /**
     * Floats at the bottom end of flInputContainer over the reserved right padding of the text row
     * rather than sitting inside that row.
     */
    private val btnAction: InputActionButton = InputActionButton(context)
    private val btnAttach: ImageView = ImageView(context)
    private val btnEmoji: ImageView = ImageView(context)
    /**
     * Public so the host can reach the field directly; the length filter caps input at 8000
     * characters, including text set by setMessageText.
     */
    val etMessage: EmojiEditText = EmojiEditText(context).apply {
        filters = arrayOf(InputFilter.LengthFilter(8000))
    }
    /**
     * Shown only in EDIT state, where it takes the place of btnAction; its click sends the edited
     * text through onSendClicked.
     */
    private val btnEdit: ImageView = ImageView(context).apply {
        id = R.id.btn_edit
        setImageDrawable(
            VectorDrawableCompat.create(context.resources, R.drawable.ic_vector_input_view_edit, null)
        )
        setOnClickListener(this@InputView)
        if (visibility != GONE) {
            visibility = GONE
        }
    }

    private val btnEditBottomMargin = dip(context, 4)
    private val btnEditEndMargin = dip(context, 4)

    private val etMessageTopBottomPadding = dip(context, 5)

    private val quoteIconTopMargin = dip(context, 8)
    private val quoteIconLeftMargin = dip(context, 20)
    private val quoteIconRightMargin = dip(context, 6)

    private val quoteDividerWidth = dip(context, 3)
    private val quoteDividerRightMargin = dip(context, 10)
    private val quoteDividerTopMargin = dip(context, 8)
    private val quoteDividerBottomMargin = dip(context, 8)

    private val quoteTextContainerTopMargin = dip(context, 8)
    private val quoteTextContainerBottomMargin = dip(context, 8)

    private val quoteSwitchStartPadding = dip(context, 16)
    private val quoteSwitchTopPadding = dip(context, 12)
    private val quoteSwitchEndPadding = dip(context, 4)
    private val quoteSwitchBottomPadding = dip(context, 12)

    private val textInputTopLeftPadding = dip(context, 4)
    /**
     * The 50dp right padding of the text row leaves room for the floating action button so typed
     * text does not run underneath it.
     */
    private val textInputRightPadding = dip(context, 50)

    private val cancelButtonPadding = dip(context, 8)

    private val attachmentIconTopMargin = dip(context, 16)
    private val attachmentIconBottomMargin = dip(context, 8)
    private val attachmentIconLeftRightMargin = dip(context, 10)

    /**
     * Normal line limit of the field; changeTextInputAvailability drops it to one line while the
     * mic is held.
     */
    private val maxEditTextLines = 5

    // widgets available
    private var emojiHolder: EmojiHolder? = null
    /**
     * The widget fields are null until the matching set...Available(true) call;
     * updateActionButtonState treats null as the feature being off.
     */
    private var botMenu: BotMenuView? = null
    private var voiceRecorder: VoiceRecorderView? = null

    // keyboard
    private var keyboardHeight = SharedPreferencesUtils.getSharedPrefs(context).getInt(KEY_KEYBOARD_HEIGHT, dip(context, 300))

    // widgets size
    private val textInputButtonHeight = dip(context, 44)
    /**
     * Attach and emoji buttons are 44dp squares pinned to the bottom of the text row so they stay
     * aligned with the last line as the field grows.
     */
    private val textInputButtonWidth = dip(context, 44)

    // callbacks
    private var onAttachClicked: (() -> Unit)? = null
    /**
     * The callbacks below are optional and set by the chained on... methods near the end. Several
     * call sites fall back to a Log.i when a callback is missing; the voice-recording initialise
     * callback is the exception and is required.
     */
    private var onKeyboardOpened: ((height: Int) -> Unit)? = null
    private var onKeyboardClosed: (() -> Unit)? = null
    private var onWidgetOpened: ((height: Int) -> Unit)? = null
    private var onWidgetClosed: (() -> Unit)? = null
    private var onSendClicked: ((text: String) -> Unit)? = null
    private var onQuoteCancelClicked: (() -> Unit)? = null
    private var onEditableCancelClicked: (() -> Unit)? = null
    private var onAttachCancelClicked: (() -> Unit)? = null
    private var onTyping: (() -> Unit)? = null
    private var onResetHints: (() -> Unit)? = null
    private var onNeedNewHints: ((message: CharSequence) -> Unit)? = null

    // voice recording
    private enum class Dragging {
        /**
         * STARTING is set on a valid mic press and becomes VERTICAL or HORIZONTAL once the finger
         * has moved at least touchSlop; NONE means no drag is being tracked, after a lock, a
         * cancel or a release.
         */
        NONE, STARTING, HORIZONTAL, VERTICAL
    }

    private var actionButtonDragging = Dragging.NONE
    /**
     * Start coordinates are in this view's local space (event.x and event.y), matching the
     * coordinates read on every later move.
     */
    private var actionButtonDragStartX = 0f
    private var actionButtonDragStartY = 0f
    /**
     * A buffer reused on each call to getLocationOnScreen, so hit tests do not allocate an array.
     */
    private val actionButtonLocationOnScreen = IntArray(2)

    private var autoSendType = SendType.DEFAULT
    /**
     * Set from the hintsWatcher attribute or enableHints; HintsTextWatcher reports nothing while
     * it is false.
     */
    private var enableHintsTextWatcher = false

    /**
     * Fade duration for the text row when voice recording starts or ends.
     */
    private val textContainerAlphaChangeDuration = 200L

    /**
     * Kept as fields so they can be detached and re-attached: typing events stop in EDIT state,
     * and setMessageText silences both.
     */
    private val typingEventTextWatcher = TypingEventTextWatcher()
    private val hintsTextWatcher = HintsTextWatcher()

    /**
     * Required before the mic can be pressed. ACTION_DOWN throws if it is unset, and a false
     * result aborts the press without starting a drag or a recording.
     */
    private var onVoiceRecordingInitialize: (() -> Boolean)? = null
    private var onVoiceRecordingStartCommand: (() -> Unit)? = null
    private var onVoiceRecordingCancelCommand: (() -> Unit)? = null
    /**
     * Receives the recorded duration from onRecordingFinished, which delivers it 150 ms after the
     * recorder reports.
     */
    private var onVoiceRecordingFinishCommand: ((voiceRecordingTime: Long) -> Unit)? = null

    /**
     * The platform's minimum distance before a movement counts as a drag; below it the drag
     * direction stays undecided.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * When false, an opening keyboard still updates state and stored height but does not pad the
     * view, leaving that spacing to the host.
     */
    private var shouldHandleOpenedKeyboardPadding = true

    /**
     * The mic must be held for 400 ms before recording starts. A release before then removes
     * recordStartRunnable and the press counts as a plain tap.
     */
    private val recordStartDelay = 400L

    /**
     * Posted on a valid mic press; it starts the recorder, which reports back through
     * onRecordingStarted.
     */
    private val recordStartRunnable = Runnable {
        voiceRecorder?.start()
    }

    /**
     * Order matters here: children are added in the order they stack, the bottom widget area is
     * added last so it sits under the text row, and handleAttrs runs last because it adds widgets
     * into containers built above.
     */
    init {
        // Not clipping children or padding lets the action button be translated outside its
        // container while it is dragged.
        setClipChildren(false)
        setClipToPadding(false)
        // A FrameLayout normally skips onDraw; without this the top divider would never be drawn.
        setWillNotDraw(false)

        addView(verticalContentContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Routes each inset pass to one of three cases, based on whether the keyboard is visible
        // and what widgetState was before.
        doOnApplyWindowInsets { _, insets, _ ->
            when {
                // Keyboard visible and either this is the first pass or its height differs from
                // the last pass. For example, a 300px keyboard resized to 250px by a swipe
                // triggers handleKeyboardOpened(250) again.
                insets.isVisible(WindowInsetsCompat.Type.ime()) && //keyboard visible
                        (lastInsets == null || //first time do padding
                                //keyboard height changed by swipe
                                lastInsets!!.getInsets(WindowInsetsCompat.Type.ime()).bottom != insets.getInsets(
                            WindowInsetsCompat.Type.ime()
                        ).bottom) -> {
                    handleKeyboardOpened(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                    lastInsets = insets
                }
                // The keyboard was the active widget and is now gone, so the state drops to NONE
                // and the padding falls back to the system bar inset.
                widgetState == WidgetState.KEYBOARD && !insets.isVisible(WindowInsetsCompat.Type.ime()) -> { // keyboard hidden
                    handleKeyboardClosed(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                }
                // Idle case. While EMOJI or BOT_MENU is open no branch matches, so the zero
                // padding set when the widget opened stays in place.
                widgetState == WidgetState.NONE -> { // default padding
                    handleDefaultInset(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                }
            }
            // Stored on every pass so the next comparison of keyboard heights uses the latest
            // insets, and so onBackPressed can restore the system bar padding.
            lastInsets = insets
            insets
        }

        verticalContentContainer.setClipChildren(false)
        verticalContentContainer.orientation = LinearLayout.VERTICAL
        verticalContentContainer.gravity = Gravity.CENTER_VERTICAL

        // These calls add the quote switch, quote row, edit preview, attachment row and text row
        // to the column in this order, which fixes their vertical stacking.
        setupQuoteContainer()
        setupEditableContainer()
        setupAttachmentContainer()
        setupEditTextWithButtons()

        // The widget area starts hidden and capped at the stored keyboard height; it defaults to
        // 300dp on first run and is replaced by the measured height once a keyboard appears.
        bottomWidgetsContainer.visibility = View.GONE
        bottomWidgetsContainer.setMaxHeight(keyboardHeight)
        verticalContentContainer.addView(bottomWidgetsContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        handleAttrs(attrs)
    }

    /**
     * Returns true only when it closed the emoji picker or bot menu, so the host should stop its
     * own back handling in that case. The keyboard state is not handled here. Bottom padding goes
     * back to the last known system bar inset, because opening a widget had set it to zero;
     * without stored insets the padding is left unchanged.
     */
    fun onBackPressed(): Boolean {
        if (widgetState != WidgetState.EMOJI && widgetState != WidgetState.BOT_MENU) {
            return false
        }

        widgetState = WidgetState.NONE
        lastInsets?.let {
            updatePadding(bottom = it.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        }
        return true
    }

    /**
     * Each branch sets every preview's visibility explicitly, so at most one preview shows
     * whatever the old state was. The quote switch is hidden and unchecked in every branch, and
     * the edit button and action button swap only in EDIT.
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
                quoteSwitch.visibility = GONE
                quoteSwitch.isChecked = false
                if (btnEdit.visibility != GONE) {
                    btnEdit.visibility = GONE
                }
                if (btnAction.visibility != VISIBLE) {
                    btnAction.visibility = VISIBLE
                }

                // Fades the text row back in only when recording ends, and waits for the
                // recorder's own animations first so the two do not overlap.
                if (oldState == InputState.VOICE_RECORD) {
                    llTextInputContainer.animate()
                        .alpha(1f)
                        .setStartDelay(voiceRecorder?.animationsDuration ?: 0L)
                        .setDuration(textContainerAlphaChangeDuration)
                        .start()
                }
            }
            InputState.ATTACHMENT -> {
                llAttachmentContainer.visibility = VISIBLE
                llEditableContainer.visibility = GONE
                llQuoteContainer.visibility = GONE
                quoteSwitch.visibility = GONE
                quoteSwitch.isChecked = false
                if (btnEdit.visibility != GONE) {
                    btnEdit.visibility = GONE
                }
                if (btnAction.visibility != VISIBLE) {
                    btnAction.visibility = VISIBLE
                }
            }
            InputState.EDIT -> {
                llAttachmentContainer.visibility = GONE
                llEditableContainer.visibility = VISIBLE
                llQuoteContainer.visibility = GONE
                quoteSwitch.visibility = GONE
                quoteSwitch.isChecked = false
                if (btnEdit.visibility != VISIBLE) {
                    btnEdit.visibility = VISIBLE
                }
                if (btnAction.visibility != GONE) {
                    btnAction.visibility = GONE
                }

                // Typing events stop while editing. The setText calls in setFileEditState and
                // setTextEditState run after this point, so loading the old text sends no typing
                // event.
                etMessage.removeTextChangedListener(typingEventTextWatcher)
            }
            InputState.QUOTE -> {
                llAttachmentContainer.visibility = GONE
                llEditableContainer.visibility = GONE
                llQuoteContainer.visibility = VISIBLE
                quoteSwitch.visibility = GONE
                quoteSwitch.isChecked = false
                if (btnEdit.visibility != GONE) {
                    btnEdit.visibility = GONE
                }
                if (btnAction.visibility != VISIBLE) {
                    btnAction.visibility = VISIBLE
                }
            }
            InputState.VOICE_RECORD -> {
                llAttachmentContainer.visibility = GONE
                llEditableContainer.visibility = GONE
                llQuoteContainer.visibility = GONE
                quoteSwitch.visibility = GONE
                quoteSwitch.isChecked = false
                if (btnEdit.visibility != GONE) {
                    btnEdit.visibility = GONE
                }
                if (btnAction.visibility != VISIBLE) {
                    btnAction.visibility = VISIBLE
                }

                // Fades the text row out at once so the recorder view underneath in
                // flInputContainer becomes visible.
                llTextInputContainer.animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(textContainerAlphaChangeDuration)
                    .start()
            }
        }
        // Leaving EDIT clears the edited text. The typing watcher is re-added only after the
        // clear, so the empty text sends no typing event. PermanentTextWatcher sees the clear
        // while inputState still reads EDIT; the recompute below then uses the new state.
        if (oldState == InputState.EDIT && newState != InputState.EDIT) {
            etMessage.setText("")
            etMessage.addTextChangedListener(typingEventTextWatcher)
        }
        // Passes newState because the inputState property is only updated after this function
        // returns.
        updateActionButtonState(widgetState, newState)
    }

    /**
     * Enters EDIT before setting the text, so the typing watcher is already detached, then puts
     * the cursor at the end. The file preview shows a Glide-loaded thumbnail when a URL is given,
     * or the generic attachment icon otherwise.
     */
    fun setFileEditState(text: CharSequence?, fileName: String, thumbnailUrl: String?) {
        inputState = InputState.EDIT
        etMessage.setText(text)
        etMessage.setSelection(text?.length ?: 0)

        if (tvEditableText.visibility != GONE) {
            tvEditableText.visibility = GONE
        }
        if (rlEditingFileInfo.visibility != VISIBLE) {
            rlEditingFileInfo.visibility = VISIBLE
        }

        if (thumbnailUrl.isNotNullOrEmpty()) {
            Glide.with(context)
                .load(thumbnailUrl)
                .centerCrop()
                .into(ivEditingFile)
        } else {
            Glide.with(context)
                .load(R.drawable.ic_vector_chat_attachment)
                .into(ivEditingFile)
        }
        tvFileName.text = TextUtils.ellipsize(
            fileName, tvFileName.paint, tvFileName.paint.measureText(fileName), TextUtils.TruncateAt.END
        )
        // The comment preview appears only for non-empty text; the !! below relies on this check.
        if (text.isNotNullOrEmpty()) {
            if (tvFileComment.visibility != VISIBLE) {
                tvFileComment.visibility = VISIBLE
            }
            tvFileComment.text = TextUtils.ellipsize(
                text, tvFileComment.paint, tvFileComment.paint.measureText(text, 0, text!!.length), TextUtils.TruncateAt.END
            )
        } else {
            if (tvFileComment.visibility != GONE) {
                tvFileComment.visibility = GONE
            }
        }
    }

    /**
     * Same entry into EDIT as setFileEditState, but shows the plain text preview and hides the
     * file block.
     */
    fun setTextEditState(text: CharSequence?) {
        inputState = InputState.EDIT
        etMessage.setText(text)
        etMessage.setSelection(text?.length ?: 0)

        if (rlEditingFileInfo.visibility != GONE) {
            rlEditingFileInfo.visibility = GONE
        }
        if (tvEditableText.visibility != VISIBLE) {
            tvEditableText.visibility = VISIBLE
        }

        // A null text leaves whatever tvEditableText showed before in place.
        text?.let {
            tvEditableText.text = TextUtils.ellipsize(
                text, tvEditableText.paint, tvEditableText.paint.measureText(text, 0, text.length), TextUtils.TruncateAt.END
            )
        }
    }

    /**
     * The instant path makes the view visible and opaque. The animated path changes only alpha and
     * leaves visibility to the onStart and onEnd blocks, which run with this view as receiver.
     */
    fun show(
        instant: Boolean = false,
        duration: Long = 200L,
        onStart: View.() -> Unit = {},
        onEnd: View.() -> Unit = {}
    ) {
        if (instant) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            alpha = 1f
        } else {
            animate()
                .withStartAction { onStart() }
                .alpha(1f)
                .setDuration(duration)
                .withEndAction { onEnd() }
                .start()
        }
    }

    /**
     * The first when sets what the bottom area shows and picks the emoji button icon: a smile
     * while nothing or the keyboard is up, a keyboard icon while a widget is open, since a tap
     * then returns to the keyboard. The second when reports open and close events to the host.
     */
    private fun updateWidgetState(oldState: WidgetState, newState: WidgetState) {
        if (oldState == newState) {
            return
        }

        @DrawableRes val iconRes: Int
        when (newState) {
            WidgetState.NONE, WidgetState.KEYBOARD -> {
                bottomWidgetsContainer.visibility = GONE
                emojiHolder?.hide()
                botMenu?.hide()
                iconRes = R.drawable.ic_vector_smile
            }
            WidgetState.EMOJI -> {
                bottomWidgetsContainer.visibility = View.VISIBLE
                emojiHolder?.show()
                botMenu?.hide()
                iconRes = R.drawable.ic_vector_keyboard
            }
            WidgetState.BOT_MENU -> {
                bottomWidgetsContainer.visibility = View.VISIBLE
                emojiHolder?.hide()
                botMenu?.show()
                iconRes = R.drawable.ic_vector_keyboard
            }
        }
        when (newState) {
            WidgetState.KEYBOARD -> {
                // When this follows handleKeyboardOpened, setKeyboardHeight has already run, so
                // the host gets the height just measured.
                onKeyboardOpened?.invoke(keyboardHeight)
            }
            WidgetState.EMOJI, WidgetState.BOT_MENU -> {
                // The widget's height is known only after the next layout, so a one-shot listener
                // reports it and then removes itself to avoid repeated calls on later layouts.
                bottomWidgetsContainer.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        onWidgetOpened?.invoke(v.height)
                    }
                })
            }
            WidgetState.NONE -> {
                // Only a change to NONE sends a close event. Switching straight from keyboard to
                // emoji, or back, sends just the open event of the new widget.
                when (oldState) {
                    WidgetState.KEYBOARD -> {
                        onKeyboardClosed?.invoke()
                    }
                    WidgetState.EMOJI, WidgetState.BOT_MENU -> {
                        onWidgetClosed?.invoke()
                    }
                    else -> {}
                }
            }
        }
        btnEmoji.setImageDrawable(VectorDrawableCompat.create(resources, iconRes, null))

        // Uses newState because widgetState still holds the old value at this point.
        updateActionButtonState(newState, inputState)
    }

    private fun setupEditableContainer() {
        // Added after the quote views, so an edit preview would appear below where a quote shows.
        verticalContentContainer.addView(llEditableContainer, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        if (llEditableContainer.visibility != GONE) {
            llEditableContainer.visibility = GONE
        }
    }

    /**
     * Mirror of show: the instant path sets GONE and zero alpha, while the animated path only
     * fades alpha.
     */
    fun hide(
        instant: Boolean = false,
        duration: Long = 200L,
        onStart: View.() -> Unit = {},
        onEnd: View.() -> Unit = {}
    ) {
        if (instant) {
            if (visibility != View.GONE) {
                visibility = View.GONE
            }
            alpha = 0f
        } else {
            animate()
                .withStartAction { onStart() }
                .alpha(0f)
                .setDuration(duration)
                .withEndAction { onEnd() }
                .start()
        }
    }

    /**
     * Writes to shared preferences only when the height changes; the stored value seeds
     * keyboardHeight the next time this view is built.
     */
    private fun setKeyboardHeight(height: Int) {
        if (keyboardHeight != height) {
            SharedPreferencesUtils
                .editSharedPrefs(context)
                .putInt(KEY_KEYBOARD_HEIGHT, height)
                .apply()
        }

        keyboardHeight = height
    }

    /**
     * Builds the text row and then overlays the action and edit buttons in the bottom end corner
     * of flInputContainer.
     */
    private fun setupEditTextWithButtons() {
        flInputContainer.setClipChildren(false)
        flInputContainer.setClipToPadding(false)
        verticalContentContainer.addView(
            flInputContainer,
            LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        )

        llTextInputContainer.orientation = LinearLayout.HORIZONTAL
        llTextInputContainer.setClipChildren(false)
        llTextInputContainer.setClipToPadding(false)
        llTextInputContainer.setPadding(
            textInputTopLeftPadding,
            textInputTopLeftPadding,
            textInputRightPadding,
            0
        )

        btnAttach.apply {
            id = R.id.btn_attach
            scaleType = ImageView.ScaleType.CENTER
            setSelectableItemBackground(true)
            setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.ic_vector_attach, null)
            )
            setOnClickListener(this@InputView)

            llTextInputContainer.addView(
                this,
                LinearLayout.LayoutParams(
                    textInputButtonWidth,
                    textInputButtonHeight
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            )
        }

        btnEmoji.apply {
            id = R.id.btn_emoji
            scaleType = ImageView.ScaleType.CENTER
            setSelectableItemBackground(true)
            setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.ic_vector_smile, null)
            )
            setOnClickListener(this@InputView)

            llTextInputContainer.addView(this,
                LinearLayout.LayoutParams(
                    textInputButtonWidth,
                    textInputButtonHeight
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            )
        }

        etMessage.apply {
            id = R.id.et_message
            setPadding(0, etMessageTopBottomPadding, 0, etMessageTopBottomPadding)
            hint = context.getString(R.string.message_hint)
            setTextSize(16f)
            maxLines = maxEditTextLines
            background = null
            typeface = ResourcesCompat.getFont(context, com.fenteno.web.sharedresources.R.font.roboto_regular)
            // Multi-line text with sentence capitalisation; maxLines limits how tall the field
            // grows before it scrolls.
            inputType = InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE

            // Three watchers run in this order. Only the first two are kept in fields, so
            // PermanentTextWatcher can never be detached and always keeps the button state in
            // sync.
            addTextChangedListener(typingEventTextWatcher)
            addTextChangedListener(hintsTextWatcher)
            addTextChangedListener(PermanentTextWatcher())
            llTextInputContainer.addView(this,
                LinearLayout.LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    // The field takes all remaining width through weight 1 and keeps a 1dp gap at
                    // its end.
                    setMargins(0, 0, dip(context, 1), 0)
                    gravity = Gravity.CENTER
                })
        }

        flInputContainer.addView(llTextInputContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        btnAction.apply {
            id = R.id.btn_action
            // Elevation lifts the button above siblings added later, such as the voice recorder
            // view, which would otherwise draw over it.
            elevation = 1f
            flInputContainer.addView(this, FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
            })
        }

        btnEdit.apply {
            flInputContainer.addView(this, FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                // Small end and bottom margins keep the edit button clear of the corner where the
                // action button sits in other states.
                setMargins(0, 0, btnEditEndMargin, btnEditBottomMargin)
            })
        }
    }

    fun setEditTextBackPressedListener(listener: EmojiEditText.BackPressedListener) {
        etMessage.setBackPressedListener(listener)
    }

    /**
     * Recomputes at once so a change to or from SEND_ONLY shows without waiting for the next state
     * change.
     */
    fun setAutoSendType(type: SendType) {
        autoSendType = type
        updateActionButtonState(widgetState, inputState)
    }

    /**
     * Delivers the finish command 150 ms after the recorder reports, on this view's handler.
     */
    override fun onRecordingFinished(recordedTime: Long) {
        postDelayed({
            onVoiceRecordingFinishCommand?.invoke(recordedTime)
        }, 150)
    }

    /**
     * Wraps the view's visibility and the superclass state in one Bundle so onRestoreInstanceState
     * can unwrap both.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()

        bundle.putBoolean("KEY_OPENED", visibility == View.VISIBLE)
        bundle.putParcelable("KEY_SUPER_STATE", super.onSaveInstanceState())

        return bundle
    }

    /**
     * Restores visibility instantly, with no animation, then passes the inner superclass state on;
     * a non-Bundle state is passed through unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        var processedState = state

        if (processedState is Bundle) {
            if (processedState.getBoolean("KEY_OPENED", false)) {
                show(instant = true)
            } else {
                hide(instant = true)
            }

            processedState = processedState.getParcelable("KEY_SUPER_STATE")
        }

        super.onRestoreInstanceState(processedState)
    }

    override fun onDraw(canvas: Canvas) {
        // A single line along the top edge at y = 0 separates the bar from content above it.
        canvas.drawLine(0f, 0f, width.toFloat(), 0f, dividerPaint)
    }

    /**
     * Drives press-and-hold recording. A press inside the mic button schedules recording; dragging
     * up by one button height locks it; dragging left by three button widths cancels it; a release
     * stops or sends. Hits are tested against the button's screen rectangle, so the gesture is
     * handled here on the parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A press counts only when a recorder exists and is not locked, the button is in MIC
            // mode with no pending transition, and the touch is inside the button. DOWN always
            // returns true so the rest of the gesture reaches this view.
            MotionEvent.ACTION_DOWN -> {
                if (voiceRecorder?.isRecordingLocked == false && btnAction.state == InputActionButton.State.MIC) {
                    if (btnAction.pendingState == null) {
                        if (isMotionEventInButtonBorders(event)) {
                            // Throws IllegalArgumentException when the host never registered the
                            // callback.
                            val processedOnVoiceRecordingInitialize = onVoiceRecordingInitialize ?:
                                throw IllegalArgumentException("onVoiceRecordingInitialize callback should be set to check all conditions")

                            if (processedOnVoiceRecordingInitialize()) {
                                actionButtonDragging = Dragging.STARTING
                                actionButtonDragStartX = event.x
                                actionButtonDragStartY = event.y
                                // Keeps a scrolling parent from taking over the gesture once the
                                // finger starts to drag.
                                parent.requestDisallowInterceptTouchEvent(true)
                                postDelayed(recordStartRunnable, recordStartDelay)

                                // Locks the text field and the attach and emoji buttons while the
                                // mic is held; a release or onRecordingStopped restores them.
                                changeTextInputAvailability(isAvailable = false)
                                btnAction.pressed()
                            }
                        }
                    }
                }
                return true
            }
            // Moves are tracked only once onRecordingStarted has switched to VOICE_RECORD; before
            // the 400 ms delay ends, a move does nothing.
            MotionEvent.ACTION_MOVE -> {
                if (voiceRecorder?.isRecordingLocked == false && btnAction.state == InputActionButton.State.MIC &&
                    inputState == InputState.VOICE_RECORD
                ) {
                    val deltaX = event.x - actionButtonDragStartX
                    val deltaY = event.y - actionButtonDragStartY
                    val deltaLength = sqrt(deltaX * deltaX + deltaY * deltaY)

                    if (actionButtonDragging == Dragging.STARTING) {
                        // The direction is decided once. For example, with a touchSlop of 8 and a
                        // delta of (3, -10), the length is about 10.4, which reaches 8, and |dy| >
                        // |dx|, so the drag becomes VERTICAL.
                        if (deltaLength >= touchSlop) {
                            actionButtonDragging =
                                if (abs(deltaY) > abs(deltaX)) Dragging.VERTICAL else Dragging.HORIZONTAL
                        }
                    }

                    // Lock distance is one button height and cancel distance is three button
                    // widths. With a 48px button, locking needs 48px upward and cancelling needs
                    // 144px to the left.
                    val maxTranslationY = btnAction.height.toFloat()
                    val maxTranslationX = 3 * btnAction.width.toFloat()

                    when (actionButtonDragging) {
                        Dragging.VERTICAL -> {
                            // Clamps to the range from minus the button height up to 0, so the
                            // button only follows upward movement.
                            val translationY =
                                min(0f, max(deltaY, -maxTranslationY))

                            when {
                                // Full height reached: locks the recording with this gesture's
                                // downTime, so the release that ends the same gesture can be
                                // recognised and ignored later, then springs the button back.
                                abs(translationY) >= maxTranslationY -> {
                                    actionButtonDragging = Dragging.NONE
                                    voiceRecorder?.lock(event.downTime)
                                    btnAction
                                        .animate()
                                        .translationY(0f)
                                        .setDuration(200L)
                                        .setInterpolator(OvershootInterpolator())
                                        .start()
                                }
                                -btnAction.height <= btnAction.translationY &&
                                        btnAction.translationY <= 0 &&
                                        abs(deltaX) > abs(deltaY) -> {
                                    // The button is still within one height of rest and the finger
                                    // now moves more sideways than up, so control switches to
                                    // horizontal dragging and the vertical offset snaps back.
                                    actionButtonDragging = Dragging.HORIZONTAL
                                    btnAction
                                        .animate()
                                        .translationY(0f)
                                        .setDuration(100L)
                                        .start()
                                }
                                else -> {
                                    btnAction.translationY = translationY
                                }
                            }
                            return true
                        }
                        Dragging.HORIZONTAL -> {
                            // Clamps to the range from minus three widths up to 0, so the button
                            // only follows leftward movement.
                            val translationX =
                                min(0f, max(deltaX, -maxTranslationX))

                            when {
                                // Dragging three widths to the left cancels: the recording is
                                // stopped and deleted, and the button springs back.
                                abs(translationX) >= maxTranslationX -> {
                                    actionButtonDragging = Dragging.NONE
                                    btnAction
                                        .animate()
                                        .translationX(0f)
                                        .setDuration(200L)
                                        .setInterpolator(OvershootInterpolator())
                                        .start()
                                    voiceRecorder?.stop(delete = true)
                                }
                                -btnAction.width <= btnAction.translationX &&
                                        btnAction.translationX <= 0 &&
                                        abs(deltaY) > abs(deltaX) -> {
                                    // Within one width of rest and the movement is now mostly
                                    // vertical, so control switches back to vertical dragging.
                                    actionButtonDragging = Dragging.VERTICAL
                                    btnAction
                                        .animate()
                                        .translationX(0f)
                                        .setDuration(100L)
                                        .start()
                                }
                                else -> {
                                    btnAction.translationX = translationX
                                }
                            }
                            return true
                        }
                        else -> {}
                    }
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Any release or cancel ends drag tracking before the button's mode decides what
                // the release means.
                actionButtonDragging = Dragging.NONE

                val oldState = btnAction.state

                when (oldState) {
                    InputActionButton.State.HIDDEN -> {
                        // do nothing
                    }
                    InputActionButton.State.BOT_MENU -> {
                        // In bot-menu mode a release inside the button opens the menu; releases
                        // elsewhere are still consumed.
                        if (isMotionEventInButtonBorders(event)) showBotMenu()
                        return true
                    }
                    InputActionButton.State.MIC -> {
                        if (btnAction.pendingState == InputActionButton.State.SEND) {
                            return false
                        }

                        // Springs the button back from any drag offset before the stop or tap
                        // logic runs.
                        if (btnAction.translationX != 0f ||
                            btnAction.translationY != 0f
                        ) {
                            btnAction
                                .animate()
                                .translationX(0f)
                                .translationY(0f)
                                .setDuration(200L)
                                .setInterpolator(OvershootInterpolator())
                                .start()
                        }

                        // If the 400 ms delay has passed, recording is running and is stopped with
                        // the audio kept. Otherwise the press was a short tap: the pending start
                        // is removed and input is restored.
                        if (voiceRecorder?.isRecording == true) {
                            voiceRecorder?.stop(delete = false)
                        } else {
                            removeCallbacks(recordStartRunnable)
                            btnAction.released()
                            changeTextInputAvailability(isAvailable = true)
                        }
                        return true
                    }
                    InputActionButton.State.SEND -> {
                        // A locked recording shows the button in SEND mode; tapping it stops the
                        // recording and keeps the audio.
                        if (voiceRecorder?.isRecording == true && voiceRecorder?.isRecordingLocked == true) {
                            // ignore the release of the touch that locked the recording
                            if (voiceRecorder?.lockDownEventTime == event.downTime) {
                                return false
                            }
                            if (isMotionEventInButtonBorders(event)) {
                                voiceRecorder?.stop(delete = false)
                                return true
                            }
                        } else { // send
                            // Plain send: only a release inside the button sends the current text.
                            if (isMotionEventInButtonBorders(event)) {
                                onSendClicked?.invoke(getMessageText())
                                    ?: Log.i(TAG, "No onSendClicked callback registered")
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Compares raw screen coordinates with the button's rectangle on screen, edges included. With
     * the button at (900, 1700) and 120px wide, rawX from 900 to 1020 counts as inside. A button
     * that is not visible never matches.
     */
    private fun isMotionEventInButtonBorders(event: MotionEvent): Boolean {
        if (btnAction.visibility != View.VISIBLE) {
            return false
        }
        btnAction.getLocationOnScreen(actionButtonLocationOnScreen)

        val (offsetX, offsetY) = actionButtonLocationOnScreen

        if (event.rawX.toInt() in offsetX..(offsetX + btnAction.width) &&
            event.rawY.toInt() in offsetY..(offsetY + btnAction.height)
        ) {
            return true
        }
        return false
    }

    //region quotes
    fun isQuoteChecked(): Boolean {
        // True only while the switch is actually shown, so a checked state left over from an
        // earlier quote cannot leak.
        return quoteSwitch.visibility == VISIBLE && quoteSwitch.isChecked
    }
    //endregion

    override fun onClick(v: View?) {
        // Dispatches by view identity. The edit button confirms an edit through the same
        // onSendClicked callback as a normal send.
        when (v) {
            btnAttach -> {
                onAttachClicked?.invoke() ?: Log.i(TAG, "No onAttachClicked callback registered")
            }
            btnEmoji -> {
                toggleEmojiState()
            }
            btnQuoteCancel -> {
                onQuoteCancelClicked?.invoke()
                    ?: Log.i(TAG, "No onQuoteCancelClicked callback registered")
            }
            btnEditableCancel -> {
                onEditableCancelClicked?.invoke()
                    ?: Log.i(TAG, "No onEditableCancelClicked callback registered")
            }
            btnAttachmentCancel -> {
                onAttachCancelClicked?.invoke()
                    ?: Log.i(TAG, "No onAttachCancelClicked callback registered")
            }
            btnEdit -> {
                onSendClicked?.invoke(getMessageText())
                    ?: Log.i(TAG, "No onSendClicked callback registered")
            }
        }
    }

    override fun onEmojiSelected(emoji: String) {
        etMessage.insertEmoji(emoji)
    }

    /**
     * Routes the picker's backspace key to a synthetic DEL key event on the field.
     */
    override fun onEmojiBackspace() {
        backspace()
    }

    /**
     * A bot menu button sends its own label as the message through the normal send callback.
     */
    override fun onBotButtonClicked(text: String) {
        onSendClicked?.invoke(text)
            ?: Log.i(TAG, "No onSendClicked callback registered")
    }

    /**
     * Gives short haptic feedback, then enters VOICE_RECORD, which fades out the text row and
     * enables drag handling in onTouchEvent.
     */
    override fun onRecordingStarted() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(50)
        inputState = InputState.VOICE_RECORD
        onVoiceRecordingStartCommand?.invoke()
    }

    /**
     * Returns to NONE, which fades the text row back in, then releases the button and unlocks text
     * input.
     */
    override fun onRecordingStopped() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(50)
        inputState = InputState.NONE

        btnAction.released()
        changeTextInputAvailability(isAvailable = true)
    }

    override fun onRecordingCanceled() {
        onVoiceRecordingCancelCommand?.invoke()
    }

    /**
     * Recomputes the button mode; once the recorder reports it is locked, the VOICE_RECORD branch
     * switches the button to SEND.
     */
    override fun onRecordingLocked() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        vibrator?.vibrate(50)

        updateActionButtonState(widgetState, inputState)
    }

    /**
     * Saves the measured height, marks the keyboard as active and caps the widget area to that
     * height, so a widget opened later fills exactly the same space.
     */
    private fun handleKeyboardOpened(height: Int) {
        setKeyboardHeight(height)
        widgetState = WidgetState.KEYBOARD
        bottomWidgetsContainer.setMaxHeight(height)
        if (shouldHandleOpenedKeyboardPadding) {
            updatePadding(bottom = height)
        }
    }

    /**
     * Used when the keyboard closes from KEYBOARD state; the padding drops to the system bar
     * height passed in.
     */
    private fun handleKeyboardClosed(height: Int) {
        widgetState = WidgetState.NONE
        updatePadding(bottom = height)
    }

    private fun handleDefaultInset(height: Int) {
        updatePadding(bottom = height)
    }

    /**
     * The state changes to EMOJI before the keyboard is hidden, so the later inset pass reporting
     * no keyboard does not reset it to NONE. Padding becomes zero because the widget area now
     * fills the space under the input.
     */
    private fun toggleEmojiState() {
        when (widgetState) {
            WidgetState.NONE, WidgetState.KEYBOARD -> {
                widgetState = WidgetState.EMOJI
                hideKeyboard()
                updatePadding(bottom = 0)
            }
            WidgetState.EMOJI, WidgetState.BOT_MENU -> {
                // The state becomes KEYBOARD only when insets report the keyboard, through
                // handleKeyboardOpened, not here.
                showKeyboard()
            }
        }
    }

    fun showBotMenu() {
        // Does nothing without a bot menu or with empty data; otherwise it replaces the keyboard
        // in the same way as toggleEmojiState.
        if (botMenu?.currentData?.isNotEmpty() != true) {
            return
        }
        widgetState = WidgetState.BOT_MENU
        hideKeyboard()
        updatePadding(bottom = 0)
    }

    fun showAttachmentsButton(showButton: Boolean) {
        btnAttach.visibility = if (showButton) View.VISIBLE else View.GONE
    }

    /**
     * Adds a new picker to the widget area on each true call and removes the current one on false;
     * the emoji button is visible only while a picker is present.
     */
    fun setEmojiHolderAvailable(available: Boolean) {
        if (available) {
            EmojiHolder(context).apply {
                setCallbackListener(this@InputView)
                hide()
                bottomWidgetsContainer.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                emojiHolder = this
            }
            btnEmoji.visibility = View.VISIBLE
        } else {
            bottomWidgetsContainer.removeView(emojiHolder)
            emojiHolder = null
            btnEmoji.visibility = View.GONE
        }
    }

    fun setBotMenuAvailable(available: Boolean) {
        if (available) {
            // The menu is created with a themed context and hidden until BOT_MENU state; the
            // button is recomputed because a menu takes priority over the mic when the text is
            // empty.
            BotMenuView(ContextThemeWrapper(context, com.fenteno.web.sharedresources.R.style.ScrollableParentView)).apply {
                hide()
                setListener(this@InputView)
                bottomWidgetsContainer.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                botMenu = this
            }
            updateActionButtonState(widgetState, inputState)
        } else {
            bottomWidgetsContainer.removeView(botMenu)
            botMenu = null
            // If the menu is open while it is removed, onBackPressed closes it and restores
            // padding, and the widget-state change recomputes the button.
            if (widgetState == WidgetState.BOT_MENU) {
                onBackPressed()
            } else {
                updateActionButtonState(widgetState, inputState)
            }
        }
    }

    /**
     * The recorder goes into flInputContainer behind the action button, filling the text row area,
     * and stays hidden until it shows itself during recording.
     */
    fun setVoiceRecorderAvailable(available: Boolean) {
        if (available) {
            VoiceRecorderView(context).apply {
                visibility = View.GONE
                setListener(this@InputView)
                flInputContainer.addView(
                    this,
                    FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                )
                voiceRecorder = this
            }
        } else {
            flInputContainer.removeView(voiceRecorder)
            voiceRecorder = null
        }
        updateActionButtonState(widgetState, inputState)
    }

    /**
     * Paint.setColor also replaces the paint's alpha with the color's alpha, and no redraw is
     * requested here.
     */
    fun setDividerColor(@ColorInt color: Int) {
        dividerPaint.color = color
    }

    /**
     * Redraws only when the alpha actually changes.
     */
    fun setDividerAlpha(alpha: Int) {
        if (dividerPaint.alpha == alpha) {
            return
        }

        dividerPaint.alpha = alpha
        invalidate()
    }

    fun setHintColor(@ColorInt color: Int) {
        etMessage.setHintTextColor(color)
    }

    fun setTextColor(@ColorInt color: Int) {
        etMessage.setTextColor(color)
    }

    /**
     * Applies fixed 16sp text in the on-background-dark color, whatever text is passed.
     */
    fun setQuoteSwitchText(text: String) {
        quoteSwitch.apply {
            setText(text)
            setTextSize(16f)

            setTextColor(
                ContextCompat.getColor(
                    this@InputView.context,
                    com.fenteno.web.sharedresources.R.color.on_background_dark
                )
            )
        }
    }

    fun setHint(hint: String) {
        etMessage.hint = hint
    }

    /**
     * With an author, the name takes one line and the quote one line; without one, the quote gets
     * two lines. Ellipsizing is posted because the view has just become visible and has no
     * measured width yet; the text is then cut to fit one line of that width.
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

        tvQuoteText.post {
            tvQuoteText.text = TextUtils.ellipsize(
                text, tvQuoteText.paint, tvQuoteText.width.toFloat(), TextUtils.TruncateAt.END
            )
        }
    }

    /**
     * Works only in QUOTE state; hiding the switch also unchecks it, and calls in other states
     * only log a warning.
     */
    fun changeQuoteSwitchVisibility(show: Boolean) {
        if (inputState == InputState.QUOTE) {
            if (show) {
                quoteSwitch.visibility = VISIBLE
            } else {
                quoteSwitch.visibility = GONE
                quoteSwitch.isChecked = false
            }
        } else {
            Log.w(TAG, "Change quote checkbox state when wrong input state")
        }
    }

    /**
     * Goes back to NONE, which hides all previews and, when leaving EDIT, clears the field.
     */
    fun clearInputState() {
        inputState = InputState.NONE
    }

    /**
     * Null name or size simply show as empty text.
     */
    fun setAttachmentState(name: String?, size: String?) {
        inputState = InputState.ATTACHMENT

        tvAttachmentName.text = name
        tvAttachmentSize.text = size
    }

    fun setMessageText(text: String) {
        try {
            // Both watchers are detached so programmatic text sends no typing or hint events. The
            // finally block re-attaches them even if setText or setSelection throws; the typing
            // watcher only outside EDIT, where leaving EDIT re-adds it.
            // PermanentTextWatcher stays attached, so the button still follows the new text.
            etMessage.removeTextChangedListener(hintsTextWatcher)
            etMessage.removeTextChangedListener(typingEventTextWatcher)
            etMessage.setText(text)
            etMessage.setSelection(text.length)
        } finally {
            etMessage.addTextChangedListener(hintsTextWatcher)
            if (inputState != InputState.EDIT) {
                etMessage.addTextChangedListener(typingEventTextWatcher)
            }
        }
    }

    fun setShouldHandleKeyboardOpenedPadding(handle: Boolean) {
        shouldHandleOpenedKeyboardPadding = handle
    }

    fun enableHints(enable: Boolean) {
        enableHintsTextWatcher = enable
    }

    fun getMessageText(): String {
        return etMessage.text.toString()
    }

    /**
     * Returns what the preview shows, which after layout is the ellipsized text, not necessarily
     * the full quote passed to setQuoteState.
     */
    fun getQuoteText(): String {
        return tvQuoteText.text.toString()
    }

    /**
     * Dispatches only the key-down event of a DEL key; the field deletes one character or emoji
     * before the cursor.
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

    /**
     * Applies only to the picker that exists now; a picker created later by
     * setEmojiHolderAvailable does not get these colors.
     */
    fun setEmojiHolderColors(@ColorInt backgroundColor: Int, @ColorInt selectedIconColor: Int) {
        emojiHolder?.let {
            it.setHolderBackgroundColor(backgroundColor)
            it.setHolderSelectedIconColor(selectedIconColor)
        }
    }

    fun setEmojiButtonColor(@ColorInt color: Int) {
        btnEmoji.setColorFilter(color)
    }

    /**
     * Empty data removes the menu entirely, which also closes it if open; otherwise the menu is
     * created on first use and then filled.
     */
    fun updateBotMenuData(data: List<List<String>>) {
        if (data.isEmpty()) {
            setBotMenuAvailable(false)
        } else {
            if (botMenu == null) {
                setBotMenuAvailable(true)
            }
            botMenu?.setData(data)
        }
    }

    fun cancelVoiceRecording() {
        voiceRecorder?.stop(delete = true)
    }

    private fun setButtonActionState(newState: InputActionButton.State) {
        btnAction.toState(newState)
    }

    /**
     * A decision table for the action button. Example: in NONE input state with the keyboard up,
     * empty text and both a bot menu and a recorder, the button shows BOT_MENU, since the menu
     * comes before the mic; one typed character turns it into SEND. During VOICE_RECORD it changes
     * only once the recording is locked.
     */
    private fun updateActionButtonState(widgetState: WidgetState, inputState: InputState) {
        when (autoSendType) {
            SendType.DEFAULT -> {
                when (inputState) {
                    InputState.VOICE_RECORD -> {
                        if (voiceRecorder?.isRecording == true && voiceRecorder?.isRecordingLocked == true) {
                            setButtonActionState(InputActionButton.State.SEND)
                        }
                    }
                    InputState.EDIT, InputState.QUOTE, InputState.ATTACHMENT -> {
                        setButtonActionState(InputActionButton.State.SEND)
                    }
                    InputState.NONE -> {
                        when (widgetState) {
                            WidgetState.NONE, WidgetState.KEYBOARD, WidgetState.EMOJI -> {
                                when {
                                    etMessage.text.isNullOrEmpty() -> {
                                        when {
                                            botMenu != null -> {
                                                setButtonActionState(InputActionButton.State.BOT_MENU)
                                            }
                                            voiceRecorder != null -> {
                                                setButtonActionState(InputActionButton.State.MIC)
                                            }
                                            else -> {
                                                setButtonActionState(InputActionButton.State.HIDDEN)
                                            }
                                        }
                                    }
                                    else -> {
                                        setButtonActionState(InputActionButton.State.SEND)
                                    }
                                }
                            }
                            // While the bot menu is open the button is hidden, since the menu
                            // itself provides the actions.
                            WidgetState.BOT_MENU -> {
                                setButtonActionState(InputActionButton.State.HIDDEN)
                            }
                        }
                    }
                }
            }
            SendType.SEND_ONLY -> {
                setButtonActionState(InputActionButton.State.SEND)
            }
        }
    }

    /**
     * Toggles focusability and clickability together. Dropping maxLines to 1 shrinks the field
     * while the mic is held.
     */
    private fun changeTextInputAvailability(isAvailable: Boolean) {
        etMessage.apply {
            maxLines = if (isAvailable) maxEditTextLines else 1
            isClickable = isAvailable
            isFocusable = isAvailable
            isFocusableInTouchMode = isAvailable
        }

        btnAttach.apply {
            isClickable = isAvailable
        }

        btnEmoji.apply {
            isClickable = isAvailable
        }
    }

    /**
     * The switch is added before the quote row, so it sits above the quote preview; the row holds
     * a quote icon, a colored divider, the author and text column, and a cancel button.
     */
    private fun setupQuoteContainer() {
        quoteSwitch.apply {
            visibility = GONE
            isChecked = false

            setPadding(
                quoteSwitchStartPadding,
                quoteSwitchTopPadding,
                quoteSwitchEndPadding,
                quoteSwitchBottomPadding
            )
        }
        verticalContentContainer.addView(quoteSwitch, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        llQuoteContainer.apply {
            orientation = LinearLayout.HORIZONTAL
            visibility = GONE

            verticalContentContainer.addView(this, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

            val image = ImageView(context)
            image.setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.ic_vector_quote, null)
            )
            // llQuoteContainer and this are the same object inside this apply block.
            llQuoteContainer.addView(image, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(
                    quoteIconLeftMargin, quoteIconTopMargin, quoteIconRightMargin, 0
                )
            })

            val divider = View(context)
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.chat_quote_divider))
            this.addView(divider, LinearLayout.LayoutParams(quoteDividerWidth, LayoutParams.MATCH_PARENT).apply {
                setMargins(
                    0, quoteDividerTopMargin, quoteDividerRightMargin, quoteDividerBottomMargin
                )
            })

            val textContainer = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL
            }
            // The text column takes the width left between the divider and the cancel button
            // through weight 1.
            this.addView(textContainer, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                setMargins(
                    0, quoteTextContainerTopMargin, 0, quoteTextContainerBottomMargin
                )
            })

            tvQuoteAuthorName.apply {
                id = R.id.tv_quote_author_name
                setTextColor(ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.colorAccent))
                textSize = 13f
                maxLines = 1
                setSingleLine()

                textContainer.addView(this, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }

            tvQuoteText.apply {
                id = R.id.tv_quote_text
                setTextColor(ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_dark))
                textSize = 16f
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END

                textContainer.addView(this, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }

            btnQuoteCancel.apply {
                id = R.id.btn_quote_cancel
                setImageDrawable(
                    VectorDrawableCompat.create(
                        resources,
                        com.fenteno.web.sharedresources.R.drawable.ic_vector_cross_context,
                        null
                    )
                )

                setPadding(
                    cancelButtonPadding,
                    cancelButtonPadding,
                    cancelButtonPadding,
                    cancelButtonPadding
                )
                setSelectableItemBackground(true)

                setOnClickListener(this@InputView)

                llQuoteContainer.addView(
                    this, LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
            }
        }
    }

    /**
     * Same layout pattern as the quote row: an icon, a weighted column with name and size, and a
     * cancel button at the end.
     */
    private fun setupAttachmentContainer() {
        llAttachmentContainer.apply {
            orientation = LinearLayout.HORIZONTAL
            visibility = GONE

            verticalContentContainer.addView(
                this,
                LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            )

            val image = ImageView(context)
            image.setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.ic_vector_chat_attachment, null)
            )
            llAttachmentContainer.addView(
                image,
                LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        attachmentIconLeftRightMargin,
                        attachmentIconTopMargin,
                        attachmentIconLeftRightMargin,
                        attachmentIconBottomMargin
                    )
                })

            val textContainer = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_VERTICAL
            }
            this.addView(
                textContainer,
                LinearLayout.LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL
                }
            )

            tvAttachmentName.apply {
                id = R.id.tv_attachment_name
                textSize = 16f
                setTextColor(ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_dark))
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END

                textContainer.addView(this, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }

            tvAttachmentSize.apply {
                id = R.id.tv_attachment_size
                textSize = 13f
                setTextColor(ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_normal))
                ellipsize = TextUtils.TruncateAt.END

                textContainer.addView(this, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }

            btnAttachmentCancel.apply {
                id = R.id.btn_attachment_cancel
                setImageDrawable(
                    VectorDrawableCompat.create(
                        resources,
                        com.fenteno.web.sharedresources.R.drawable.ic_vector_cross_context,
                        null
                    )
                )

                setPadding(
                    cancelButtonPadding,
                    cancelButtonPadding,
                    cancelButtonPadding,
                    cancelButtonPadding
                )
                setSelectableItemBackground(true)

                setOnClickListener(this@InputView)

                llAttachmentContainer.addView(
                    this, LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
            }
        }
    }

    /**
     * Reads the XML attributes with defaults: attachments and emojis on, bot menu, voice recorder
     * and hints off. An exception anywhere in the block is caught and dropped, so setters after
     * the failing one are not applied. The finally block always recycles the array.
     */
    private fun handleAttrs(attrs: AttributeSet?) {
        val attrsArray = context.theme.obtainStyledAttributes(attrs, R.styleable.InputView, 0, 0)
        try {
            val attachments = attrsArray.getBoolean(R.styleable.InputView_attachments, true)
            val emoji = attrsArray.getBoolean(R.styleable.InputView_emojis, true)
            val botMenu = attrsArray.getBoolean(R.styleable.InputView_botmenu, false)
            val voiceRecorder = attrsArray.getBoolean(R.styleable.InputView_voiceRecorder, false)
            val dividerColor = attrsArray.getColor(R.styleable.InputView_dividerColor, ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_border))
            val hintColor = attrsArray.getColor(R.styleable.InputView_hintColor, ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_light))
            val textColor = attrsArray.getColor(R.styleable.InputView_textColor, ContextCompat.getColor(context, com.fenteno.web.sharedresources.R.color.on_background_dark))
            val hint = attrsArray.getString(R.styleable.InputView_hint) ?: context.getString(R.string.message_hint)
            val quoteSwitchText = attrsArray.getString(R.styleable.InputView_quoteSwitchText) ?: ""
            val hintsWatcher = attrsArray.getBoolean(R.styleable.InputView_hintsWatcher, false)

            setHint(hint)
            setHintColor(hintColor)
            setTextColor(textColor)
            setQuoteSwitchText(quoteSwitchText)

            showAttachmentsButton(attachments)
            setEmojiHolderAvailable(emoji)
            setBotMenuAvailable(botMenu)
            setVoiceRecorderAvailable(voiceRecorder)
            setDividerColor(dividerColor)
            enableHints(hintsWatcher)
        } catch (e: Exception) {
        } finally {
            attrsArray.recycle()
        }
    }

    /**
     * Each of these setters replaces any earlier callback and returns this view, so registrations
     * can be chained.
     */
    fun onNeedNewHints(event: (message: CharSequence) -> Unit): InputView {
        onNeedNewHints = event
        return this
    }

    fun onResetHints(event: () -> Unit): InputView {
        onResetHints = event
        return this
    }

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

    fun onSendClicked(event: (text: String) -> Unit): InputView {
        onSendClicked = event
        return this
    }

    fun onKeyboardOpened(event: (height: Int) -> Unit): InputView {
        onKeyboardOpened = event
        return this
    }

    fun onKeyboardClosed(event: () -> Unit): InputView {
        onKeyboardClosed = event
        return this
    }

    fun onWidgetOpened(event: (height: Int) -> Unit): InputView {
        onWidgetOpened = event
        return this
    }

    fun onWidgetClosed(event: () -> Unit): InputView {
        onWidgetClosed = event
        return this
    }

    /**
     * The Boolean result decides whether a mic press may proceed; returning false leaves the press
     * without effect.
     */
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

    fun onVoiceRecordingFinishCommand(event: (voiceRecordingTime: Long) -> Unit): InputView {
        onVoiceRecordingFinishCommand = event
        return this
    }

    companion object {
        /**
         * Shared-preferences key under which the last measured keyboard height is stored.
         */
        private const val KEY_KEYBOARD_HEIGHT = "key_keyboard_height"

        private const val TAG = "InputView"
    }

    /**
     * Reports only in NONE input state with hints enabled. For example, "hell" (4 characters)
     * resets the hints, while "hello" (5) requests new hints for the current text.
     */
    private inner class HintsTextWatcher : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (inputState == InputState.NONE && enableHintsTextWatcher) {
                if (s.length >= 5) {
                    onNeedNewHints?.invoke(s)
                } else {
                    onResetHints?.invoke()
                }
            }
        }
    }

    /**
     * Fires on every change that leaves the field non-empty, deletions included; clearing the
     * field sends nothing.
     */
    private inner class TypingEventTextWatcher : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                onTyping?.invoke()
                    ?: Log.i(TAG, "No onKeyboardOpened callback registered")
            }
        }
    }

    /**
     * Skipped while recording or dragging so text changes cannot switch the button mid-gesture.
     * Empty text hides the picker's backspace key. Typing while the bot menu is open brings the
     * keyboard back, and every change recomputes the button mode.
     */
    private inner class PermanentTextWatcher : TextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (voiceRecorder?.isRecording != true && actionButtonDragging == Dragging.NONE) {
                if (s.isEmpty()) {
                    emojiHolder?.hideBackspace()
                } else {
                    emojiHolder?.showBackspace()
                    if (widgetState == WidgetState.BOT_MENU) {
                        showKeyboard()
                    }
                }
                updateActionButtonState(widgetState, inputState)
            }
        }
    }
}
