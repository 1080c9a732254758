/*
 * Declares the ticket conversation screen on top of IChatInteractor: loading a ticket, reading its
 * full data, type, kind, status, channel and history, resolving agents, sending, editing and
 * deleting messages, read tracking and subscription toggling.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.TicketChannelEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.interactors.chat.IChatInteractor
import org.joda.time.DateTime

interface ITicketHistoryInteractor : IChatInteractor {
    suspend fun loadTicket(ticketId: String)

    suspend fun getFullTicket(ticketId: String): TicketFullEntity

    /**
     * These ticket-id reads, like getTicketHistory, getStatus and getChannel, do not suspend,
     * while loadTicket and getFullTicket do.
     */
    fun getType(ticketId: String): TicketTypeEntity

    fun getKind(ticketId: String): TicketKindEntity

    fun getTicketHistory(ticketId: String): List<TicketHistoryItemEntity>

    suspend fun getAgentShort(agentId: String): AgentShortEntity

    fun getStatus(ticketId: String): TicketStatusEntity

    fun getChannel(ticketId: String): TicketChannelEntity

    suspend fun markChatAsRead(ticketId: String, time: DateTime)

    /**
     * Nullable, so callers must handle a ticket with no read time.
     */
    fun getTicketLastReadTime(ticketId: String): DateTime?
    suspend fun writeAndSendTextMessage(
        ticketId: String,
        text: String,
        beforeSend: suspend (MessageEntity) -> Unit,
        afterSend: suspend (MessageEntity) -> Unit
    )

    /**
     * Unlike writeAndSendTextMessage, delete and edit take no callbacks and return nothing.
     */
    suspend fun deleteMessage(ticketId: String, messageId: String)

    suspend fun editMessage(ticketId: String, messageId: String, text: String)

    fun getSecondsToEdit(): Int

    suspend fun toggleTicketSubscription(ticketId: String)
}
