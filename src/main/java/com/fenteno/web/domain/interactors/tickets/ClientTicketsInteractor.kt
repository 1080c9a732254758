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

/**
 * Loads client tickets from the server or reads them from the cache with the same caller filters.
 */
class ClientTicketsInteractor(
    private val ticketsRepository: ITicketsRepository,
    private val agentRepository: IAgentRepository,
    private val currentUserRepository: ICurrentUserRepository,
) : IClientTicketsInteractor {

    override suspend fun loadTickets(
        agentId: String?,
        supportLineId: String?,
        limit: Int,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        sort: TicketsSort?,
        query: String?
    ): List<TicketEntity?>? {
        // Only support line, agent, dates, sort, query and limit come from the caller; kinds are
        // an empty list, the other filters are null, and no page token is sent.
        return ticketsRepository.loadTickets(
            kindsIDs = listOf<String>(),
            spaceID = supportLineId,
            agentId = agentId,
            dealStageID = null,
            kindsStatuses = null,
            customStatusKeys = null,
            priorityFrom = null,
            dateFrom = dateFrom?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            dateTo = dateTo?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            priorityTo = null,
            customFieldValues = null,
            pageLimit = limit,
            sort = sort,
            pageToken = null,
            query = query
        )
    }

    override suspend fun getAgentShort(agentId: String): AgentShortEntity {
        return agentRepository.getAgentShort(agentId)
    }

    override suspend fun getCurrentUser(): CurrentUserEntity? {
        return currentUserRepository.getCurrentUser()
    }

    override suspend fun getTicketsFromCache(
        agentId: String?,
        supportLineId: String?,
        query: String?,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        status: String?,
        sort: TicketsSort?,
        limit: Int
    ): List<TicketEntity?>? {
        return ticketsRepository.getTicketsFromCache(
            kindsIDs = listOf<String>(),
            spaceID = supportLineId,
            customStatusKeys = null,
            customFieldValues = null,
            query = query,
            priorityFrom = null,
            priorityTo = null,
            agentId = agentId,
            dateFrom = dateFrom?.toServer()?.millis ?: 0,
            dateTo = dateTo?.toServer()?.millis ?: Long.MAX_VALUE,
            dealStageID = null,
            originalID = null,
            status = status,
            sort = sort,
            limit = limit
        )
    }

    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }
}
