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

/**
 * Methods named load…, create…, edit… or …FromServer are suspend and go to the server; the
 * system-data lookups below are plain non-suspend calls.
 */
interface ITicketsRepository {
    /**
     * Takes numeric Long ids, while loadMyTickets takes the same user and account ids as strings.
     */
    suspend fun getCurrentUserActiveTicketsFromCache(userId: Long, accountId: Long, ticketsSort: TicketsSort, ticketsIAmSort: TicketsIAmSort, additionalLimit: Int): List<TicketEntity>

    suspend fun loadMyTickets(userId: String, accountId: String, additionalLimit: Int, currentTicketsSort: TicketsSort, currentTicketsIAmSort: TicketsIAmSort): List<TicketEntity>

    suspend fun loadTicket(ticketId: String): TicketFullEntity

    suspend fun getFullTicketFromCache(ticketId: String): TicketFullEntity

    /**
     * The result is nullable, so callers must handle a ticket that is absent;
     * getFullTicketFromCache returns a non-null result instead.
     */
    suspend fun getTicketFromCache(ticketId: String): TicketEntity?

    suspend fun getTicketsFromCache(
        ticketIds: Collection<String>,
        kindId: String,
        typeId: String?,
        ownerId: String?,
        initiatorId: String?,
        counterpartId: String?,
        agentId: String,
        supportLineId: String,
        fromDate: Long,
        toDate: Long,
        priority: TicketPriority?,
        hasImportantEvents: Boolean?,
        query: String?,
        sort: TicketsSort,
        limit: Int
    ): List<TicketEntity>

    /**
     * Unlike getTicketsFromCache, agentId, supportLineId and limit may be null here, it also
     * filters by statusId and tagIds, and it takes no date range.
     */
    suspend fun loadTickets(
        ticketIds: Collection<String>,
        kindId: String,
        typeId: String?,
        ownerId: String?,
        initiatorId: String?,
        counterpartId: String?,
        agentId: String?,
        supportLineId: String?,
        statusId: String?,
        priority: TicketPriority?,
        hasImportantEvents: Boolean?,
        limit: Int?,
        sort: TicketsSort,
        tagIds: List<String>?,
        query: String?
    ): List<TicketEntity>

    //Добавляет информацию об обрвщении в кэш без проверок
    fun writeTicketToCache(
        ticketId: String,
        kindId: String,
        typeId: String,
        ownerId: String,
        initiatorId: String?,
        createdAt: Long,
        updatedAt: Long,
        counterpartId: String,
        agentId: String?,
        supportLineId: String?,
        statusId: String?,
        channelId: String?,
        parentId: String?,
        subject: String,
        description: String?,
        priorityName: String?,
        dueDate: String?,
        lastMessageId: String,
        unreadCount: Int,
        lastMessageText: String?,
        lastMessageAuthorId: String?,
        hasImportantEvents: Boolean,
        isUnread: Boolean,
        accessKey: String,
        eventCount: Int
    ): SimpleTicketEntity

    /**
     * Accepts a null channelId and may return null.
     */
    fun getChannel(channelId: String?): TicketChannelEntity?

    suspend fun getFilters(): TicketFilterEntity

    /**
     * The dates are nullable here but required in getTicketsFromCache.
     */
    fun saveFilter(
        sort: TicketsSort,
        priority: TicketPriorityFilter,
        ticketIds: Collection<String>,
        fromDate: Long?,
        toDate: Long?,
        kindId: String?,
        typeId: String?,
        ownerId: String?,
        agentId: String?,
        supportLineId: String?,
        subscriptionFilter: TicketSubscriptionFilter?
    )

    fun setTicketHasImportantEvents(ticketId: String, hasImportantEvents: Boolean)

    fun addUnreadTicket(ticketId: String, addUnreadTickets: Boolean)

    fun removeUnreadTicket(ticketId: String)

    fun getTicketUnreadCount(ticketId: String): Int

    fun resetUnreadCounter(ticketId: String)

