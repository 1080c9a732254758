/*
 * Bridges the ticket server API and the Room caches for tickets and their reference data:
 * channels, statuses, kinds and types, plus the agents and counterparts embedded in ticket
 * responses. The load methods fetch from ConnectApiService, turn each response into Room rows,
 * write those rows inside a remoteCache transaction, and return domain entities built from the
 * same rows without reading them back. The cache-read methods resolve each ticket's foreign IDs
 * into entities: single-ticket reads throw when a reference row is missing, while the list query
 * path logs the ticket and skips it. Filter settings are kept in localCache, and every other table
 * used here is in remoteCache.
 */
package com.fenteno.web.data.repositories.tickets

import androidx.sqlite.db.SimpleSQLiteQuery

import com.fenteno.web.data.api.requests.v1.CreateTicketRequest
import com.fenteno.web.data.api.requests.v1.EditTicketRequest
import com.fenteno.web.data.api.requests.v1.TicketAdditionalFieldResponse
import com.fenteno.web.data.api.responses.v1.CreateTicketResponse
import com.fenteno.web.data.api.responses.v1.EditTicketResponse
import com.fenteno.web.data.api.responses.v1.TicketResponse
import com.fenteno.web.data.database.converters.TicketAdditionalFieldsToStringConverter
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.data.database.models.ReadMarkRoom
import com.fenteno.web.data.database.models.TicketAdditionalFieldValueRoom
import com.fenteno.web.data.database.models.TicketChannelRoom
import com.fenteno.web.data.database.models.TicketFileRoom
import com.fenteno.web.data.database.models.TicketHistoryItemRoom
import com.fenteno.web.data.database.models.TicketKindRoom
import com.fenteno.web.data.database.models.TicketRoom
import com.fenteno.web.data.database.models.TicketStatusRoom
import com.fenteno.web.data.database.models.TicketTypeRoom
import com.fenteno.web.data.database.models.TicketsFilterRoom
import com.fenteno.web.data.database.models.UnreadTicketRoom
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.data.enums.TicketPriorityFilter
import com.fenteno.web.data.enums.TicketSubscriptionFilter
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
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
import com.fenteno.web.domain.entities.UnreadTicketEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.agents.UnknownAgentEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.counterparts.UnknownCounterpartEntity
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.fenteno.web.domain.entities.enums.TicketsIAmSort
import com.fenteno.web.domain.entities.enums.TicketsSort
import com.fenteno.web.domain.new_arch.enums.SupportLineType
import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.utilities.logs.LogUtils

import connect.local.room.model.AgentRoom

import java.util.Locale

/**
 * Agent, counterpart, current-user and support-line lookups are delegated to the injected
 * repositories. Ticket-related rows are written directly through the DAOs on dbService, and so are
 * agent and counterpart rows that arrive embedded in ticket or executor responses.
 */
