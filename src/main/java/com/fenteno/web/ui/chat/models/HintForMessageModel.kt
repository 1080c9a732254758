/*
 * Holds one suggested answer for a message. Name and answer are run through EmojiDecoder once at
 * construction, and accuracy is kept only as a rounded percentage string.
 */
package com.fenteno.web.ui.chat.models

import com.fenteno.web.inputview.emoji.EmojiDecoder
import kotlin.math.roundToInt

class HintForMessageModel (
		val id: String,
		name: String,
		answer: String,
		accuracy: Float,
		val isMostAccurate: Boolean,
		val requestID: String) {

	val name: CharSequence
	val answer: CharSequence
	val accuracy: String

	init {
		this.name = EmojiDecoder.decode(name, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)
		this.answer = EmojiDecoder.decode(answer, EmojiDecoder.Target.CHAT_MESSAGE_TEXT)
		// Turns a fraction into a percent: 0.874 gives 87.4, which rounds to 87 and is stored as
		// "87%".
		this.accuracy = "${(accuracy * 100).roundToInt()}%"
	}

	/**
	 * Compares the converted values, so accuracies 0.871 and 0.874 both become "87%" and count as
	 * equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as HintForMessageModel

		if (id != other.id) return false
		if (name != other.name) return false
		if (answer != other.answer) return false
		if (accuracy != other.accuracy) return false
		if (isMostAccurate != other.isMostAccurate) return false
		if (requestID != other.requestID) return false

		return true
	}

	override fun hashCode(): Int = (((((id.hashCode() * 31 + name.hashCode()) * 31 + answer.hashCode()) * 31 + accuracy.hashCode()) * 31 + isMostAccurate.hashCode()) * 31 + requestID.hashCode())
}