    // Сервер
    suspend fun loadAndSaveData(loginAccountId: String): TicketsSystemDataEntity
    suspend fun getExecutorsFromServer(supportLineId: String): List<AgentShortEntity>
    suspend fun getInitiatorCounterparts(text: String, query: String?): List<CounterpartShortEntity>

    /**
     * supportLineId is required on create; editTicket takes no supportLineId or parentTicketId.
     */
    suspend fun createTicket(kindId: String, typeId: String, ownerId: String, initiatorId: String?, counterpartId: String,
                             agentId: String?, supportLineId: String, channelId: String?, parentTicketId: String?, number: Int,
                             name: String?, description: String?, priority: TicketPriority?, dueDate: String?,
                             additionalFields: List<Pair<String, String>>): CreateTicketResponse

    suspend fun editTicket(ticketId: String, kindId: String, typeId: String, ownerId: String, initiatorId: String?,
                           counterpartId: String, agentId: String?, channelId: String?, number: Int, name: String?,
                           description: String?, priority: TicketPriority?, dueDate: String?, additionalFields: List<Pair<String, String>>): EditTicketResponse

    /**
     * Pairs here allow null keys and values, unlike the non-null pairs passed to createTicket and
     * editTicket.
     */
    suspend fun writeTicketAdditionalFields(ticketId: String, additionalFields: List<Pair<String?, String?>>)

    /**
     * Takes a list of statusIds rather than the single statusId of loadTickets, and agentId is
     * required.
     */
    suspend fun loadSupportLineTickets(
        supportLineId: String,
        ownerCounterpartId: String?,
        agentId: String,
        limit: Int?,
        statusIds: List<String>,
        query: String?
    ): List<TicketEntity>

    suspend fun removeSupportLineTickets(supportLineId: String)


    // Данные системы
    fun getTypes(): List<TicketTypeEntity>

    fun getTypes(kindIds: HashSet<String>): List<TicketTypeEntity>

    fun getKind(kindId: String?): TicketKindEntity?

    fun getStatus(statusId: String?): TicketStatusEntity?

    fun getKindsByOwnerFromCache(ownerCounterpartId: String, includeDeleted: Boolean): List<TicketKindEntity>

    fun getSupportLineTicketKindsFromCache(supportLineId: String, ownerId: String, includeDeleted: Boolean): List<TicketKindEntity>

    /**
     * The result is non-null, unlike getKind and getStatus, which take a nullable id and may
     * return null.
     */
    fun getType(typeId: String): TicketTypeEntity

    fun getTicketStatuses(ticketKindId: String, includeDeleted: Boolean): List<TicketStatusEntity>

    fun writeTicketKind(
        ticketKindId: String,
        name: String,
        description: String,
        ownerId: String,
        isDeleted: Boolean,
        ticketTypeIds: HashSet<String>,
        supportLineIds: HashSet<String>
    )

    fun writeTicketType(
        ticketTypeId: String,
        name: String,
        description: String,
        additionalFields: List<TicketAdditionalField>,
        deleted: Boolean
    )


    fun setTicketKindDeleted(ticketKindId: String, isDeleted: Boolean)

    fun setTicketTypeDeleted(ticketTypeId: String, isDeleted: Boolean)

    fun addTicketTypeToTicketKind(ticketKindId: String, ticketTypeId: String)

    fun removeTicketTypeFromTicketKind(ticketKindId: String, ticketTypeId: String)

    fun addSupportLineToTicketKind(ticketKindId: String, supportLineId: String)

    fun removeSupportLineFromTicketKind(ticketKindId: String, supportLineId: String)

    fun updateTicketKind(ticketKindId: String, name: String, description: String)

    fun updateTicketType(ticketTypeId: String, name: String, additionalFields: List<TicketAdditionalField>)

    /**
     * importance is a plain Int here, while createTicket and editTicket take a TicketPriority.
     */
    fun updateTicketData(
        ticketId: String, typeId: String?, dueDate: Long?, ownerId: String?, initiatorId: String?, counterpartId: String?,
        agentId: String?, supportLineId: String?, statusId: String?, channelId: String?, importance: Int,
        name: String, description: String?, comment: String?, additionalFields: List<Pair<String, String>>?
    )
}
