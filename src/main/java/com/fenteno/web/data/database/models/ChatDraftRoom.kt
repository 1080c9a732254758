/*
 * Room entity holding a chat's draft text, keyed by chat ID, with optional quoted text and quote
 * author.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import androidx.room.Ignore

@Entity(
	primaryKeys = ["chatID"]
)
class ChatDraftRoom : BaseRoom {
	var chatID: String = ""
	var text: String = ""
	var quoteText: String? = null
	var quoteAuthorID: String? = null

	constructor()

	@Ignore
	constructor(chatID: String, text: String, quoteText: String?, quoteAuthorID: String?) : this() {
		this.chatID = chatID
		this.text = text
		this.quoteText = quoteText
		this.quoteAuthorID = quoteAuthorID
	}
}
