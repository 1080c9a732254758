package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import org.joda.time.DateTime

/**
 * The server load and the cache read take the same filters in a different order (sort and query
 * are swapped, and only the cache read takes ownerId), so pass them by name.
 */
interface IClientTicketsInteractor {
    suspend fun loadTickets(
        clientId: String,
        supportLineId: String,
        limit: Int,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        sort: TicketsSort,
        query: String?,
    ): List<TicketEntity>

    suspend fun getCurrentUser(): CurrentUserEntity

    suspend fun getTicketsFromCache(
        clientId: String,
        supportLineId: String,
        ownerId: String,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        query: String?,
        sort: TicketsSort,
        limit: Int,
    ): List<TicketEntity>

    suspend fun getTicketFromCache(ticketId: String): TicketEntity

    suspend fun getAgentShort(agentId: String): AgentShortEntity


}
