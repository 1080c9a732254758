/*
 * Extends the base ticket entity with its author, custom field values and result, and adds a
 * duration cut down to a whole multiple of 60.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketRoom
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity

class TicketFullEntity(
    ticket: TicketRoom,
    ticketChannel: TicketChannelEntity,
    ticketStatus: TicketStatusEntity,
    ticketKind: TicketKindEntity,
    ticketType: TicketTypeEntity,
    initiator: AgentShortEntity,
    counterpartInitiator: CounterpartShortEntity,
    executor: AgentShortEntity,
    val author: AgentShortEntity,
    val additionalFields: List<AdditionalFieldValue>,
) : TicketEntity(ticket, ticketChannel, ticketStatus, ticketKind, ticketType,
        initiator, counterpartInitiator, executor) {

    /**
     * This is recomputed on every read. For example, 135 gives 135 - 15 = 120, and because
     * Kotlin's % keeps the dividend's sign, -75 gives -75 - (-15) = -60.
     */
    val roundedDuration get() = duration.let { it - it % 60 }

    val result = ticket.result

    class AdditionalFieldValue(
        val id: String,
        val value: String,
    )
}
