/*
 * An edit text that holds each emoji as its shortname text, covered by an EmojiSpan picture.
 * setText decodes incoming text for the chat edit target, and insertEmoji puts one span at the
 * cursor or over the selection. A private watcher makes any deletion that touches an emoji span
 * remove that whole shortname. An optional listener receives Back key releases.
 */
package com.fenteno.web.inputview

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText
import com.fenteno.web.inputview.emoji.EmojiController
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.sharedresources.TextWatcher
import kotlin.math.max
import kotlin.math.min

class EmojiEditText(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

	interface BackPressedListener {

		fun onEmojiEditTextBackPressed()
	}

	private val watcher = EmojiRemoveTextWatcher()

	init {
		addTextChangedListener(watcher)
		setPadding(0, 0, 0, 0)
		background = null
	}


	fun setText(text: String) {

		super.setText(EmojiDecoder.decode(text, EmojiDecoder.Target.CHAT_EDIT_TEXT))
	}

	fun insertEmoji(shortname: String) {

		val emoji = EmojiController.findEmojiByShortname(shortname)
		val spannableString = SpannableString(shortname)
		val emojiSpan = EmojiSpan(emoji, 18, context)
		spannableString.setSpan(
			emojiSpan,
			0,
			shortname.length,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		// With no cursor the emoji is appended; otherwise it replaces the selection, ordered with
		// min/max because a selection can run backwards.
		if (selectionStart < 0) append(spannableString)
		else text?.replace(
			min(selectionStart, selectionEnd),
			max(selectionStart, selectionEnd),
			spannableString,
			0,
			spannableString.length
		)
	}

	fun setBackPressedListener(listener: BackPressedListener) {

		// Replaces any earlier key listener and consumes only the Back release; every other key
		// falls through.
		setOnKeyListener { _, keyCode, event ->
			if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
				listener.onEmojiEditTextBackPressed()

				true
			} else false
		}
	}

	private class EmojiRemoveTextWatcher : TextWatcher() {

		/**
		 * The range to delete once the edit is done; -1 means no cleanup is pending.
		 */
		private var cleanUpAfter = false
		private var cleanUpStart = -1
		private var cleanUpEnd = -1

		override fun beforeTextChanged(
			s: CharSequence,
			start: Int,
			count: Int,
			after: Int
		) {
			// Handles only pure deletions (after == 0) that don't start at index 0.
			if (start != 0 && s is Editable && after == 0) {
				val spans =
					s.getSpans(start, start + count, EmojiSpan::class.java)
				if (spans?.isNotEmpty() == true) {
					// Example: ":smile:" at 3..10 and a backspace at 9 (count 1) give cleanUpStart
					// 3, length 7 and cleanUpEnd 3+7-1=9, which is the leftover ":smile" after the
					// deletion.
					cleanUpStart = min(s.getSpanStart(spans.first()), start)
					val length = max(s.getSpanEnd(spans.last()), start + count) - cleanUpStart
					cleanUpEnd = cleanUpStart + length - count
					spans.forEach {
						s.removeSpan(it)
					}
					cleanUpAfter = cleanUpEnd - cleanUpStart > 0
				}
			}
		}

		override fun afterTextChanged(s: Editable) {
			if (cleanUpAfter) {
				// Cleared before replace, because replace fires this watcher again.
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
