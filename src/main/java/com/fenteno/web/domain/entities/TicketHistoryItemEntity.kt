/*
 * Models one entry in a ticket's history as a chat message, so history can be shown through the
 * MessageEntity fields while keeping the ticket-specific change data. Entries come from two
 * sources. The secondary constructor maps a stored Room row and derives its message state from the
 * old and new values. The companion factories build new entries in memory for ticket creation, a
 * text message or a file change. Each factory marks the entry ORIGINAL and IS_SENT with no read or
 * edit dates, and gives it a fresh random transaction ID.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.R
import com.fenteno.web.data.database.models.TicketHistoryItemRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.enums.TicketFileChange
import com.fenteno.web.domain.entities.enums.TicketHistoryItemType
import com.fenteno.web.domain.entities.enums.TicketHistoryTextField
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime
import java.util.UUID

/**
 * The primary constructor passes the message fields on to MessageEntity and keeps the remaining
 * ticket-change arguments as its own properties.
 */
class TicketHistoryItemEntity(
    ticketID: String,
    type: TicketHistoryItemType,
    changedTextField: TicketHistoryTextField,
    changeTime: DateTime,
    oldValue: String?,
    newValue: String?,
    transactionID: String,
    messageID: String,
    messageType: ChatMessageType,
    authorID: String,
    text: String,
    messageTime: DateTime,
    messageState: MessageState,
    readDate: DateTime?,
    messageStatus: MessageStatus,
    editedDate: DateTime?
) : MessageEntity(
    messageID,
    messageType,
    authorID,
    text,
    messageTime,
    messageState,
    readDate,
    messageStatus,
    editedDate
) {

    /**
     * These plain parameters are stored as read-only properties here, because only the message
     * fields go to the superclass.
     */
    val ticketID = ticketID
    val type = type
    val changedTextField = changedTextField
    val changeTime = changeTime
    val oldValue = oldValue
    val newValue = newValue
    val transactionID = transactionID

    /**
     * Both changeTime and messageTime parse the same stored string, and !! throws if toDateTime
     * returns null for it. The row's primary key becomes the message ID, the text is newValue or
     * an empty string, and an unknown status name makes valueOf throw.
     */
    constructor(ticketHistoryItem: TicketHistoryItemRoom): this(
        ticketHistoryItem.ticketID,
        TicketHistoryItemType.getInstance(ticketHistoryItem.type),
        TicketHistoryTextField.getInstance(ticketHistoryItem.changedTextField),
        ticketHistoryItem.changeTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
        ticketHistoryItem.oldValue,
        ticketHistoryItem.newValue,
        ticketHistoryItem.transactionID,
        ticketHistoryItem.primaryKey,
        ChatMessageType.TEXT,
        ticketHistoryItem.authorID,
        ticketHistoryItem.newValue.orEmpty(),
        ticketHistoryItem.changeTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
        ticketHistoryItem.getMessageState(),
        null,
        MessageStatus.valueOf(ticketHistoryItem.status),
        null
    )

    companion object {

        // A non-empty newValue with an empty oldValue is ORIGINAL for any type. Otherwise only
        // MESSAGE entries change state: both values present gives EDITED, for example "hi" to
        // "hello". Anything else gives DELETED, for example "hi" to "", or both empty. Every other
        // type stays ORIGINAL.
        private fun TicketHistoryItemRoom.getMessageState(): MessageState {
            if (newValue.isNullOrEmpty().not() && oldValue.isNullOrEmpty())
                return MessageState.ORIGINAL
            return if (TicketHistoryItemType.getInstance(type) == TicketHistoryItemType.MESSAGE)
                if (newValue.isNullOrEmpty().not() && oldValue.isNullOrEmpty().not())
                    MessageState.EDITED
                else
                    MessageState.DELETED
            else
                MessageState.ORIGINAL
        }

        // Uses the full ticket's author as the creator of the "created" entry.
        fun createTicketHistoryInitialModel(fullTicket: TicketFullEntity): TicketHistoryItemEntity {
            return createTicketHistoryInitialModel(fullTicket, fullTicket.author.id)
        }

        // The entry reuses the ticket id as its message ID and shows the same created string as
        // both newValue and text. creationTime!! throws when the ticket has no creation time.
        fun createTicketHistoryInitialModel(ticket: SimpleTicketEntity,
                                            authorID: String
        ): TicketHistoryItemEntity {
            return TicketHistoryItemEntity(
                ticketID = ticket.id,
                type = TicketHistoryItemType.TEXT,
                changedTextField = TicketHistoryTextField.INITIAL,
                changeTime = ticket.creationTime!!,
                oldValue = null,
                newValue = Utils.getString(R.string.fragment_ticket_history_created),
                transactionID = UUID.randomUUID().toString(),
                messageID = ticket.id,
                messageType = ChatMessageType.TEXT,
                authorID = authorID,
                text = Utils.getString(R.string.fragment_ticket_history_created),
                messageTime = ticket.creationTime,
                messageState = MessageState.ORIGINAL,
                readDate = null,
                messageStatus = MessageStatus.IS_SENT,
                editedDate = null
            )
        }

        // oldValue is left null and the message text goes into newValue, matching the row layout
        // that getMessageState reads as ORIGINAL.
        fun createTextTicketHistoryModel(
            ticket: TicketFullEntity,
            messageID: String,
            authorID: String,
            messageText: String,
            messageTime: DateTime
        ): TicketHistoryItemEntity {
            return TicketHistoryItemEntity(
                ticketID = ticket.id,
                type = TicketHistoryItemType.MESSAGE,
                changedTextField = TicketHistoryTextField.UNKNOWN,
                changeTime = messageTime,
                oldValue = null,
                newValue = messageText,
                transactionID = UUID.randomUUID().toString(),
                messageID = messageID,
                messageType = ChatMessageType.TEXT,
                authorID = authorID,
                text = messageText,
                messageTime = messageTime,
                messageState = MessageState.ORIGINAL,
                readDate = null,
                messageStatus = MessageStatus.IS_SENT,
                editedDate = null
            )
        }

        // For file entries, oldValue carries the file name and newValue the TicketFileChange
        // constant name, while the displayed text stays empty.
        fun createFileTicketHistoryModel(
            ticket: TicketFullEntity,
            messageID: String,
            filename: String,
            fileChange: TicketFileChange,
            authorID: String,
            messageTime: DateTime
        ): TicketHistoryItemEntity {
            return TicketHistoryItemEntity(
                ticketID = ticket.id,
                type = TicketHistoryItemType.FILE,
                changedTextField = TicketHistoryTextField.UNKNOWN,
                changeTime = messageTime,
                oldValue = filename,
                newValue = fileChange.name,
                transactionID = UUID.randomUUID().toString(),
                messageID = messageID,
                messageType = ChatMessageType.TEXT,
                authorID = authorID,
                text = "",
                messageTime = messageTime,
                messageState = MessageState.ORIGINAL,
                readDate = null,
                messageStatus = MessageStatus.IS_SENT,
                editedDate = null
            )
        }
    }

    /**
     * Never reassigned here, so entries of this class report false.
     */
    override val isSystemMessage = false
}
