/*
 * Builds a bottom bar that shows how many attachments are picked, in one of two layouts: a
 * vertical stack with the counter above a text input, or a horizontal row with the counter beside
 * a send button. Changing the type removes every child and rebuilds the chosen layout from
 * scratch. The init block builds the default comment layout directly. Input events reach the host
 * through nullable callback fields that are read only when an event fires, so they may be
 * registered before or after the layout exists.
 */
package com.fenteno.web.utils.custom.systemfiles

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenteno.web.R
import com.fenteno.web.inputview.InputActionButton
import com.fenteno.web.inputview.InputView
import com.fenteno.web.utilities.addSystemBottomPadding
import com.fenteno.web.utilities.dip
import com.fenteno.web.utilities.hideSoftKeyboard
import com.fenteno.web.utilities.removeSystemPadding
import com.fenteno.web.utils.Utils
import kotlin.properties.Delegates

class AttachmentCounterView @JvmOverloads constructor(context: Context) : LinearLayout(context) {

    enum class Type {
        CHOICE,
        CHOICE_WITH_COMMENT
    }

    private var inputView: InputView? = null
    private var sendButton: InputActionButton? = null
    private var attachmentCounter: TextView? = null
    /**
     * Starts as CHOICE_WITH_COMMENT, the layout init builds. The callback rebuilds only when the
     * value actually changes, so setting the current type again keeps the existing views and any
     * typed text.
     */
    private var type: Type by Delegates.observable(Type.CHOICE_WITH_COMMENT) { _, old, new ->
        if (old != new) {
            handleNewType()
        }
    }

    private var onTyping: (() -> Unit)? = null
    private var onSendClicked: ((String) -> Unit)? = null
    private var onKeyboardClosed: (() -> Unit)? = null
    private var onKeyboardOpened: ((Int) -> Unit)? = null
    private var onWidgetClosed: (() -> Unit)? = null
    private var onWidgetOpened: ((Int) -> Unit)? = null

    /**
     * Read once, when createSendButton builds the button. A later setSendButtonAction reaches only
     * buttons built after it, so it has to come before the switch to CHOICE.
     */
    private var onSendButtonClicked: View.OnClickListener? = null

    init {
        setBackgroundColor(resources.getColor(R.color.bottom_sheet_background))
        clipChildren = false
        layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        elevation = context.dip(10).toFloat()
        // Called explicitly because the observable does not fire for its initial value.
        handleNewType()
    }

    private fun handleNewType() {
        when (type) {
            Type.CHOICE -> inputActionButtonWithAttachmentCounter()
            Type.CHOICE_WITH_COMMENT -> inputViewWithAttachmentCounter()
        }
    }

    private fun inputViewWithAttachmentCounter() {
        // Clears the old children and references first, otherwise the views of both layouts would
        // pile up in this container.
        resetViews()
        // This layout drops the system bottom padding, while the CHOICE layout adds it.
        removeSystemPadding()
        orientation = VERTICAL
        attachmentCounter = createCounter().apply {
            textSize = 13f
            this@AttachmentCounterView.addView(this, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                val margin = context.dip(14)
                setMargins(margin, margin, margin, margin)
            })
        }

        inputView = createInputView().also { counter ->
            addView(
                counter,
                LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            )
        }
    }

    private fun inputActionButtonWithAttachmentCounter() {
        resetViews()
        addSystemBottomPadding()
        orientation = HORIZONTAL
        attachmentCounter = createCounter().apply {
            textSize = 16f
            this@AttachmentCounterView.addView(this, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                val margin = context.dip(16)
                setMargins(margin, margin, margin, margin)
                // Weight 1 gives the counter the width left over beside the send button.
                weight = 1f
            })
        }

        sendButton = createSendButton().also { sendButton ->
            addView(
                sendButton,
                LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
            )
        }
    }

    private fun createInputView() = InputView(context).apply {
        setDividerColor(ContextCompat.getColor(context, android.R.color.transparent))
        setEmojiHolderAvailable(true)
        setVoiceRecorderAvailable(false)
        setBotMenuAvailable(false)
        showAttachmentsButton(false)
        setAutoSendType(InputView.SendType.SEND_ONLY)
    }.onTyping {
        onTyping?.invoke()
    }.onSendClicked {
        // Uses the inputView field, which is assigned as soon as createInputView returns and
        // therefore before any click can arrive.
        context.hideSoftKeyboard(inputView)
        onSendClicked?.invoke(it)
    }.onKeyboardClosed {
        onKeyboardClosed?.invoke()
    }.onKeyboardOpened {
        onKeyboardOpened?.invoke(it)
    }.onWidgetClosed {
        onWidgetClosed?.invoke()
    }.onWidgetOpened {
        onWidgetOpened?.invoke(it)
    }

    private fun createSendButton() = InputActionButton(context).apply {
        toState(InputActionButton.State.SEND)
        elevation = context.dip(1).toFloat()
        setOnClickListener(onSendButtonClicked)
    }

    private fun createCounter() = TextView(context).apply {
        isSingleLine = true
        maxLines = 1
    }

    /**
     * Nulling the references makes messageText and onBackPressed see null in a layout that has no
     * input view.
     */
    private fun resetViews() {
        attachmentCounter = null
        inputView = null
        sendButton = null
        removeAllViews()
    }

    fun setViewType(type: Type) {
        this.type = type
    }

    fun onBackPressed(): Boolean {
        // Returns false in CHOICE mode, leaving the back press to the caller.
        return inputView?.onBackPressed() ?: false
    }

    fun onTyping(event: () -> Unit) {
        onTyping = event
    }

    fun onSendClicked(event: (String) -> Unit) {
        onSendClicked = event
    }

    fun onKeyboardClosed(event: () -> Unit) {
        onKeyboardClosed = event
    }

    fun onKeyboardOpened(event: (Int) -> Unit) {
        onKeyboardOpened = event
    }

    fun onWidgetClosed(event: () -> Unit) {
        onWidgetClosed = event
    }

    fun onWidgetOpened(event: (Int) -> Unit) {
        onWidgetOpened = event
    }

    /**
     * Null in CHOICE mode, where setting it does nothing.
     */
    var messageText: String?
        get() = inputView?.getMessageText()
        set(text) {
            inputView?.setMessageText(text ?: "")
        }

    fun setSelectedCount(count: Int) {
        attachmentCounter?.apply {
            // The plural form is picked by count and count is also formatted into it; for example,
            // 3 selects the form for three and inserts "3".
            text = Utils.resources.getQuantityString(R.plurals.bottom_sheet_files, count, count)
        }
    }

    fun setSendButtonAction(action: OnClickListener?) {
        onSendButtonClicked = action
    }

}
