/*
 * Loads a client's tickets either from the server or from the local cache, and hands agent,
 * current-user and single-ticket lookups straight to their repositories. Both list methods narrow
 * by the client as initiator, one support line, an optional creation date range, sort order,
 * search text and a result limit, leaving most other filters null. No state is held here; every
 * call goes directly to a repository.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.utils.toServer

import org.joda.time.DateTime

class ClientTicketsInteractor(
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
) : IClientTicketsInteractor {

    /**
     * Dates pass through toServer and are formatted with a pattern of six fraction-of-second
     * digits, of which Joda fills only the first three from milliseconds, plus an offset such as
     * +03:00; a null date leaves that bound null.
     */
    override suspend fun loadTickets(
        clientId: String,
        supportLineId: String,
        limit: Int,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        sort: TicketsSort,
        query: String?
    ): List<TicketEntity> {
        // Only client, line, dates, sort, limit and the search text (the last argument, the
        // API's q) come from the caller; the other filters are null.
        return ticketsRepository.loadTickets(
            statusesIDs = null,
            supportLinesIDs = supportLineId,
            kindsIDs = null,
            typesIDs = null,
            executorsIDs = null,
            counterpartsIDs = null,
            initiatorsIDs = clientId,
            creationTimestampFrom = dateFrom?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            creationTimestampTo = dateTo?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            priority = null,
            isSubscribed = null,
            count = limit,
            sortBy = sort,
            exclude = null,
            query = query
        )
    }

    override suspend fun getAgentShort(agentId: String): AgentShortEntity {
        return agentRepository.getAgentShort(agentId)
    }

    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    /**
     * This variant also filters by owner and reads only cached tickets; a missing start becomes 0
     * and a missing end Long.MAX_VALUE, so an absent bound does not limit the range.
     */
    override suspend fun getTicketsFromCache(
        clientId: String,
        supportLineId: String,
        ownerId: String,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        query: String?,
        sort: TicketsSort,
        limit: Int
    ): List<TicketEntity> {
        // The client is the ticket initiator.
        return ticketsRepository.getTicketsFromCache(
            statusesIDs = listOf<String>(),
            supportLinesIDs = supportLineId,
            kindsIDs = null,
            typesIDs = null,
            ownersIDs = ownerId,
            executorsIDs = null,
            counterpartsIDs = null,
            initiatorsIDs = clientId,
            creationTimestampFrom = dateFrom?.toServer()?.millis ?: 0,
            creationTimestampTo = dateTo?.toServer()?.millis ?: Long.MAX_VALUE,
            priority = null,
            isSubscribed = null,
            searchString = query,
            sortBy = sort,
            count = limit
        )
    }

    /**
     * Returns whatever the repository gives for the ID; this class adds no check or fallback.
     */
    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }
}
