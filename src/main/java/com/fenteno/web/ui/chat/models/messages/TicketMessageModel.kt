/*
 * Turns a message that carries a ticket into a chat item, copying the ticket entity into
 * display-ready values once, at construction. The deadline is parsed once. That parsed value feeds
 * the shown deadline text, the overdue check and equality. The summary, title, avatars, status and
 * priority are built from the same entity. equals and hashCode cover these values together with
 * the base message fields, so two items built from the same data compare equal. The quote
 * properties expose the ticket title when the message is quoted.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.models.InitiatorModel
import com.fenteno.web.ui.chat.interfaces.ITicketMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.tickets.common.models.TicketPriorityType
import com.fenteno.web.ui.tickets.common.models.TicketStatusModel
import com.fenteno.web.utils.RegexHolder
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class TicketMessageModel(
    isOwn: Boolean,
    authorModel: MessageAuthorModel,
    messageEntity: MessageEntity,
    ticketEntity: TicketEntity
) : BaseMessageModel(isOwn, authorModel, messageEntity), ITicketMessage {

    override val type = ChatItemType.TICKET
    override val ticketID: String = ticketEntity.id
    override val ticketOwnerID: String = ticketEntity.ownerID
    /**
     * The pattern includes a zone offset, and the result is shifted to the device's default zone;
     * it is null when the ticket has no deadline or the string does not parse.
     */
    private val ticketFormattedDeadline: DateTime? =
        ticketEntity.deadline?.toDateTime("dd.MM.yyyy HH:mmZZ")?.withZone(DateTimeZone.getDefault())
    /**
     * Matches of LIST_TITLE_NON_SPACE and newlines become spaces so the summary fits on one line;
     * a summary that is empty after cleaning becomes null rather than a blank string.
     */
    val ticketSummary: String? = ticketEntity.summary
        ?.trim()
        ?.let { RegexHolder.LIST_TITLE_NON_SPACE.replace(it, " ") }
        ?.replace("\n", " ")
        ?.takeIf(String::isNotBlank)
    /**
     * The string starts with "№", so trim only removes a trailing space, which is left when the
     * ticket type name is empty.
     */
    val ticketTitle: String = "№ ${Utils.formatTicketNumber(ticketEntity.number)} ${ticketEntity.ticketType.name}".trim()
    val initiatorModel = InitiatorModel(
        name = ticketEntity.initiator.surnameName,
        counterpartName = ticketEntity.counterpartInitiator.counterpartName,
        avatarModel = AvatarModel(
            id = ticketEntity.initiator.id, url = ticketEntity.initiator.avatarSmall,
            name = ticketEntity.initiator.surnameName
        )
    )
    val executorAvatarModel = AvatarModel(
        id = ticketEntity.executor.id,
        url = ticketEntity.executor.avatarSmall,
        name = ticketEntity.executor.surnameName
    )
    val ticketStatus = TicketStatusModel(ticketEntity.ticketStatus)
    val ticketPriority = TicketPriorityType.fromEntity(ticketEntity.priority)
    /**
     * Shows the local time without the offset; if parsing failed, the raw deadline string is shown
     * unchanged.
     */
    val ticketDeadline = ticketFormattedDeadline?.toString("dd.MM.yyyy HH:mm") ?: ticketEntity.deadline

    /**
     * Checked against the current time on every read, so the value can change over the item's
     * life; it is false when there is no parsed deadline.
     */
    val isDeadline: Boolean
        get() {
            ticketFormattedDeadline?.let {
                return it.isBeforeNow
            }
            return false
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketMessageModel) return false
        // Base fields are compared first, so ticket fields only matter for messages that already
        // match as plain messages.
        if (!super.equals(other)) return false

        other as TicketMessageModel
        if (ticketID != other.ticketID) return false
        if (ticketOwnerID != other.ticketOwnerID) return false
        if (ticketFormattedDeadline != other.ticketFormattedDeadline) return false
        if (ticketSummary != other.ticketSummary) return false
        if (ticketTitle != other.ticketTitle) return false
        if (initiatorModel != other.initiatorModel) return false
        if (executorAvatarModel != other.executorAvatarModel) return false
        if (ticketStatus != other.ticketStatus) return false
        if (ticketPriority != other.ticketPriority) return false
        if (ticketDeadline != other.ticketDeadline) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses exactly the fields compared in equals, keeping equal models equal in hash.
        var result = super.hashCode()
        result = 31 * result + ticketID.hashCode()
        result = 31 * result + ticketOwnerID.hashCode()
        result = 31 * result + (ticketFormattedDeadline?.hashCode() ?: 0)
        result = 31 * result + (ticketSummary?.hashCode() ?: 0)
        result = 31 * result + ticketTitle.hashCode()
        result = 31 * result + initiatorModel.hashCode()
        result = 31 * result + executorAvatarModel.hashCode()
        result = 31 * result + ticketStatus.hashCode()
        result = 31 * result + ticketPriority.hashCode()
        result = 31 * result + (ticketDeadline?.hashCode() ?: 0)
        return result
    }

    override val quoteAuthorName: String
        get() = author.name
    override val quoteTextToDisplay: String
        get() = ticketTitle
    /**
     * Wraps the title with the author's name and message time in the shared quote or forward
     * format.
     */
    override val quoteTextToSend: String
        get() = getQuoteOrForwardText(author.name, messageTime) { ticketTitle }

    override fun canBeQuoted() = true
}
