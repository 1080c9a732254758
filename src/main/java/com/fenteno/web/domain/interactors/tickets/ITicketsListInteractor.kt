package com.fenteno.web.domain.interactors.tickets

import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.enums.TicketSubscription
import com.fenteno.web.domain.entities.enums.TicketsSort
import org.joda.time.DateTime

interface ITicketsListInteractor {
    /**
     * The cache read also adds kindID and initiatorID, so one filter set cannot be passed to
     * both unchanged.
     */
    suspend fun loadTickets(
        executorIds: Collection<String>,
        statusId: String?,
        supportLineId: String?,
        typeId: String?,
        counterpartId: String?,
        clientId: String?,
        dateTimeFrom: DateTime?, dateTimeTo: DateTime?,
        priority: TicketPriority?,
        supsription: TicketSubscription?,
        query: String?,
        sort: TicketsSort,
        limit: Int,
    ): List<TicketEntity>

    suspend fun getTicketsFromCache(
        executorIds: Collection<String>,
        statusId: String?,
        supportLineID: String?,
        typeID: String?,
        kindID: String?,
        initiatorID: String?,
        clientID: String?,
        dateTimeFrom: DateTime?,
        dateTimeTo: DateTime?,
        priority: TicketPriority?,
        subscription: TicketSubscription?,
        query: String?,
        sort: TicketsSort?,
        limit: Int
    ): List<TicketEntity>

    suspend fun getCurrentUser(): CurrentUserEntity

    suspend fun getTicketFromCache(ticketId: String): TicketEntity
}
