/*
 * Implements support-line ticket access by delegating to the tickets and support-line
 * repositories. Server loads format the optional date bounds as strings, while cache reads turn
 * them into millisecond bounds and filter by the current user's id as initiator.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.utils.toServer
import org.joda.time.DateTime

/**
 * currentUserRepository is used only by the cache read.
 */
class SupportLineTicketsInteractor(
    private val ticketsRepository: ITicketsRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository
) : ISupportLineTicketsInteractor {
    override suspend fun loadTickets(
        supportLineId: String,
        limit: Int,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        query: String?
    ): List<TicketEntity> {
        // Arguments are positional, so their order must match the repository's. A null date stays
        // null here and takes no default. A set date prints with six fraction digits and a colon
        // offset, so 123 ms shows as .123000.
        return ticketsRepository.loadSupportLineTickets(
            supportLineId,
            dateFrom?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            dateTo?.toServer()?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            limit,
            null,
            query
        )
    }

    @Throws(EntityNotCreatedException::class)
    override suspend fun getReceivedSupportLine(supportLineId: String): ReceivedSupportLineEntity {
        return supportLineRepository.getReceivedSupportLine(supportLineId)
    }

    /**
     * Matches this support line and the current user as initiator. Kinds, types, owners,
     * executors, counterparts, priority and subscription are passed as null, and sort and limit
     * pass straight through.
     */
    override suspend fun getTicketsFromCache(
        supportLineId: String,
        dateFrom: DateTime?,
        dateTo: DateTime?,
        query: String?,
        sort: TicketsSort,
        limit: Int
    ): List<TicketEntity> {
        // A null dateFrom becomes 0 and a null dateTo becomes Long.MAX_VALUE, so a missing bound
        // lets every cached ticket through on that side. An empty status list passes no status
        // filter.
        return ticketsRepository.getTicketsFromCache(
            statusesIDs = emptyList(),
            supportLinesIDs = supportLineId,
            kindsIDs = null,
            typesIDs = null,
            ownersIDs = null,
            executorsIDs = null,
            counterpartsIDs = null,
            initiatorsIDs = currentUserRepository.getCurrentUserID(),
            creationTimestampFrom = dateFrom?.toServer()?.millis ?: 0L,
            creationTimestampTo = dateTo?.toServer()?.millis ?: Long.MAX_VALUE,
            priority = null,
            isSubscribed = null,
            searchString = query,
            sortBy = sort,
            count = limit
        )
    }

    /**
     * Delegates straight to the repository, which decides what happens for a missing id.
     */
    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }
}
