/*
 * Declares support-line ticket access: a lookup of the received support line, a server load of its
 * tickets, and cache reads of the ticket list and of one ticket by id.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import org.joda.time.DateTime

interface ISupportLineTicketsInteractor {
    suspend fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineEntity

    suspend fun loadTickets(
        supportLineId: String,
        limit: Int,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        query: String?,
    ): List<TicketEntity>

    /**
     * Unlike loadTickets, this takes a sort and puts limit last, so pass arguments by name.
     */
    suspend fun getTicketsFromCache(
        supportLineId: String,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        query: String?,
        sort: TicketsSort,
        limit: Int,
    ): List<TicketEntity>

    suspend fun getTicketFromCache(ticketId: String): TicketEntity
}
