/*
 * Copies a stored chat draft's chat ID, text, and optional quote text and author into read-only
 * fields.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.ChatDraftRoom

class ChatDraftEntity(
    dbModel: ChatDraftRoom
) {
    val chatID: String = dbModel.chatID
    val quoteText: String? = dbModel.quoteText
    val quoteAuthorID: String? = dbModel.quoteAuthorID
    val text: String = dbModel.text
}
