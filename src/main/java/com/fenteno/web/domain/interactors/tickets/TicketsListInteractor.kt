/*
 * Turns ticket-list filter choices into a single repository query, either against the server
 * (loadTickets) or the local cache (getTicketsFromCache), and also passes through single-ticket
 * cache lookups and the current user. Both query paths send null initiators and map the
 * subscription choice to the same nullable boolean. They differ in how time bounds are encoded:
 * the server query gets formatted strings, while the cache query gets epoch milliseconds. The
 * cache query also accepts an owner filter that the server query lacks.
 */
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
 * Keeps no state beyond the injected repositories, and each method makes exactly one repository
 * call whose result it returns unchanged.
 */
class TicketsListInteractor(
    private val ticketsRepository: ITicketsRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val currentUserRepository: ICurrentUserRepository,
) : ITicketsListInteractor {
    /**
     * Only statusIDs is a collection; each other filter is a single optional ID passed into the
     * repository's plural-named parameter. A null time bound is sent as null. A given bound is
     * formatted with a Joda pattern that writes a six-digit fraction of a second and a
     * colon-separated zone offset (ZZ, for example +03:00).
     */
    override suspend fun loadTickets(
        statusIDs: Collection<String>,
        supportLineID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        counterpartInitiatorID: String?,
        dateTimeFrom: DateTime?,
        dateTimeTo: DateTime?,
        priority: TicketPriority?,
        subscription: TicketSubscription?,
        query: String?,
        sort: TicketsSort,
        limit: Int
    ): List<TicketEntity> {

        // The server request has no initiator or additional fields; its last argument is the
        // search text (the API's q).
        return ticketsRepository.loadTickets(
            statusesIDs = statusIDs,
            supportLinesIDs = supportLineID,
            kindsIDs = kindID,
            typesIDs = typeID,
            executorsIDs = executorID,
            counterpartsIDs = counterpartInitiatorID,
            initiatorsIDs = null,
            creationTimestampFrom = dateTimeFrom?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            creationTimestampTo = dateTimeTo?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
            priority = priority,
            isSubscribed = when(subscription) {
                // The subscription choice becomes a tri-state: TRACKED sends true and UNTRACKED
                // sends false. Null, or any other enum value, falls to else and sends null, so no
                // subscription value is given.
                TicketSubscription.TRACKED -> true
                TicketSubscription.UNTRACKED -> false
                else -> null
            },
            count = limit,
            sortBy = sort,
            exclude = null,
            query = query,
        )
    }

    /**
     * Straight pass-through, so whatever the repository returns or throws reaches the caller
     * unchanged.
     */
    override suspend fun getCurrentUser(): CurrentUserEntity {
        return currentUserRepository.getCurrentUser()
    }

    /**
     * Mirrors loadTickets but also takes ownerID, and passes the search text as searchString
     * rather than query. Both methods must keep their filter mapping in step, or the cached and
     * server lists will disagree for the same filters.
     */
    override suspend fun getTicketsFromCache(
        statusIDs: Collection<String>,
        supportLineID: String?,
        kindID: String?,
        typeID: String?,
        ownerID: String?,
        executorID: String?,
        counterpartInitiatorID: String?,
        dateTimeFrom: DateTime?,
        dateTimeTo: DateTime?,
        priority: TicketPriority?,
        subscription: TicketSubscription?,
        query: String?,
        sort: TicketsSort,
        limit: Int
    ): List<TicketEntity> {
        // A missing time bound becomes an open end: 0L for the lower bound and Long.MAX_VALUE for
        // the upper, so only the given bounds narrow the range.
        return ticketsRepository.getTicketsFromCache(
            statusesIDs = statusIDs,
            supportLinesIDs = supportLineID,
            kindsIDs = kindID,
            typesIDs = typeID,
            ownersIDs = ownerID,
            executorsIDs = executorID,
            counterpartsIDs = counterpartInitiatorID,
            initiatorsIDs = null,
            creationTimestampFrom = dateTimeFrom?.millis ?: 0L,
            creationTimestampTo = dateTimeTo?.millis ?: Long.MAX_VALUE,
            priority = priority,
            isSubscribed = when(subscription) {
                // The same mapping as in loadTickets; a change to one should be made in both.
                TicketSubscription.TRACKED -> true
                TicketSubscription.UNTRACKED -> false
                else -> null
                                                  },
            searchString = query,
            sortBy = sort,
            count = limit,
        )
    }

    /**
     * The non-null return type means a missing ticket cannot come back as null here; the
     * repository decides what happens when the ID is not cached.
     */
    override suspend fun getTicketFromCache(ticketId: String): TicketEntity {
        return ticketsRepository.getTicketFromCache(ticketId)
    }
}
