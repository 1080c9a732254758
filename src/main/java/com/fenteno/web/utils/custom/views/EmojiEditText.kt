/*
 * Text field that shows emoji as EmojiSpans over their shortname text and deletes each shortname
 * as one unit. insertEmoji puts a spanned shortname at the cursor, and setText runs incoming text
 * through EmojiDecoder first. The private watcher works in two steps on each edit:
 * beforeTextChanged records the span range that a deletion touches and strips those spans, then
 * afterTextChanged removes the rest of that text.
 */
package com.fenteno.web.utils.custom.views

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.fenteno.web.utils.custom.EmojiSpan
import com.fenteno.web.utils.custom.TextWatcher
import com.fenteno.web.utils.emoji.EmojiController
import com.fenteno.web.utils.emoji.EmojiDecoder

class EmojiEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    private val watcher = EmojiRemoveTextWatcher()

    init {
        addTextChangedListener(watcher)
        // Padding and background are cleared so the field draws no frame of its own.
        setPadding(0, 0, 0, 0)
        background = null
    }

    fun setText(text: String) {
        super.setText(EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_EDIT_TEXT))
    }

    fun insertEmoji(shortname: String) {
        val emoji = EmojiController.findEmojiByShortname(shortname)
        val spanableString = SpannableString(shortname)
        spanableString.setSpan(
            EmojiSpan(
                emoji,
                18
            ), 0, shortname.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A negative selection start means there is no cursor, so the emoji goes at the end.
        // Otherwise min and max cover a backwards selection, and an empty selection turns replace
        // into an insert at the cursor.
        if (getSelectionStart() < 0) {
            append(spanableString)
        } else {
            text?.replace(
                Math.min(selectionStart, selectionEnd),
                Math.max(selectionStart, selectionEnd), spanableString, 0, spanableString.length
            )
        }
    }

    fun setBackPressedListener(listener: BackPressedListener) {
        // This replaces any other key listener. The back key is consumed only on key up, and every
        // other event returns false.
        setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    listener.onEmojiEditTextBackPressed()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
    }

    interface BackPressedListener {
        fun onEmojiEditTextBackPressed()
    }

    private class EmojiRemoveTextWatcher : TextWatcher() {
        private var cleanUpStart = -1
        private var cleanUpEnd = -1
        private var cleanUpAfter = false

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // Only pure deletions that do not start at offset 0 are handled.
            if (start == 0 || s !is Editable || after != 0) return
            val spans =
                (s as Editable).getSpans(start, start + count, EmojiSpan::class.java)
            if (!spans.isNullOrEmpty()) {
                cleanUpStart = s.getSpanStart(spans.first())
                // This equals the last span's end minus count, which is where that span ends after
                // the deletion. Backspacing one char of a span at 5..12 gives start 5 and end 12 -
                // 5 + 5 - 1 = 11.
                cleanUpEnd =
                    s.getSpanEnd(spans.last()) - s.getSpanStart(spans.first()) + cleanUpStart - count
                for (span in spans) {
                    s.removeSpan(span)
                }
                cleanUpAfter = cleanUpEnd - cleanUpStart > 0
            }
        }

        override fun afterTextChanged(s: Editable) {
            if (cleanUpAfter) {
                // The flag is cleared before replace, because replace notifies this watcher again.
                cleanUpAfter = false
                if (cleanUpStart >= 0 && cleanUpEnd <= s.length) {
                    s.replace(cleanUpStart, cleanUpEnd, "")
                    cleanUpStart = -1
                    cleanUpEnd = -1
                }
            }
        }
    }
}
