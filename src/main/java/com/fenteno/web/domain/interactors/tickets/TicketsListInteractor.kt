package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.enums.TicketSubscription
import com.fenteno.web.domain.entities.enums.TicketsSort

import org.joda.time.DateTime

/**
 * Turns screen filter values into the two repository query forms: the remote query takes
 * timestamps as strings, the cache query takes them as epoch milliseconds.
 */
class TicketsListInteractor(
    private val ticketsRepository: ITicketsRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository,
) : ITicketsListInteractor {
    override suspend fun loadTickets(
        ticketsIds: Collection<String>?,
        title: String?,
        clientUserId: String?,
        supportLineId: String?,
        counterpartId: String?,
        agentId: String?,
        updatedAfter: DateTime?,
        updatedBefore: DateTime?,
        ticketPriority: TicketPriority?,
        ticketAssignee: TicketSubscription?,
        tag: String?,
        ticketsSort: TicketsSort?,
        count: Int
    ): List<TicketEntity> {

        // The support line ID is sent as the company ID, and no description filter is ever sent.
        return ticketsRepository.loadTickets(
            ticketsIds = ticketsIds,
            title = title,
            description = null,
            clientUserId = clientUserId,
            companyId = supportLineId,
            counterpartId = counterpartId,
            agentId = agentId,
            updatedAfter = updatedAfter?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            updatedBefore = updatedBefore?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            ticketPriority = ticketPriority,
            ticketAssignee = when(ticketAssignee) {
                // Only these two values become a flag. Any other value, including null, is sent as
                // null.
                TicketSubscription.TRACKED -> true
                TicketSubscription.UNTRACKED -> false
                else -> null
            },
            count = count,
            ticketsSort = ticketsSort,
            null,
            tag = tag,
        )
    }

    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    override suspend fun getTicketsFromCache(
        ticketsIds: Collection<String>?,
        agentId: String?,
        clientId: String?,
        companyId: String?,
        clientUserId: String?,
        counterpartId: String?,
        freeSubscription: String?,
        updatedAfter: DateTime?,
        updatedBefore: DateTime?,
        ticketPriority: TicketPriority?,
        ticketAssignee: TicketSubscription?,
        tag: String?,
        ticketsSort: TicketsSort?,
        count: Int
    ): List<TicketEntity> {
        // A missing time bound becomes an open end: 0L for the lower bound and Long.MAX_VALUE for
        // the upper, so only the given bounds narrow the range. Archive is never filtered here.
        return ticketsRepository.getTicketsFromCache(
            ticketsIds = ticketsIds,
            agentId = agentId,
            clientId = clientId,
            companyId = companyId,
            clientUserId = clientUserId,
            counterpartId = counterpartId,
            freeSubscription = freeSubscription,
            archive = null,
            updatedAfter = updatedAfter?.millis ?: 0L,
            updatedBefore = updatedBefore?.millis ?: Long.MAX_VALUE,
            ticketPriority = ticketPriority,
            ticketAssignee = when(ticketAssignee) {
                TicketSubscription.TRACKED -> true
                TicketSubscription.UNTRACKED -> false
                else -> null
                                                  },
            tag = tag,
            ticketsSort = ticketsSort,
            amount = count,
        )
    }

    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }
}
