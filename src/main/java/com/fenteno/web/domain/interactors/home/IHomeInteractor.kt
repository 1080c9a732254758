/*
 * Declares the home screen's domain contract. It offers lists and single lookups of received or
 * provided support lines and their clients, each paired with a message, and the current user's
 * active tickets, read either fresh or from the cache. It also has availability checks, the
 * remembered home filter, and refresh calls that re-read support lines and tickets. Every member
 * except the filter getter and setter is a suspend function, so all the rest need a coroutine.
 */
package com.fenteno.web.domain.interactors.home

import com.fenteno.web.domain.entities.ClientUserEntity
import com.fenteno.web.domain.entities.CurrentUserEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.enums.TicketsIAmSort
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ProvidedSupportLineEntity
import com.fenteno.web.domain.entities.supportlines.ReceivedSupportLineEntity
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter

import org.joda.time.DateTime

interface IHomeInteractor {
    suspend fun getSupportLinesWithOpenedTreatmentsWithLastMessages(): List<Pair<ReceivedSupportLineEntity, MessageEntity>>
    /**
     * Triples are ordered client, then the provided support line, then the message; the single and
     * filtered lookups below return the same shape.
     */
    suspend fun getClientsWithAppointmentsWithLastMessages(): List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>>
    suspend fun getCurrentUser(): CurrentUserEntity
    /**
     * Nullable, unlike the list form above: a caller asking for one line must handle no pair being
     * found.
     */
    suspend fun getSupportLineWithOpenedTreatmentWithLastMessage(supportLineID: String): Pair<ReceivedSupportLineEntity, MessageEntity>?
    suspend fun getClientWithAppointmentAndLastMessage(userID: String, supportLineID: String): Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>?
    suspend fun getClientsWithAppointmentsWithLastMessagesFromSupportLine(supportLineIDs: Set<String>, searchText: String):
            List<Triple<ClientUserEntity, ProvidedSupportLineEntity, MessageEntity>>
    /**
     * Here the size is recordsCount, third in the list; the cache variant below takes count last,
     * so named arguments keep the two from being mixed up.
     */
    suspend fun loadCurrentUserActiveTickets(
        startDate: DateTime?,
        endDate: DateTime?,
        recordsCount: Int,
        sort: TicketsSort,
        iAmSort: TicketsIAmSort
    ): List<Pair<TicketEntity, BaseSupportLineEntity>>
    suspend fun getCurrentUserActiveTicketsFromCache(
        startDate: DateTime?,
        endDate: DateTime?,
        sort: TicketsSort,
        iAmSort: TicketsIAmSort,
        count: Int
    ): List<Pair<TicketEntity, BaseSupportLineEntity>>
    suspend fun getCurrentUserActiveTicketFromCache(ticketID: String, iAmSort: TicketsIAmSort): Pair<TicketEntity, BaseSupportLineEntity>?
    suspend fun isTreatmentsInProgressAvailable(): Boolean
    suspend fun isTicketsInProgressAvailable(): Boolean
    /**
     * Plain functions, so the filter can be read and stored outside a coroutine.
     */
    fun getLastSelectedFilter(): HomeFilter
    fun setLastSelectedFilter(filter: HomeFilter)
    /**
     * Re-reads every cached provided support line, with its clients, from the server.
     */
    suspend fun updateProvidedSupportLines()
    /**
     * Re-reads one provided support line with its clients, and so their treatment (NSS) info.
     */
    suspend fun updateProvidedSupportLineNSSInfo(supportLineID: String)
    suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity?
    suspend fun isReceivedSupportLineExist(supportLineID: String): Boolean
    /**
     * Loads the ticket from the server into the cache.
     */
    suspend fun updateTicket(ticketID: String)
}
