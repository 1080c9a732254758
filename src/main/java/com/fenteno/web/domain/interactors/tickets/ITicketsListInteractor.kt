/*
 * Declares the main ticket list: a server load and a cache read over one set of filters, a fetch
 * of the current user, and one cached ticket by id.
 */
package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.enums.TicketSubscription
import com.fenteno.web.domain.entities.enums.TicketsSort
import org.joda.time.DateTime

interface ITicketsListInteractor {
    /**
     * The cache read also takes ownerID, so one filter set cannot be passed to both unchanged.
     */
    suspend fun loadTickets(
        statusIDs: Collection<String>,
        supportLineID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        counterpartInitiatorID: String?,
        dateTimeFrom: DateTime?, dateTimeTo: DateTime?,
        priority: TicketPriority?,
        subscription: TicketSubscription?,
        query: String?,
        sort: TicketsSort,
        limit: Int,
    ): List<TicketEntity>

    /**
     * Statuses come as a non-null collection and each other filter as one nullable id or value,
     * while sort and limit are required.
     */
    suspend fun getTicketsFromCache(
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
    ): List<TicketEntity>

    suspend fun getCurrentUser(): CurrentUserEntity

    /**
     * Returns the list-level TicketEntity, not the TicketFullEntity that ITicketDataInteractor's
     * method of this name returns.
     */
    suspend fun getTicketFromCache(ticketId: String): TicketEntity
}
