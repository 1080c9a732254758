/*
 * Extends the system message with a quote parsed once, at construction, from a separate full quote
 * string, and shows as a SYSTEM_QUOTE item. The parsed quote joins equality and hashing, so two
 * models with the same system text still differ when their quotes differ.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.MessagePartQuoteItem
import com.fenteno.web.utils.RegexHolder

class SystemQuoteMessageModel(
    authorModel: MessageAuthorModel,
    messageEntity: MessageEntity,
    systemMessage: String,
    fullQuoteText: String
) : SystemMessageModel(authorModel, messageEntity, systemMessage) {

    val messageQuote: MessagePartQuoteItem

    init {
        // Runs of twenty '=' characters are removed before matching, and groups one to three are
        // then read by position as name, time and text.
        val matchResult = RegexHolder.QUOTES_ONE_PATTERN.find(fullQuoteText.replace("=".repeat(20), ""))
        val quoteName = matchResult?.groups?.get(1)?.value
        val quoteTime = matchResult?.groups?.get(2)?.value
        // When the pattern finds nothing, all three values are null and the quote item is still
        // built from them, so unparsable input does not stop construction.
        val quoteText = matchResult?.groups?.get(3)?.value

        messageQuote = MessagePartQuoteItem(quoteName, quoteTime, quoteText)
    }

    override val type: ChatItemType get() {
        return ChatItemType.SYSTEM_QUOTE
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SystemQuoteMessageModel) return false
        if (!super.equals(other)) return false

        if (messageQuote != other.messageQuote) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + messageQuote.hashCode()
        return result
    }

}
