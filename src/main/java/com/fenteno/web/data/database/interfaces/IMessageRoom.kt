/*
 * Stored message contract whose default methods edit or delete a message in place through the
 * mutable text and state.
 */
package com.fenteno.web.data.database.interfaces

import com.fenteno.web.data.enums.MessageState

interface IMessageRoom {
	val messageID: String
	val messageType: Int
	val messageTime: String
	val authorID: String
	val status: String
	var state: String
	var text: String
	var lastUpdateTime: String?
	val readTime: String?

	fun editMessage(text: String, lastUpdateTime: String?) {
		this.text = text
		state = MessageState.EDITED.value
		// A null time keeps the previous update time.
		lastUpdateTime?.also {
			this.lastUpdateTime = it
		}
	}

	fun setMessageDeleted() {
		text = ""
		state = MessageState.DELETED.value
	}
}
