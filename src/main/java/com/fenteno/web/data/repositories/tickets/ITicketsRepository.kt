/*
 * Declares the ticket data contract, which mixes cache queries and writes with server calls, so
 * callers do not depend on where a ticket comes from. Loads, creates, edits and several cache
 * reads are suspend functions, while most writes and system-data lookups are plain functions.
 * Lookups of a channel, kind, type or status by ID return non-null entities, so an unknown ID
 * cannot be reported through the return type. Kinds link to support lines and types:
 * writeTicketKind stores the initial sets, and later changes add or remove one ID at a time.
 */
package com.fenteno.web.data.repositories.tickets

import com.fenteno.web.data.api.responses.v1.CreateTicketResponse
import com.fenteno.web.data.api.responses.v1.EditTicketResponse
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.data.xmpp.models.TicketAdditionalField
import com.fenteno.web.domain.entities.SimpleTicketEntity
import com.fenteno.web.domain.entities.TicketChannelEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.TicketFilterEntity
import com.fenteno.web.domain.entities.TicketFullEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.TicketsSystemDataEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.enums.TicketsIAmSort
import com.fenteno.web.domain.entities.enums.TicketsSort

import java.util.HashSet

import kotlin.Pair

interface ITicketsRepository {
    /**
     * Takes the creation-time range as Long timestamps, while loadMyTickets takes its dates as strings.
     */
    suspend fun getCurrentUserActiveTicketsFromCache(creationTimestampFrom: Long, creationTimestampTo: Long, sortBy: TicketsSort, iAm: TicketsIAmSort, count: Int): List<TicketEntity>

    /**
     * All filters here are nullable and only limit is required, whereas the cache counterpart
     * needs sortBy, iAm and count.
     */
    suspend fun loadMyTickets(dateStart: String?, dateEnd: String?, limit: Int, sortBy: TicketsSort?, iAm: TicketsIAmSort?): List<TicketEntity>

    suspend fun loadTicket(ticketID: String): TicketFullEntity

    suspend fun getFullTicketFromCache(ticketID: String): TicketFullEntity

    suspend fun getTicketFromCache(ticketID: String): TicketEntity

    /**
     * Statuses are the only filter passed as a collection; the other ID filters arrive as single
     * nullable strings, and ownersIDs appears here but not in loadTickets.
     */
    suspend fun getTicketsFromCache(statusesIDs: Collection<String>, supportLinesIDs: String?, kindsIDs: String?, typesIDs: String?, ownersIDs: String?, executorsIDs: String?, counterpartsIDs: String?, initiatorsIDs: String?, creationTimestampFrom: Long, creationTimestampTo: Long, priority: TicketPriority?, isSubscribed: Boolean?, searchString: String?, sortBy: TicketsSort, count: Int): List<TicketEntity>

    /**
     * Unlike the cache query, every parameter is nullable, including statuses, count and sortBy,
     * and exclude plus query take the place of searchString.
     */
    suspend fun loadTickets(statusesIDs: Collection<String>?, supportLinesIDs: String?, kindsIDs: String?, typesIDs: String?, executorsIDs: String?, counterpartsIDs: String?, initiatorsIDs: String?, creationTimestampFrom: String?, creationTimestampTo: String?, priority: TicketPriority?, isSubscribed: Boolean?, count: Int?, sortBy: TicketsSort?, exclude: List<String>?, query: String?): List<TicketEntity>

    //Добавляет информацию об обрвщении в кэш без проверок
    fun writeTicketToCache(ticketID: String, ownerID: String, transactionID: String, supportLineID: String, number: String, creationTimestamp: Long, updateTimestamp: Long, channelID: String, statusID: String, kindID: String, typeID: String, initiatorID: String, counterpartInitiatorID: String, executorID: String, authorID: String, summary: String?, description: String?, result: String?, duration: Int, deadline: String?, priority: String?, isSubscribed: Boolean, hasImportantEvents: Boolean, lastReadTime: String?, unreadCount: Int): SimpleTicketEntity

    fun getChannel(channelID: String): TicketChannelEntity

    suspend fun getFilters(): TicketFilterEntity

    /**
     * Counterpart of getFilters; the shown range is a pair of nullable Longs, while kind, type,
     * executor, counterpart and support line each take a single nullable ID.
     */
    fun saveFilter(sortBy: TicketsSort, priorityFilter: TicketPriorityFilter, statuses: Collection<String>, shownFrom: Long?, shownTo: Long?, kindID: String?, typeID: String?, executorID: String?, counterpartID: String?, supportLineID: String?, subscription: TicketSubscriptionFilter)
    fun setTicketHasImportantEvents(ticketID: String, hasImportantEvents: Boolean)

    /**
     * The isMy flag is passed only when a ticket is added; removal and reset take just the ticket
     * ID.
     */
    fun addUnreadTicket(ticketID: String, isMy: Boolean)

