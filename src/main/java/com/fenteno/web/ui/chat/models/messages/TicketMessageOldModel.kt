/*
 * Builds a chat item for a ticket message in an older form, where the title and text arrive as
 * ready strings rather than from a ticket entity. The item is typed TICKET_OLD, separate from
 * TICKET. Quoting works the same way as in the newer model and uses the title.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.chat.interfaces.ITicketMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel

class TicketMessageOldModel(
    isOwn: Boolean,
    authorModel: MessageAuthorModel,
    messageEntity: MessageEntity,

    val title: String,
    val message: String,
    override val ticketID: String,
    override val ticketOwnerID: String
) : BaseMessageModel(isOwn, authorModel, messageEntity), ITicketMessage {

    override val type = ChatItemType.TICKET_OLD

    /**
     * ticketOwnerID is left out of both equals and hashCode, so the two stay consistent; message
     * text is compared, so an edited body counts as a change.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketMessageOldModel) return false
        if (!super.equals(other)) return false

        if (title != other.title) return false
        if (message != other.message) return false
        if (ticketID != other.ticketID) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + ticketID.hashCode()
        return result
    }

    override val quoteAuthorName: String
        get() = author.name
    /**
     * Typed as CharSequence here, while the newer model returns String.
     */
    override val quoteTextToDisplay: CharSequence
        get() = title

    override val quoteTextToSend: String
        get() = getQuoteOrForwardText(author.name, messageTime) { title }

    override fun canBeQuoted() = true
}
