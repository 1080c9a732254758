/*
 * Combines a stored ticket with its resolved channel, status, kind, type and participant entities.
 * It decides whether the ticket counts as active for a given user, based on completion status.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketRoom
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.new_arch.enums.SupportLineType

open class TicketEntity(
    ticket: TicketRoom,
    val ticketChannel: TicketChannelEntity,
    val ticketStatus: TicketStatusEntity,
    val ticketKind: TicketKindEntity,
    val ticketType: TicketTypeEntity,
    val initiator: AgentShortEntity,
    val counterpartInitiator: CounterpartShortEntity,
    val executor: AgentShortEntity
) : SimpleTicketEntity(ticket) {

    /**
     * The user must be the initiator on a RECEIVED line or the executor on a PROVIDED line. The
     * ticket is then active if it is open, has important events, or is subscribed with unread
     * messages. Because && binds tighter than ||, the last condition groups as isSubscribed &&
     * unreadCount > 0. For example, a cancelled, subscribed ticket with unreadCount 2 still counts
     * as active.
     */
    fun isCurrentUserActiveTicket(currentUserID: String, correspondingSupportLineType: SupportLineType): Boolean {
        val availableForViewSent = initiator.id == currentUserID
                && correspondingSupportLineType == SupportLineType.RECEIVED
        val availableForViewReceived = executor.id == currentUserID
                && correspondingSupportLineType == SupportLineType.PROVIDED
        return (availableForViewSent || availableForViewReceived)
                && (!isCompleted() || hasImportantEvents || isSubscribed && unreadCount > 0)
    }

    //inner coordination methods
    fun isCompleted() = ticketStatus.type == TicketStatusEntity.Type.FINISHED
            || ticketStatus.type == TicketStatusEntity.Type.CANCELLED
}