    fun removeUnreadTicket(ticketID: String)

    fun getTicketUnreadCount(ticketID: String): Int

    fun resetUnreadCounter(ticketID: String)

    // Сервер
    suspend fun loadAndSaveData(ownerID: String): TicketsSystemDataEntity
    /**
     * Both lookups are scoped by support line, but only the counterpart search accepts a null line
     * and narrows results by a partial name.
     */
    suspend fun getExecutorsFromServer(supportLineID: String): List<AgentShortEntity>
    suspend fun getInitiatorCounterparts(supportLineID: String?, partOfName: String): List<CounterpartShortEntity>

    /**
     * The caller supplies the ticket ID. Priority is the TicketPriority enum here, while the cache
     * writers take it as a String, and additionalFields is an optional list of string pairs.
     */
    suspend fun createTicket(ID: String, channelID: String, statusID: String, kindID: String, typeID: String, supportLineID: String, initiatorID: String, executorID: String, summary: String?, duration: Int, description: String?, result: String?, priority: TicketPriority, deadline: String?, additionalFields: List<Pair<String, String>>?): CreateTicketResponse

    /**
     * Requires transactionID as well as the ID. Every field apart from duration is nullable, so
     * duration has to be given on every edit.
     */
    suspend fun editTicket(ID: String, transactionID: String, channelID: String?, statusID: String?, executorID: String?, kindID: String?, typeID: String?, summary: String?, duration: Int, description: String?, result: String?, priority: TicketPriority?, deadline: String?, additionalFields: List<Pair<String, String>>?): EditTicketResponse

    suspend fun writeTicketAdditionalFields(ticketID: String, additionalFields: List<Pair<String, String>>)
    /**
     * Takes one support line and a date range rather than the filter lists of loadTickets.
     */
    suspend fun loadSupportLineTickets(supportLineID: String?, dateStart: String?, dateEnd: String?, limit: Int?, exclude: List<String>?, query: String?): List<TicketEntity>

    suspend fun removeSupportLineTickets(supportLineID: String)


    // Данные системы
    fun getTypes(): List<TicketTypeEntity>

    /**
     * This overload limits the result to the given type IDs; Kotlin's HashSet alias refers to this
     * same java.util class.
     */
    fun getTypes(typeIDs: HashSet<String>): List<TicketTypeEntity>

    fun getKind(kindID: String): TicketKindEntity

    fun getStatus(statusID: String): TicketStatusEntity

    /**
     * Both kind queries take isDeleted as a filter argument, and the support-line variant also
     * needs the owner.
     */
    fun getKindsByOwnerFromCache(ownerID: String, isDeleted: Boolean): List<TicketKindEntity>

    fun getSupportLineTicketKindsFromCache(supportLineID: String, ownerID: String, isDeleted: Boolean): List<TicketKindEntity>

    fun getType(ticketTypeID: String): TicketTypeEntity

    fun getTicketStatuses(ownerID: String, isDeleted: Boolean): List<TicketStatusEntity>

    /**
     * supportLineIDs and typeIDs are nullable sets; later changes to those links go through the
     * add and remove methods below, one ID per call.
     */
    fun writeTicketKind(ticketKindID: String, ownerID: String, name: String, description: String, isDeleted: Boolean, supportLineIDs: HashSet<String>?, typeIDs: HashSet<String>?)
    fun writeTicketType(
        ticketTypeID: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketAdditionalField>,
        isDeleted: Boolean
    )


    /**
     * Deletion of kinds and types is expressed through this flag; the interface has no method that
     * removes them.
     */
    fun setTicketKindDeleted(ticketKindID: String, isDeleted: Boolean)

    fun setTicketTypeDeleted(ticketTypeID: String, isDeleted: Boolean)

    fun addTicketTypeToTicketKind(ticketKindID: String, ticketTypeID: String)

    fun removeTicketTypeFromTicketKind(ticketKindID: String, ticketTypeID: String)

    fun addSupportLineToTicketKind(ticketKindID: String, supportLineID: String)

    fun removeSupportLineFromTicketKind(ticketKindID: String, supportLineID: String)

    fun updateTicketKind(ticketKindID: String, name: String, description: String)

    fun updateTicketType(ticketTypeID: String, name: String, additionalFields: List<TicketAdditionalField>)

    /**
     * Only ticketID and duration are required. Priority is a String, as in writeTicketToCache, and
     * transactionID and updateTime are nullable.
     */
    fun updateTicketData(ticketID: String, transactionID: String?, updateTime: Long?, channelID: String?, statusID: String?, kindID: String?, typeID: String?, executorID: String?, description: String?, summary: String?, duration: Int, result: String?, deadline: String?, priority: String?, additionalFields: List<Pair<String, String>>?)
}
