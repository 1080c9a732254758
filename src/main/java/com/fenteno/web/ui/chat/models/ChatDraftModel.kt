/*
 * Builds a read-only view of a chat draft from a ChatDraftEntity. It copies the draft text and the
 * raw quote as given. When a quote exists, it also pulls out the quote author name and an
 * emoji-decoded quote text.
 */
package com.fenteno.web.ui.chat.models

import com.fenteno.web.domain.entities.ChatDraftEntity
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.utils.RegexHolder

class ChatDraftModel(entity: ChatDraftEntity) {

    private val chatID: String
    val text: String?

    val fullQuoteText: String?
    val quoteAuthorID: String?
    val quoteAuthorName: String?
    val quoteTextToDisplay: CharSequence?


    init {
        chatID = entity.chatID
        text = entity.text

        fullQuoteText = entity.quoteText
        quoteAuthorID = entity.quoteAuthorID

        // Before matching, the separator run of equals signs is removed and the text is trimmed.
        // If there is no match or a group is missing, the derived fields stay null.
        if (entity.quoteText != null) {
            // Group 1 holds the quote author, group 3 the quoted text
            val groups = RegexHolder.QUOTES_ONE_PATTERN.find(
                entity.quoteText.replace("====================", "").trim()
            )
            quoteAuthorName = groups?.groups?.get(1)?.value

            val rawQuoteTextToDisplay = groups?.groups?.get(3)?.value
            quoteTextToDisplay = rawQuoteTextToDisplay?.let {
                // Only the display text is emoji-decoded, while fullQuoteText keeps the raw entity
                // text.
                EmojiDecoder.decode(
                    it,
                    EmojiDecoder.Target.CHAT_MESSAGE_QUOTE
                )
            }
        } else {
            quoteAuthorName = null
            quoteTextToDisplay = null
        }
    }

}