class TicketsRepository(
    private val dbService: DatabaseService,
    private val connectApiService: ConnectApiService,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val supportLineRepository: ISupportLineRepository
) : ITicketsRepository {
    /**
     * The set is turned into an array for the DAO lookup. The result holds one entity for each row
     * the DAO returns, and nothing here checks that every requested ID was found.
     */
    override fun getTypes(typeIDs: HashSet<String>): List<TicketTypeEntity> {
        val rooms = dbService.remoteCache.ticketTypeDao
            .get(typeIDs.toTypedArray())
        return rooms.map { TicketTypeEntity(it) }
    }

    /**
     * Fetches the owner's ticket reference data and upserts each category inside a single
     * transaction, collecting entities built from the rows it writes. A null category on the
     * response is skipped, so that category's cached rows stay as they were and its returned list
     * is empty.
     */
    override suspend fun loadAndSaveData(ownerID: String): TicketsSystemDataEntity {
        val ticketsData = connectApiService.getTicketsData(ownerID)
        // Needed only for the ownership check inside the transaction below.
        val currentUser = currentUserRepository.getCurrentUser()

        // These lists are filled inside the transaction lambda and read after it returns, so they
        // have to be declared outside the block.
        val ticketChannelEntities = mutableListOf<TicketChannelEntity>()
        val ticketStatusEntities = mutableListOf<TicketStatusEntity>()
        val ticketKindEntities = mutableListOf<TicketKindEntity>()
        val ticketTypeEntities = mutableListOf<TicketTypeEntity>()
        val unreadTicketEntities = mutableListOf<UnreadTicketEntity>()


        // All category upserts and the unread rewrite commit together. If any DAO call throws, the
        // whole transaction is rolled back and none of the writes is kept.
        dbService.remoteCache.runInTransaction {
            ticketsData.channels?.let {
                val ticketChannelRoom = it.map { data -> TicketChannelRoom(data) }
                dbService.remoteCache.ticketChannelDao.insertOrUpdate(ticketChannelRoom)
                ticketChannelEntities.addAll(ticketChannelRoom.map { room -> TicketChannelEntity(room) })
            }

            ticketsData.kinds?.let {
                val ticketKindRoom = it.map { data -> TicketKindRoom(data) }
                dbService.remoteCache.ticketKindDao.insertOrUpdate(ticketKindRoom)
                ticketKindEntities.addAll(ticketKindRoom.map { room -> TicketKindEntity(room) })
            }

            ticketsData.statuses?.let {
                val ticketStatusRoom = it.map { data -> TicketStatusRoom(data) }
                dbService.remoteCache.ticketStatusDao.insertOrUpdate(ticketStatusRoom)
                ticketStatusEntities.addAll(ticketStatusRoom.map { room -> TicketStatusEntity(room) })
            }

            ticketsData.types?.let {
                val ticketTypeRoom = it.map { data -> TicketTypeRoom(data) }
                dbService.remoteCache.ticketTypeDao.insertOrUpdate(ticketTypeRoom)
                ticketTypeEntities.addAll(ticketTypeRoom.map { room -> TicketTypeEntity(room) })
            }

            // Unread markers belong to the current user, so they are rewritten only when the data
            // is loaded for the user's own counterpart. For any other owner the unread table is
            // not touched and the returned unread list stays empty.
            if (currentUser.agentEntity.counterpartID == ownerID) {
                val unreadTicketRooms = ticketsData.unreadTickets.map {
                    // Each unread ID is flagged as "my" when it also appears in unreadMyTickets.
                    // For example, unreadTickets [a, b] with unreadMyTickets [b] gives the rows
                    // (a, false) and (b, true).
                    UnreadTicketRoom(it, ticketsData.unreadMyTickets.contains(it))
                }
                // The DAO receives the complete unread list from the server, not a list of
                // changes.
                dbService.remoteCache.unreadTicketDao.rewriteAll(unreadTicketRooms)
                unreadTicketEntities.addAll(unreadTicketRooms.map {
                    UnreadTicketEntity(it)
                })
            }
        }
        return TicketsSystemDataEntity(
            ticketChannelEntities,
            ticketStatusEntities,
            ticketKindEntities,
            ticketTypeEntities,
            unreadTicketEntities
        )
    }

    /**
     * Forwards every filter to the server as given, with null meaning no filter, and caches the
     * response through writeTicketsToCache. Priority is sent as its enum name and sortBy as its
     * lowercased name, so TicketsSort.UPDATE becomes "update". Locale.ROOT keeps that lowercasing
     * independent of the device locale.
     */
    override suspend fun loadTickets(
        statusesIDs: Collection<String>?,
        supportLinesIDs: String?,
        kindsIDs: String?,
        typesIDs: String?,
        executorsIDs: String?,
        counterpartsIDs: String?,
        initiatorsIDs: String?,
        creationTimestampFrom: String?,
        creationTimestampTo: String?,
        priority: TicketPriority?,
        isSubscribed: Boolean?,
        count: Int?,
        sortBy: TicketsSort?,
        exclude: List<String>?,
        query: String?
    ): List<TicketEntity> {
        val tickets = connectApiService.getTickets(
            statusesIDs,
            supportLinesIDs,
            initiatorsIDs,
            kindsIDs,
            typesIDs,
            executorsIDs,
            counterpartsIDs,
            creationTimestampFrom,
            creationTimestampTo,
            priority?.name,
            isSubscribed,
            count,
            sortBy?.name?.lowercase(Locale.ROOT),
            exclude,
            query
            )
        // The entities returned here come from the rows just written, so their order matches the
        // server's order.
        return writeTicketsToCache(tickets)
    }

    /**
     * The server response is cached the same way as in loadTickets, and the sort order is sent as
     * a lowercased enum name.
     */
    override suspend fun loadMyTickets(
        dateStart: String?,
        dateEnd: String?,
        limit: Int,
        sortBy: TicketsSort?,
        iAm: TicketsIAmSort?
    ): List<TicketEntity> {
        val tickets = connectApiService.getMyTickets(
            dateStart,
            dateEnd,
            limit,
            sortBy?.name?.lowercase(Locale.ROOT),
            if (iAm == TicketsIAmSort.ALL) null else iAm?.name?.lowercase(Locale.ROOT)
        )
        return writeTicketsToCache(tickets)
    }

    /**
     * Named arguments pass the values through unchanged, and the response is cached through
     * writeTicketsToCache like the other list loads.
     */
    override suspend fun loadSupportLineTickets(
        supportLineID: String?,
        dateStart: String?,
        dateEnd: String?,
        limit: Int?,
        exclude: List<String>?,
        query: String?
    ): List<TicketEntity> {
        val tickets = connectApiService.getSupportLineTickets(
            supportLineID = supportLineID,
            dateStart = dateStart,
            dateEnd = dateEnd,
            limit = limit,
            exclude = exclude,
            query = query
        )
        return writeTicketsToCache(tickets)
    }

    /**
     * Each pair becomes one value row for this ticket. Only upserts are issued, so cached values
     * for fields that are not in the list stay in place.
     */
    override suspend fun writeTicketAdditionalFields(
        ticketID: String,
        additionalFields: List<Pair<String, String>>
    )
    {
        val fields = additionalFields.map {
            TicketAdditionalFieldValueRoom(ticketID, it.first, it.second)
        }
        dbService.remoteCache.ticketAdditionalFieldValueDao.insertOrUpdate(fields)
    }

    /**
     * Filtering by owner and by deletion flag is done in the DAO. The result holds one entity for
     * each returned row.
     */
    override fun getTicketStatuses(
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketStatusEntity>
    {
        val rooms = dbService.remoteCache
            .ticketStatusDao
            .getByOwnerID(ownerID, isDeleted)
        return rooms.map { TicketStatusEntity(it) }
    }

    /**
     * Throws EntityNotCreatedException when the status is not cached. getTicketFromCache lets that
     * exception propagate to its caller.
     */
    override fun getStatus(statusID: String): TicketStatusEntity {
        val room = dbService.remoteCache.ticketStatusDao.get(statusID)
            ?: throw EntityNotCreatedException(
                message = "No ticket status found with id $statusID",
                id = statusID
            )
        return TicketStatusEntity(room)
    }

    /**
     * Unlike getStatus, this method never throws for unknown IDs: they are simply missing from the
     * result. getFilters relies on this to resolve saved status IDs.
     */
    fun getStatuses(ids: Collection<String>): List<TicketStatusEntity>
    {
        val rooms = dbService.remoteCache.ticketStatusDao.get(ids)
        return rooms.map { TicketStatusEntity(it) }
    }

    /**
     * Builds a parameterized SQL query from the filters that are not null and passes it to
     * getTicketsByQuery. Clauses go into query and their values into args in the same order, so
     * each placeholder binds the value at the same position. The search clause, if present, has to
     * come first because its eight values are added first.
     */
    override suspend fun getTicketsFromCache(
        statusesIDs: Collection<String>,
        supportLinesIDs: String?,
        kindsIDs: String?,
        typesIDs: String?,
        ownersIDs: String?,
        executorsIDs: String?,
        counterpartsIDs: String?,
        initiatorsIDs: String?,
        creationTimestampFrom: Long,
        creationTimestampTo: Long,
        priority: TicketPriority?,
        isSubscribed: Boolean?,
        searchString: String?,
        sortBy: TicketsSort,
        count: Int
    ): List<TicketEntity> {
        val query = mutableListOf<String>()
        val args = mutableListOf<Any?>()
        // The agent and counterpart name columns are only reachable through these joins, so the
        // joins are added only when there is search text. LEFT JOIN keeps tickets whose initiator
        // or counterpart row is missing from the cache.
        val join = if (searchString.isNullOrEmpty()) ""
        else {
            query.add(
                """
                (
                agents.name LIKE ? ESCAPE '\'
                OR agents.surname LIKE ? ESCAPE '\'
                OR agents.lastName LIKE ? ESCAPE '\'
                OR counterparts.brandName LIKE ? ESCAPE '\'
                OR counterparts.shortName LIKE ? ESCAPE '\'
                OR tickets.summary LIKE ? ESCAPE '\'
                OR tickets.description LIKE ? ESCAPE '\'
                OR tickets.number LIKE ? ESCAPE '\'
                )""".trimIndent()
            )
            // Escape LIKE wildcards so the search text is matched literally
            val finalString = searchString
                .replace("\\", "\\\\")
                .replace("%", "\\%")
                .replace("_", "\\_")
            // The number of values must equal the eight LIKE placeholders above. The search text
            // 5%_a binds as %5\%\_a% in all eight positions.
            repeat(8) { args.add("%$finalString%") }
            """
            LEFT JOIN agents ON agents.id = tickets.initiatorID 
            LEFT JOIN counterparts ON counterparts.id = tickets.counterpartInitiatorID""".trimIndent()
        }

        // An empty collection means no status filter. Three IDs produce "statusID IN(?, ?, ?)"
        // because joinToString separates items with ", " by default.
        if (statusesIDs.isNotEmpty()) {
            val placeholders = statusesIDs.joinToString { "?" }
            query.add("statusID IN($placeholders)")
            args.addAll(statusesIDs)
        }
        // Each of these string filters is a single ID compared with =, despite the plural names.
        if (supportLinesIDs != null) {
            query.add("supportLineID = ?")
            args.add(supportLinesIDs)
        }
        if (kindsIDs != null) {
            query.add("kindID = ?")
            args.add(kindsIDs)
        }
        if (typesIDs != null) {
            query.add("typeID = ?")
            args.add(typesIDs)
        }
        if (ownersIDs != null) {
            query.add("ownerID = ?")
            args.add(ownersIDs)
        }

        if (executorsIDs != null) {
            query.add("executorID = ?")
            args.add(executorsIDs)
        }
        if (counterpartsIDs != null) {
            query.add("counterpartInitiatorID = ?")
            args.add(counterpartsIDs)
        }
        if (initiatorsIDs != null) {
            query.add("initiatorID = ?")
            args.add(initiatorsIDs)
        }
        // Priority is stored and compared by enum name, the same form loadTickets sends to the
        // server.
        if (priority != null) {
            query.add("priority = ?")
            args.add(priority.name)
        }
        if (isSubscribed != null) {
            query.add("isSubscribed = ?")
            // SimpleSQLiteQuery binds a Boolean as 1 or 0, which matches how the flag is stored as
            // an integer column.
            args.add(isSubscribed)
        }

        // This when is exhaustive over the enum, so a new TicketsSort value will not compile here
        // until it is given a column.
        val sortField = when (sortBy) {
            TicketsSort.CREATION -> "creationTime"
            TicketsSort.UPDATE -> "updateTime"
        }

        // The time range applies to the selected sort column: with UPDATE, updateTime must lie
        // between From and To, both ends inclusive. ORDER BY and LIMIT are attached to this last
        // WHERE fragment, so it has to stay the final clause added.
        query.add("$sortField BETWEEN ? AND ? ORDER BY $sortField DESC LIMIT ?")
        args.add(creationTimestampFrom)
        args.add(creationTimestampTo)
        args.add(count)

        // This always holds at least the range clause, so the WHERE part is never empty.
        val where = query.joinToString(separator = " AND ")
        // Only tickets.* is selected, so the joined agent and counterpart columns never reach the
        // TicketRoom mapping.
        val sqlQuery = "SELECT tickets.* FROM tickets $join WHERE $where"
        val ticketsQuery = SimpleSQLiteQuery(sqlQuery, args.toTypedArray())
        return getTicketsByQuery(ticketsQuery)
    }

    /**
     * Returns the current user's tickets that still need attention. Depending on iAm, these are
     * tickets the user initiated on a RECEIVED support line, tickets the user executes on a
     * PROVIDED line, or both. A ticket also needs an active status, important events, or unread
     * messages on a subscribed ticket.
     */
    override suspend fun getCurrentUserActiveTicketsFromCache(
        creationTimestampFrom: Long,
        creationTimestampTo: Long,
        sortBy: TicketsSort,
        iAm: TicketsIAmSort,
        count: Int
    ): List<TicketEntity>
    {
        val query = mutableListOf<String>()
        val args = mutableListOf<Any?>()
        val currentUserID = currentUserRepository.getCurrentUserID()

        // Each branch adds its values in the same order as its placeholders: the user ID first,
        // then the support line type.
        when (iAm) {
            TicketsIAmSort.INITIATOR -> {
                query.add("(initiatorID = ? AND support_lines.supportLineType = ?)")
                args.add(currentUserID)
                args.add(SupportLineType.RECEIVED.value)
            }
            TicketsIAmSort.EXECUTOR ->  {
                query.add("(executorID = ? AND support_lines.supportLineType = ?)")
                args.add(currentUserID)
                args.add(SupportLineType.PROVIDED.value)
            }
            TicketsIAmSort.ALL -> {
                query.add("(" +
                        "(initiatorID = ? AND support_lines.supportLineType = ?)" +
                        " OR " +
                        "(executorID = ? AND support_lines.supportLineType = ?)" +
                        ")")
                args.add(currentUserID)
                args.add(SupportLineType.RECEIVED.value)
                args.add(currentUserID)
                args.add(SupportLineType.PROVIDED.value)
            }
        }

        // These two values are added after the role values because the status clause comes after
        // the role clause in query. Moving either pair would bind the values to the wrong
        // placeholders.
        args.add("FINISHED")
        args.add("CANCELLED")


        // A ticket passes when its status type is neither of the two values above, when it has
        // important events, or when it is subscribed and has unread messages. If no status row is
        // cached, the LEFT JOIN makes type NULL, both comparisons evaluate to NULL, and the ticket
        // can pass only through the other two conditions.
        query.add("(" +
                "(ticket_statuses.type != ? AND ticket_statuses.type != ?)" +
                " OR " +
                "hasImportantEvents > 0" +
                " OR " +
                "(isSubscribed > 0 AND unreadCount > 0)" +
                ")")

        val sortField = when (sortBy) {
            TicketsSort.CREATION -> "creationTime"
            TicketsSort.UPDATE -> "updateTime"
        }

        // As in getTicketsFromCache, the range applies to the sort column, and ORDER BY and LIMIT
        // have to come last.
        query.add("$sortField BETWEEN ? AND ? ORDER BY $sortField DESC LIMIT ?")
        args.add(creationTimestampFrom)
        args.add(creationTimestampTo)
        args.add(count)

        val where = query.joinToString(separator = " AND ")
        // The joins supply ticket_statuses.type and support_lines.supportLineType, which the
        // clauses above depend on. Support lines are matched on their supportLineID column, not on
        // id.
        val sqlQuery = "SELECT tickets.* FROM tickets \n" +
                "LEFT JOIN ticket_statuses ON ticket_statuses.id = tickets.statusID\n" +
                "LEFT JOIN support_lines ON support_lines.supportLineID = tickets.supportLineID " +
                "WHERE $where"
        val ticketsQuery = SimpleSQLiteQuery(sqlQuery, args.toTypedArray())
        return getTicketsByQuery(ticketsQuery)
    }

    /**
     * Throws EntityNotCreatedException when the ticket is not cached. The channel, status, kind
     * and type lookups below throw the same way for missing rows, while agents and the counterpart
     * are resolved through their own repositories.
     */
    override suspend fun getTicketFromCache(ticketID: String): TicketEntity {
        val ticketRoom = dbService.remoteCache.ticketDao.get(ticketID)
            ?: throw EntityNotCreatedException(
                message = "Ticket with id $ticketID is not found",
                id = ticketID
            )
        val channel = getChannel(ticketRoom.channelID)
        val status = getStatus(ticketRoom.statusID)
        val kind = getKind(ticketRoom.kindID)
        val type = getType(ticketRoom.typeID)
        val initiator = agentRepository.getAgentShort(ticketRoom.initiatorID)
        val counterpart = counterpartRepository.getCounterpartShort(ticketRoom.counterpartInitiatorID)
        val executor = agentRepository.getAgentShort(ticketRoom.executorID)
        return TicketEntity(
            ticketRoom,
            channel,
            status,
            kind,
            type,
            initiator,
            counterpart,
            executor
        )
    }
    /**
     * Only builds the request and sends it to the server; nothing is written to the cache here. A
     * null additionalFields stays null in the request instead of becoming an empty list.
     */
    override suspend fun createTicket(
        ID: String,
        channelID: String,
        statusID: String,
        kindID: String,
        typeID: String,
        supportLineID: String,
        initiatorID: String,
        executorID: String,
        summary: String?,
        duration: Int,
        description: String?,
        result: String?,
        priority: TicketPriority,
        deadline: String?,
        additionalFields: List<Pair<String, String>>?
    ): CreateTicketResponse {
        val fields = additionalFields?.map {
            TicketAdditionalFieldResponse(it.first, it.second)
        }
        val request = CreateTicketRequest(
            id = ID,
            channelID = channelID,
            statusID = statusID,
            kindID = kindID,
            typeID = typeID,
            supportLineID = supportLineID,
            initiatorID = initiatorID,
            executorID = executorID,
            summary = summary,
            duration = duration,
            description = description,
            result = result,
            priority = priority,
            deadline = deadline,
            additionalFields = fields
        )
        return connectApiService.createTicket(request)
    }

    /**
     * Upserts a single row without a transaction. The timestamps go into creationTime and
     * updateTime, the columns that the cache queries sort and filter on.
     */
    override fun writeTicketToCache(
        ticketID: String,
        ownerID: String,
        transactionID: String,
        supportLineID: String,
        number: String,
        creationTimestamp: Long,
        updateTimestamp: Long,
        channelID: String,
        statusID: String,
        kindID: String,
        typeID: String,
        initiatorID: String,
        counterpartInitiatorID: String,
        executorID: String,
        authorID: String,
        summary: String?,
        description: String?,
        result: String?,
        duration: Int,
        deadline: String?,
        priority: String?,
        isSubscribed: Boolean,
        hasImportantEvents: Boolean,
        lastReadTime: String?,
        unreadCount: Int
    ): SimpleTicketEntity
    {
        val room = TicketRoom(
            ticketID = ticketID,
            ownerID = ownerID,
            transactionID = transactionID,
            supportLineID = supportLineID,
            number = number,
            creationTime = creationTimestamp,
            updateTime = updateTimestamp,
            channelID = channelID,
            statusID = statusID,
            kindID = kindID,
            typeID = typeID,
            initiatorID = initiatorID,
            counterpartInitiatorID = counterpartInitiatorID,
            executorID = executorID,
            authorID = authorID,
            summary = summary,
            description = description,
            result = result,
            duration = duration,
            deadline = deadline,
            priority = priority,
            isSubscribed = isSubscribed,
            hasImportantEvents = hasImportantEvents,
            lastReadTime = lastReadTime,
            unreadCount = unreadCount
        )
        dbService.remoteCache.ticketDao.insertOrUpdate(room)
        return SimpleTicketEntity(room)
    }

    /**
     * Applies a partial update to a cached ticket: a null argument leaves that column unchanged,
     * so this method cannot clear a field to null. The read, the changes and both writes run in
     * one transaction.
     */
    override fun updateTicketData(
        ticketID: String,
        transactionID: String?,
        updateTime: Long?,
        channelID: String?,
        statusID: String?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        description: String?,
        summary: String?,
        duration: Int,
        result: String?,
        deadline: String?,
        priority: String?,
        additionalFields: List<Pair<String, String>>?
    )
    {
        val fields = additionalFields?.map {
            TicketAdditionalFieldValueRoom(ticketID, it.first, it.second)
        }
        dbService.remoteCache.runInTransaction {
            val ticketRoom = dbService.remoteCache.ticketDao.get(ticketID)
                ?: throw IllegalStateException()

            transactionID?.let { ticketRoom.transactionID = it }
            updateTime?.let { ticketRoom.updateTime = it }
            channelID?.let { ticketRoom.channelID = it }
            statusID?.let { ticketRoom.statusID = it }
            kindID?.let { ticketRoom.kindID = it }
            typeID?.let { ticketRoom.typeID = it }
            executorID?.let { ticketRoom.executorID = it }
            description?.let { ticketRoom.description = it }
            summary?.let { ticketRoom.summary = it }
            result?.let { ticketRoom.result = it }
            deadline?.let { ticketRoom.deadline = it }
            priority?.let { ticketRoom.priority = it }
            // duration is not nullable and is always overwritten: passing 0 stores 0.
            ticketRoom.duration = duration

            dbService.remoteCache.ticketDao.insertOrUpdate(ticketRoom)
            if (fields != null) {
                dbService.remoteCache.ticketAdditionalFieldValueDao.insertOrUpdate(fields)
            }
        }
    }

    /**
     * Throws EntityNotCreatedException when the channel is not cached, and getTicketFromCache lets
     * that exception propagate.
     */
    override fun getChannel(channelID: String): TicketChannelEntity {
        val room = dbService.remoteCache.ticketChannelDao.get(channelID)
            ?: throw EntityNotCreatedException(
                message = "No ticket channel found with id $channelID",
                id = channelID
            )
        return TicketChannelEntity(room)
    }

    override fun getSupportLineTicketKindsFromCache(
        supportLineID: String,
        ownerID: String,
        isDeleted: Boolean
    ): List<TicketKindEntity>
    {
        // The DAO takes the support line ID first and the owner ID second.
        val rooms = dbService.remoteCache
            .ticketKindDao
            .getByOwnerAndSupportLineID(supportLineID, ownerID, isDeleted)
        return rooms.map { TicketKindEntity(it) }
    }

    /**
     * Reads the kind, changes its support line collection and writes it back inside one
     * transaction, so the read and the write are not split by another write. If the kind is not
     * cached, nothing is written.
     */
    override fun addSupportLineToTicketKind(
        ticketKindID: String,
        supportLineID: String
    )
    {
        dbService.remoteCache.runInTransaction {
            val kindRoom = dbService.remoteCache.ticketKindDao.get(ticketKindID)
            kindRoom?.also {
                it.supportLineIDs.add(supportLineID)
                dbService.remoteCache.ticketKindDao.insertOrUpdate(it)
            }
        }
    }

    /**
     * Same read, change and write pattern as addSupportLineToTicketKind, and it also does nothing
     * when the kind is not cached.
     */
    override fun removeSupportLineFromTicketKind(
        ticketKindID: String,
        supportLineID: String
    )
    {
        dbService.remoteCache.runInTransaction {
            val kindRoom = dbService.remoteCache.ticketKindDao.get(ticketKindID)
            kindRoom?.also {
                it.supportLineIDs.remove(supportLineID)
                dbService.remoteCache.ticketKindDao.insertOrUpdate(it)
            }
        }
    }

    /**
     * Adds a type ID to the kind's type collection with the same transactional read and write. A
     * kind that is not cached is left unwritten.
     */
    override fun addTicketTypeToTicketKind(
        ticketKindID: String,
        ticketTypeID: String
    )
    {
        dbService.remoteCache.runInTransaction {
            val kindRoom = dbService.remoteCache.ticketKindDao.get(ticketKindID)
            kindRoom?.also {
                it.typeIDs.add(ticketTypeID)
                dbService.remoteCache.ticketKindDao.insertOrUpdate(it)
            }
        }
    }

    /**
     * Removes a type ID from the kind's type collection with the same transactional read and
     * write. A kind that is not cached is left unwritten.
     */
    override fun removeTicketTypeFromTicketKind(
        ticketKindID: String,
        ticketTypeID: String
    ) {
        dbService.remoteCache.runInTransaction {
            val kindRoom = dbService.remoteCache.ticketKindDao.get(ticketKindID)
            kindRoom?.also {
                it.typeIDs.remove(ticketTypeID)
                dbService.remoteCache.ticketKindDao.insertOrUpdate(it)
            }
        }
    }

    /**
     * No owner or deletion filter is applied in this method.
     */
    override fun getTypes(): List<TicketTypeEntity> {
        val rooms = dbService.remoteCache.ticketTypeDao
            .getAll()
        return rooms.map { TicketTypeEntity(it) }
    }

    /**
     * Throws EntityNotCreatedException for an unknown type. getFilters and getTicketFromCache let
     * that exception propagate.
     */
    override fun getType(ticketTypeID: String): TicketTypeEntity {
        val room = dbService.remoteCache.ticketTypeDao.get(ticketTypeID)
            ?: throw EntityNotCreatedException(
                message = "Ticket type with id $ticketTypeID is not found",
                id = ticketTypeID
            )
        return TicketTypeEntity(room)
    }

    /**
     * Fetches one ticket with full detail and, in a single transaction, writes the ticket, its
     * reference rows, agents, counterpart, files, additional fields, read mark and history. The
     * returned entity is built from the same rows without reading them back.
     */
    override suspend fun loadTicket(ticketID: String): TicketFullEntity
    {
        val ticket = connectApiService.getTicket(ticketID)
        val ticketRoom = TicketRoom(ticket)
        val channelRoom = TicketChannelRoom(ticket.channel)
        val statusRoom = TicketStatusRoom(ticket.status)
        val kindRoom = TicketKindRoom(ticket.kind)
        val typeRoom = TicketTypeRoom(ticket.type)
        // Built by position: patronymic goes into the slot the named mapping below calls lastName.
        // A null avatarParams leaves both the point and the size null.
        val initiatorRoom = AgentRoom(
            ticket.initiator.id,
            ticket.initiator.login,
            ticket.initiator.name,
            ticket.initiator.surname,
            ticket.initiator.patronymic,
            ticket.initiator.birthday,
            ticket.initiator.phone,
            ticket.initiator.email,
            ticket.initiator.avatarUrl,
            ticket.initiator.avatarSmallUrl,
            ticket.initiator.avatarParams?.point,
            ticket.initiator.avatarParams?.size,
            ticket.initiator.post
        )
        val executorRoom = AgentRoom(
            ticket.executor.id,
            ticket.executor.login,
            ticket.executor.name,
            ticket.executor.surname,
            ticket.executor.patronymic,
            ticket.executor.birthday,
            ticket.executor.phone,
            ticket.executor.email,
            ticket.executor.avatarUrl,
            ticket.executor.avatarSmallUrl,
            ticket.executor.avatarParams?.point,
            ticket.executor.avatarParams?.size,
            ticket.executor.post
        )
        val counterpartRoom = CounterpartRoom(ticket.counterpartInitiator)
        val files = ticket.files?.map { TicketFileRoom(ticketID, it) }
        val additionalFields = ticket.additionalFields?.map {
            TicketAdditionalFieldValueRoom(ticketID, it)
        }
        // A read mark is stored only when the server reports lastReadTime, and it is recorded with
        // the state IS_SENT.
        val readMarkRoom = if (ticket.lastReadTime != null) {
            ReadMarkRoom(
                entityID = ticketID,
                messageID = "",
                messageTime = ticket.lastReadTime,
                chatContactType = ChatContactType.TICKET,
                state = ReadingState.IS_SENT
            )
        } else null
        // Each history item is stored with the status string "IS_SENT".
        val historyRooms = ticket.history?.map {
            TicketHistoryItemRoom(ticketID, "IS_SENT", it)
        }

        // The author is optional. When it is absent, no agent row is written and the result uses
        // UnknownAgentEntity.
        val author = ticket.author?.let {
            AgentRoom(
                id = it.id,
                login = it.login,
                name = it.name,
                surname = it.surname,
                lastName = it.patronymic,
                birthday = it.birthday,
                phone = it.phone,
                email = it.email,
                avatarOriginal = it.avatarUrl,
                avatarSmall = it.avatarSmallUrl,
                avatarSmallLeftTop = it.avatarParams?.point,
                avatarSmallSize = it.avatarParams?.size,
                post = it.post
            )
        }

        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.ticketDao.insertOrUpdate(ticketRoom)
            dbService.remoteCache.ticketChannelDao.insertOrUpdate(channelRoom)
            dbService.remoteCache.ticketStatusDao.insertOrUpdate(statusRoom)
            dbService.remoteCache.ticketKindDao.insertOrUpdate(kindRoom)
            dbService.remoteCache.ticketTypeDao.insertOrUpdate(typeRoom)
            dbService.remoteCache.agentDao.insertOrUpdate(initiatorRoom)
            dbService.remoteCache.agentDao.insertOrUpdate(executorRoom)
            author?.let { dbService.remoteCache.agentDao.insertOrUpdate(it) }
            dbService.remoteCache.counterpartDao.insertOrUpdate(counterpartRoom)
            // Files are deleted before they are inserted, so files removed on the server also
            // disappear locally. The delete runs even when files is null, which leaves the ticket
            // with no cached files. Additional fields and history are only upserted, so their
            // existing rows are kept.
            dbService.remoteCache.ticketFileDao.deleteTicketFiles(ticketID)
            files?.let { dbService.remoteCache.ticketFileDao.insertOrUpdate(it) }
            additionalFields?.let {
                dbService.remoteCache.ticketAdditionalFieldValueDao.insertOrUpdate(it)
            }
            readMarkRoom?.let { dbService.remoteCache.readMarkDao.insertOrUpdate(it) }
            historyRooms?.let { dbService.remoteCache.ticketHistoryItemDao.insertOrUpdate(it) }
        }
        return TicketFullEntity(
            ticketRoom,
            TicketChannelEntity(channelRoom),
            TicketStatusEntity(statusRoom),
            TicketKindEntity(kindRoom),
            TicketTypeEntity(typeRoom),
            AgentShortEntity(initiatorRoom),
            CounterpartShortEntity(counterpartRoom),
            AgentShortEntity(executorRoom),
            author?.let { AgentShortEntity(it) } ?: UnknownAgentEntity(),
            ticket.additionalFields?.map {
                TicketFullEntity.AdditionalFieldValue(it.id, it.value)
            } ?: emptyList()
        )
    }

    /**
     * A missing ticket throws EntityNotCreatedException, while a missing channel, status, kind or
     * type throws IllegalStateException. Callers that catch only one of these types will see the
     * other.
     */
    override suspend fun getFullTicketFromCache(ticketID: String): TicketFullEntity
    {
        val ticketRoom = dbService.remoteCache.ticketDao.get(ticketID)
            ?: throw EntityNotCreatedException(
                message = "Ticket with id $ticketID is not found",
                id = ticketID
            )

        val channelRoom = dbService.remoteCache.ticketChannelDao.get(ticketRoom.channelID)
            ?: throw IllegalStateException(
                "Ticket channel with id ${ticketRoom.channelID} is not found"
            )
        val channel = TicketChannelEntity(channelRoom)

        val statusRoom = dbService.remoteCache.ticketStatusDao.get(ticketRoom.statusID)
            ?: throw IllegalStateException(
                "Ticket status with id ${ticketRoom.statusID} is not found"
            )
        val status = TicketStatusEntity(statusRoom)

        val kindRoom = dbService.remoteCache.ticketKindDao.get(ticketRoom.kindID)
            ?: throw IllegalStateException(
                "Ticket kind with id ${ticketRoom.kindID} is not found"
            )
        val kind = TicketKindEntity(kindRoom)

        val typeRoom = dbService.remoteCache.ticketTypeDao.get(ticketRoom.typeID)
            ?: throw IllegalStateException(
                "Ticket type with id ${ticketRoom.typeID} is not found"
            )
        val type = TicketTypeEntity(typeRoom)


        // The author is loaded through getAgent instead of getAgentShort. A null authorID, or a
        // null result from getAgent, gives UnknownAgentEntity.
        val author = ticketRoom.authorID?.let { agentRepository.getAgent(it) }
        val authorEntity = author ?: UnknownAgentEntity()

        // Read from the cache table, so this includes values written by loadTicket,
        // updateTicketData and writeTicketAdditionalFields.
        val additionalFields = dbService.remoteCache.ticketAdditionalFieldValueDao.getByTicketID(ticketID).map {
            TicketFullEntity.AdditionalFieldValue(it.fieldID, it.value)
        }
        val initiator = agentRepository.getAgentShort(ticketRoom.initiatorID)
        val counterpart = counterpartRepository.getCounterpartShort(ticketRoom.counterpartInitiatorID)
        val executor = agentRepository.getAgentShort(ticketRoom.executorID)
        return TicketFullEntity(
            ticketRoom,
            channel,
            status,
            kind,
            type,
            initiator,
            counterpart,
            executor,
            authorEntity,
            additionalFields
        )
    }

    /**
     * Searches the server for counterparts that can initiate tickets. Each result is saved through
     * counterpartRepository one call at a time, with no shared transaction, while the list is
     * being mapped.
     */
    override suspend fun getInitiatorCounterparts(
        supportLineID: String?,
        partOfName: String
    ): List<CounterpartShortEntity>
    {
        val counterparts = connectApiService.getTicketInitiatorCounterparts(
            supportLineID,
            partOfName
        )
        return counterparts.map {
            counterpartRepository.saveOrUpdateCounterpart(it.id, it.shortName, it.brandName, it.nameOfRegion)
            CounterpartShortEntity(it.id, it.shortName, it.brandName, it.nameOfRegion)
        }
    }

    /**
     * Only sends the edit to the server. Bringing the cached row up to date is a separate step
     * through updateTicketData.
     */
    override suspend fun editTicket(
        ID: String,
        transactionID: String,
        channelID: String?,
        statusID: String?,
        executorID: String?,
        kindID: String?,
        typeID: String?,
        summary: String?,
        duration: Int,
        description: String?,
        result: String?,
        priority: TicketPriority?,
        deadline: String?,
        additionalFields: List<Pair<String, String>>?
    ): EditTicketResponse
    {
        val fields = additionalFields?.map {
            TicketAdditionalFieldResponse(it.first, it.second)
        }
        val request = EditTicketRequest(
            id = ID,
            transactionID = transactionID,
            channelID = channelID,
            statusID = statusID,
            executorID = executorID,
            kindID = kindID,
            typeID = typeID,
            summary = summary,
            description = description,
            duration = duration,
            result = result,
            priority = priority,
            deadline = deadline,
            additionalFields = fields
        )
        return connectApiService.editTicket(request)
    }

    /**
     * Throws EntityNotCreatedException for an unknown kind, and getFilters lets that exception
     * propagate.
     */
    override fun getKind(kindID: String): TicketKindEntity {
        val room = dbService.remoteCache
            .ticketKindDao
            .get(kindID) ?: throw EntityNotCreatedException(
                message = "Could not create TicketKindEntity with id $kindID",
                id = kindID
            )
        return TicketKindEntity(room)
    }

    /**
     * The owner and deletion-flag filtering happens in the DAO.
     */
    override fun getKindsByOwnerFromCache(ownerID: String, isDeleted: Boolean): List<TicketKindEntity> {
        val rooms = dbService.remoteCache
            .ticketKindDao
            .getByOwner(ownerID, isDeleted)
        return rooms.map { TicketKindEntity(it) }
    }

    /**
     * Writes a complete row, replacing all stored columns of an existing kind. supportLineIDs and
     * typeIDs are passed through unchanged, including null.
     */
    override fun writeTicketKind(
        ticketKindID: String,
        ownerID: String,
        name: String,
        description: String,
        isDeleted: Boolean,
        supportLineIDs: HashSet<String>?,
        typeIDs: HashSet<String>?
    ) {
        dbService.remoteCache.ticketKindDao.insertOrUpdate(
            TicketKindRoom(
                ticketKindID = ticketKindID,
                ownerID = ownerID,
                name = name,
                description = description,
                isDeleted = isDeleted,
                supportLineIDs = supportLineIDs,
                typeIDs = typeIDs
            )
        )
    }
    /**
     * Changes only the flag and keeps the row, so the cache reads that filter by isDeleted can
     * still include or exclude this kind.
     */
    override fun setTicketKindDeleted(ticketKindID: String, isDeleted: Boolean)
    {
        dbService.remoteCache.ticketKindDao.setDeleted(ticketKindID, isDeleted)
    }

    override fun writeTicketType(
        ticketTypeID: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketAdditionalField>,
        isDeleted: Boolean
    ) {
        dbService.remoteCache.ticketTypeDao.insertOrUpdate(
            TicketTypeRoom(
                id = ticketTypeID,
                ownerID = ownerID,
                name = name,
                additionalFields = additionalFields,
                isDeleted = isDeleted
            )
        )
    }

    override fun setTicketTypeDeleted(ticketTypeID: String, isDeleted: Boolean)
    {
        // Changes only the flag on the type row and keeps the row itself.
        dbService.remoteCache.ticketTypeDao.setDeleted(ticketTypeID, isDeleted)
    }

    /**
     * Updates only these two columns, so the kind's support line and type collections are kept.
     */
    override fun updateTicketKind(ticketKindID: String, name: String, description: String) {
        dbService.remoteCache.ticketKindDao.setNameAndDescription(ticketKindID, name, description)
    }

    override fun updateTicketType(
        ticketTypeID: String,
        name: String,
        additionalFields: List<TicketAdditionalField>
    ) {
        // setNameAndAdditionalFields takes the column's string form, so the fields are first
        // mapped to TicketTypeRoom.AdditionalField and then serialized with this converter.
        val converter = TicketAdditionalFieldsToStringConverter()
        val fields = additionalFields.map {
            TicketTypeRoom.AdditionalField(it.id, it.name, it.hint, it.isVisible)
        }
        val json = converter.from(fields)
        dbService.remoteCache.ticketTypeDao.setNameAndAdditionalFields(ticketTypeID, name, json)
    }

    /**
     * Each executor is upserted into the agent cache one by one, without a transaction, and is
     * also returned as a short entity.
     */
    override suspend fun getExecutorsFromServer(supportLineID: String): List<AgentShortEntity>
    {
        val ticketExecutors = connectApiService.getTicketExecutors(supportLineID)
        return ticketExecutors.map { data ->
            val room = AgentRoom(
                data.id,
                data.login,
                data.name,
                data.surname,
                data.patronymic,
                data.birthday,
                data.phone,
                data.email,
                data.avatarUrl,
                data.avatarSmallUrl,
                data.avatarParams?.point,
                data.avatarParams?.size,
                data.post
            )
            dbService.remoteCache.agentDao.insertOrUpdate(room)
            AgentShortEntity(room)
        }
    }

    /**
     * The first time this runs, no filter row exists yet, so a default TicketsFilterRoom is
     * inserted and returned with every resolved part empty. Later calls resolve each saved ID.
     */
    override suspend fun getFilters(): TicketFilterEntity
    {
        val roomFilters = dbService.localCache.ticketsFilterDao.get()
        if (roomFilters == null) {
            val currentUser = currentUserRepository.getCurrentUser()
            val filter = TicketsFilterRoom()
            dbService.localCache.ticketsFilterDao.insert(filter)
            return TicketFilterEntity(
                db = filter,
                statuses = emptyList(),
                kind = null,
                type = null,
                executor = null,
                counterpartInitiator = null,
                supportLine = null,
                currentUserEntity = currentUser
            )
        }

        // Saved status IDs that are no longer cached drop out silently, but a missing kind or type
        // below throws EntityNotCreatedException.
        val statuses = getStatuses(roomFilters.statuses)

        val kind = roomFilters.kindID?.let { getKind(it) }

        val type = roomFilters.typeID?.let { getType(it) }

        val executor = roomFilters.executorID?.let {
            agentRepository.getAgentShort(it)
        }

        // The initiatorID column holds a counterpart ID, which is what saveFilter writes into it,
        // so it is resolved through counterpartRepository.
        val counterpart = roomFilters.initiatorID?.let {
            counterpartRepository.getCounterpartShort(it)
        }

        val connectedSupportLine = roomFilters.supportLineID?.let {
            supportLineRepository.getConnectedSupportLine(it)
        }

        val currentUser = currentUserRepository.getCurrentUser()
        return TicketFilterEntity(
            db = roomFilters,
            statuses = statuses,
            kind = kind,
            type = type,
            executor = executor,
            counterpartInitiator = counterpart,
            supportLine = connectedSupportLine,
            currentUserEntity = currentUser
        )
    }

    /**
     * Enums are stored by name. counterpartID is stored in the initiatorID column, which
     * getFilters reads back as a counterpart.
     */
    override fun saveFilter(
        sortBy: TicketsSort,
        priorityFilter: TicketPriorityFilter,
        statuses: Collection<String>,
        shownFrom: Long?,
        shownTo: Long?,
        kindID: String?,
        typeID: String?,
        executorID: String?,
        counterpartID: String?,
        supportLineID: String?,
        subscription: TicketSubscriptionFilter
    ) {
        dbService.localCache.runInTransaction {
            val filter = TicketsFilterRoom(
                sortBy = sortBy.name,
                priority = priorityFilter.name,
                statuses = statuses,
                shownFrom = shownFrom,
                shownTo = shownTo,
                kindID = kindID,
                typeID = typeID,
                executorID = executorID,
                initiatorID = counterpartID,
                supportLineID = supportLineID,
                isSubscribed = subscription.name
            )
            dbService.localCache.ticketsFilterDao.insertOrUpdate(filter)
        }
    }

    /**
     * Wraps already-built rows into a TicketEntity, which lets writeTicketsToCache return entities
     * without querying the database.
     */
    private fun createTicketEntity(
        room: TicketRoom,
        channelRoom: TicketChannelRoom,
        statusRoom: TicketStatusRoom,
        kindRoom: TicketKindRoom,
        typeRoom: TicketTypeRoom,
        initiatorRoom: AgentRoom,
        counterpartRoom: CounterpartRoom,
        executorRoom: AgentRoom
    ): TicketEntity {
        return TicketEntity(
            room,
            TicketChannelEntity(channelRoom),
            TicketStatusEntity(statusRoom),
            TicketKindEntity(kindRoom),
            TicketTypeEntity(typeRoom),
            AgentShortEntity(initiatorRoom),
            CounterpartShortEntity(counterpartRoom),
            AgentShortEntity(executorRoom)
        )
    }

    /**
     * Converts every response into rows and stores the reference rows in maps keyed by ID, so a
     * status shared by 50 tickets is upserted once. When two responses carry the same ID, the
     * later one's row is the one written. Entities keep the response order.
     */
    private fun writeTicketsToCache(responses: List<TicketResponse>): List<TicketEntity> {
        val tickets = mutableListOf<TicketRoom>()
        val channelRoomSet = HashMap<String, TicketChannelRoom>()
        val statusRoomSet = HashMap<String, TicketStatusRoom>()
        val kindRoomSet = HashMap<String, TicketKindRoom>()
        val typeRoomSet = HashMap<String, TicketTypeRoom>()
        val agentRoomSet = HashMap<String, AgentRoom>()
        val counterpartRoomSet = HashMap<String, CounterpartRoom>()
        val ticketsEntities = responses.map { data ->
            val ticketRoom = TicketRoom(data)
            tickets += ticketRoom

            val channelRoom = TicketChannelRoom(data.channel)
            channelRoomSet[channelRoom.id] = channelRoom

            val statusRoom = TicketStatusRoom(data.status)
            statusRoomSet[statusRoom.id] = statusRoom

            val ticketKindRoom = TicketKindRoom(data.kind)
            kindRoomSet[ticketKindRoom.id] = ticketKindRoom

            val ticketTypeRoom = TicketTypeRoom(data.type)
            typeRoomSet[ticketTypeRoom.id] = ticketTypeRoom

            val initiatorRoom = AgentRoom(
                data.initiator.id,
                data.initiator.login,
                data.initiator.name,
                data.initiator.surname,
                data.initiator.patronymic,
                data.initiator.birthday,
                data.initiator.phone,
                data.initiator.email,
                data.initiator.avatarUrl,
                data.initiator.avatarSmallUrl,
                data.initiator.avatarParams?.point,
                data.initiator.avatarParams?.size,
                data.initiator.post
            )
            // Initiators and executors share one map, so an agent who is both the initiator and
            // the executor of any tickets is written once.
            agentRoomSet[initiatorRoom.id] = initiatorRoom

            val executorRoom = AgentRoom(
                data.executor.id,
                data.executor.login,
                data.executor.name,
                data.executor.surname,
                data.executor.patronymic,
                data.executor.birthday,
                data.executor.phone,
                data.executor.email,
                data.executor.avatarUrl,
                data.executor.avatarSmallUrl,
                data.executor.avatarParams?.point,
                data.executor.avatarParams?.size,
                data.executor.post
            )
            agentRoomSet[executorRoom.id] = executorRoom

            val counterpartInitiatorRoom = CounterpartRoom(data.counterpartInitiator)
            counterpartRoomSet[counterpartInitiatorRoom.id] = counterpartInitiatorRoom

            createTicketEntity(
                ticketRoom,
                channelRoom,
                statusRoom,
                ticketKindRoom,
                ticketTypeRoom,
                initiatorRoom,
                counterpartInitiatorRoom,
                executorRoom
            )
        }
        // All seven upserts commit together. The ticket rows are written in the same transaction
        // as the reference rows they point to.
        dbService.remoteCache.runInTransaction {
            dbService.remoteCache.ticketDao.insertOrUpdate(tickets)
            dbService.remoteCache.ticketChannelDao.insertOrUpdate(channelRoomSet.values)
            dbService.remoteCache.ticketStatusDao.insertOrUpdate(statusRoomSet.values)
            dbService.remoteCache.ticketKindDao.insertOrUpdate(kindRoomSet.values)
            dbService.remoteCache.ticketTypeDao.insertOrUpdate(typeRoomSet.values)
            dbService.remoteCache.agentDao.insertOrUpdate(agentRoomSet.values)
            dbService.remoteCache.counterpartDao.insertOrUpdate(counterpartRoomSet.values)
        }
        return ticketsEntities
    }

    /**
     * Runs the query, collects the distinct foreign IDs, and loads each reference kind with one
     * lookup, so six lookups are made no matter how many tickets match. Tickets are then assembled
     * in the order the query returned them.
     */
    private suspend fun getTicketsByQuery(query: SimpleSQLiteQuery): List<TicketEntity> {
        val channelRoomSet = LinkedHashMap<String, TicketChannelRoom>()
        val statusRoomSet = LinkedHashMap<String, TicketStatusRoom>()
        val kindRoomSet = LinkedHashMap<String, TicketKindRoom>()
        val typeRoomSet = LinkedHashMap<String, TicketTypeRoom>()
        val agentRoomSet = LinkedHashMap<String, AgentShortEntity>()
        val counterpartRoomSet = LinkedHashMap<String, CounterpartShortEntity>()

        val ticketRooms = dbService.remoteCache.ticketDao.getTickets(query)

        val existedChannelIDs = HashSet<String>()
        val existedStatusIDs = HashSet<String>()
        val existedKindIDs = HashSet<String>()
        val existedTypeIDs = HashSet<String>()
        val existedAgentIDs = HashSet<String>()
        val existedCounterpartIDs = HashSet<String>()

        // Sets remove duplicates, so 100 tickets with the same status produce a single status ID
        // to look up.
        ticketRooms.forEach { room ->
            existedChannelIDs.add(room.channelID)
            existedStatusIDs.add(room.statusID)
            existedKindIDs.add(room.kindID)
            existedTypeIDs.add(room.typeID)
            existedAgentIDs.add(room.initiatorID)
            existedAgentIDs.add(room.executorID)
            existedCounterpartIDs.add(room.counterpartInitiatorID)
        }

        dbService.remoteCache.ticketChannelDao.get(existedChannelIDs.toList()).forEach {
            channelRoomSet[it.id] = it
        }
        dbService.remoteCache.ticketStatusDao.get(existedStatusIDs.toList()).forEach {
            statusRoomSet[it.id] = it
        }
        dbService.remoteCache.ticketKindDao.get(existedKindIDs.toList()).forEach {
            kindRoomSet[it.id] = it
        }
        dbService.remoteCache.ticketTypeDao.get(existedTypeIDs.toList()).forEach {
            typeRoomSet[it.id] = it
        }
        // Agents and counterparts come from their repositories as short entities, not as Room
        // rows.
        agentRepository.getShortAgents(existedAgentIDs).forEach {
            agentRoomSet[it.id] = it
        }
        counterpartRepository.getShortCounterparts(existedCounterpartIDs.toList()).forEach {
            counterpartRoomSet[it.id] = it
        }
        val ticketsEntities = mutableListOf<TicketEntity>()
        // The label lets return@ticketMapping skip just this ticket, like continue. A missing
        // channel, status, kind or type logs the ticket and drops it, while a missing agent or
        // counterpart falls back to an Unknown entity and the ticket is kept.
        ticketRooms.forEach ticketMapping@ { room ->
            val entity = try {
                val channelEntity = TicketChannelEntity(
                    channelRoomSet[room.channelID] ?: throw IllegalStateException(
                        "Ticket channel with id ${room.channelID} is not found"
                    )
                )
                val statusEntity = TicketStatusEntity(
                    statusRoomSet[room.statusID] ?: throw IllegalStateException(
                        "Ticket status with id ${room.statusID} is not found"
                    )
                )
                val kindEntity = TicketKindEntity(
                    kindRoomSet[room.kindID] ?: throw IllegalStateException(
                        "Ticket kind with id ${room.kindID} is not found"
                    )
                )
                val typesEntity = TicketTypeEntity(
                    typeRoomSet[room.typeID] ?: throw IllegalStateException(
                        "Ticket type with id ${room.typeID} is not found"
                    )
                )
                val initiatorEntity = agentRoomSet[room.initiatorID] ?: UnknownAgentEntity()
                val counterpartEntity = counterpartRoomSet[room.counterpartInitiatorID] ?: UnknownCounterpartEntity()
                val executorEntity = agentRoomSet[room.executorID] ?: UnknownAgentEntity()
                TicketEntity(
                    room,
                    channelEntity,
                    statusEntity,
                    kindEntity,
                    typesEntity,
                    initiatorEntity,
                    counterpartEntity,
                    executorEntity
                )
            } catch (e: Exception) {
                LogUtils.w("TicketsRepository", "Failed to create ticket with id ${room.id}")
                return@ticketMapping
            }

            ticketsEntities.add(entity)
        }
        return ticketsEntities
    }

    /**
     * Deletes the cached tickets of the given support line through a single DAO call.
     */
    override suspend fun removeSupportLineTickets(supportLineID: String) {
        dbService.remoteCache.ticketDao.removeBySupportLine(supportLineID)
    }

    /**
     * Reads the counter stored on the cached ticket row, not a count from the server.
     */
    override fun getTicketUnreadCount(ticketID: String): Int {
        return dbService.remoteCache.ticketDao.getTicketUnreadCount(ticketID)
    }

    /**
     * Clears only the stored counter; the unread ticket table is changed separately through
     * removeUnreadTicket.
     */
    override fun resetUnreadCounter(ticketID: String) {
        dbService.remoteCache.ticketDao.resetUnreadCounter(ticketID)
    }

    /**
     * This flag feeds the hasImportantEvents condition in getCurrentUserActiveTicketsFromCache.
     */
    override fun setTicketHasImportantEvents(ticketID: String, hasImportantEvents: Boolean)
    {
        dbService.remoteCache.ticketDao.setHasImportantEvents(ticketID, hasImportantEvents)
    }

    /**
     * Upserts a single unread marker, while loadAndSaveData replaces the whole set. isMy uses the
     * same meaning as the unreadMyTickets check there.
     */
    override fun addUnreadTicket(ticketID: String, isMy: Boolean) {
        dbService.remoteCache.unreadTicketDao
            .insertOrUpdate(UnreadTicketRoom(ticketID, isMy))
    }

    /**
     * Removes the marker for one ticket and leaves the ticket row and its unread counter
     * unchanged.
     */
    override fun removeUnreadTicket(ticketID: String)
    {
        dbService.remoteCache.unreadTicketDao.removeUnreadTicket(ticketID)
    }
}
