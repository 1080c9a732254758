/*
 * Stores a ticket as a flat record of strings, numbers and flags, filled from a list-level API
 * response, a full API response, a domain data object or explicit values. The response
 * constructors reduce the nested channel, status, kind, type, initiator, counterpart initiator and
 * executor objects to their id. Every constructor except the explicit one turns the creation and
 * update time strings into epoch milliseconds through toDateTime. Each constructor runs the empty
 * primary constructor first, so any field it does not set keeps its default.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.TicketFullResponse
import com.fenteno.web.data.api.responses.v1.TicketResponse
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.utils.toDateTime

class TicketRoom(): BaseRoom()  {
    var id: String = ""
    var ownerID: String = ""
    var transactionID: String = ""
    var supportLineID: String = ""
    var number: String = ""
    var channelID: String = ""
    var statusID: String = ""
    var kindID: String = ""
    var typeID: String = ""
    var initiatorID: String = ""
    var counterpartInitiatorID: String = ""
    var executorID: String = ""
    /**
     * Epoch milliseconds, with 0 as the fallback whenever the time is absent or toDateTime yields
     * null; updateTime follows the same rule.
     */
    var creationTime: Long = 0
    var updateTime: Long = 0
    /**
     * Left null by the TicketResponse constructor; only the full-response, explicit and TicketData
     * constructors set it.
     */
    var authorID: String? = null
    var description: String? = null
    var summary: String? = null
    var priority: String? = null
    var duration: Int = 0
    var deadline: String? = null
    /**
     * Set only by the full-response, explicit and TicketData constructors, so a ticket built from
     * a TicketResponse always has a null result.
     */
    var result: String? = null
    var isSubscribed: Boolean = false
    var hasImportantEvents: Boolean = false
    var lastReadTime: String? = null
    var unreadCount: Int = 0

    constructor(ticket: TicketResponse): this() {
        id = ticket.id
        ownerID = ticket.ownerID
        transactionID = ticket.transactionID
        supportLineID = ticket.supportLineID
        number = ticket.number
        // The creation time is read without a null check, while the update time uses ?. and may be
        // missing; in both cases a null from toDateTime stores 0, so a ticket with no update time
        // gets updateTime 0. The same pattern string appears in three constructors and must stay
        // identical there for the stored milliseconds to be comparable.
        creationTime = ticket.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis?:0
        updateTime = ticket.updateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis?:0
        channelID = ticket.channel.id
        statusID = ticket.status.id
        kindID = ticket.kind.id
        typeID = ticket.type.id
        initiatorID = ticket.initiator.id
        counterpartInitiatorID = ticket.counterpartInitiator.id
        executorID = ticket.executor.id
        description = ticket.description
        summary = ticket.summary
        // Only the priority's name is kept, or null when the response has no priority.
        priority = ticket.priority?.name
        duration = ticket.duration
        deadline = ticket.deadline
        isSubscribed = ticket.isSubscribed
        hasImportantEvents = ticket.hasImportantEvents
        lastReadTime = ticket.lastReadTime
        unreadCount = ticket.unreadCount
    }

    /**
     * Same mapping as the TicketResponse constructor, plus authorID taken from an optional author
     * and the result text.
     */
    constructor(fullTicket: TicketFullResponse): this() {
        id = fullTicket.id
        ownerID = fullTicket.ownerID
        transactionID = fullTicket.transactionID
        supportLineID = fullTicket.supportLineID
        number = fullTicket.number
        creationTime = fullTicket.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis?:0
        updateTime = fullTicket.updateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis?:0
        channelID = fullTicket.channel.id
        statusID = fullTicket.status.id
        kindID = fullTicket.kind.id
        typeID = fullTicket.type.id
        initiatorID = fullTicket.initiator.id
        counterpartInitiatorID = fullTicket.counterpartInitiator.id
        executorID = fullTicket.executor.id
        authorID = fullTicket.author?.id
        description = fullTicket.description
        summary = fullTicket.summary
        priority = fullTicket.priority?.name
        duration = fullTicket.duration
        deadline = fullTicket.deadline
        result = fullTicket.result
        isSubscribed = fullTicket.isSubscribed
        hasImportantEvents = fullTicket.hasImportantEvents
        lastReadTime = fullTicket.lastReadTime
        unreadCount = fullTicket.unreadCount
    }

    /**
     * Takes times already in milliseconds and stores them unchanged; authorID must be non-null
     * here although the field itself allows null.
     */
    constructor(
        ticketID: String,
        ownerID: String,
        transactionID: String,
        supportLineID: String,
        number: String,
        creationTime: Long,
        updateTime: Long,
        channelID: String,
        statusID: String,
        kindID: String,
        typeID: String,
        initiatorID: String,
        counterpartInitiatorID: String,
        executorID: String,
        authorID: String,
        description: String?,
        summary: String?,
        priority: String?,
        duration: Int,
        deadline: String?,
        result: String?,
        isSubscribed: Boolean,
        hasImportantEvents: Boolean,
        lastReadTime: String?,
        unreadCount: Int
    ): this() {
        this.id = ticketID
        this.ownerID = ownerID
        this.transactionID = transactionID
        this.supportLineID = supportLineID
        this.number = number
        this.creationTime = creationTime
        this.updateTime = updateTime
        this.channelID = channelID
        this.statusID = statusID
        this.kindID = kindID
        this.typeID = typeID
        this.initiatorID = initiatorID
        this.counterpartInitiatorID = counterpartInitiatorID
        this.executorID = executorID
        this.authorID = authorID
        this.description = description
        this.summary = summary
        this.priority = priority
        this.duration = duration
        this.deadline = deadline
        this.result = result
        this.isSubscribed = isSubscribed
        this.hasImportantEvents = hasImportantEvents
        this.lastReadTime = lastReadTime
        this.unreadCount = unreadCount
    }
    /**
     * The data object already holds flat IDs, so only the two time strings need conversion, using
     * the same pattern and 0 fallback as the response constructors.
     */
    constructor(ticketData: TicketData): this() {
        this.id = ticketData.id
        this.ownerID = ticketData.ownerID
        this.transactionID = ticketData.transactionID
        this.supportLineID = ticketData.supportLineID
        this.number = ticketData.number
        this.creationTime = ticketData.creationTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis?:0
        this.updateTime = ticketData.updateTime?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis?:0
        this.channelID = ticketData.channelID
        this.statusID = ticketData.statusID
        this.kindID = ticketData.kindID
        this.typeID = ticketData.typeID
        this.initiatorID = ticketData.initiatorID
        this.counterpartInitiatorID = ticketData.counterpartInitiatorID
        this.executorID = ticketData.executorID
        this.authorID = ticketData.authorID
        this.description = ticketData.description
        this.summary = ticketData.summary
        // Copied as given, whereas the response constructors store the priority's name.
        this.priority = ticketData.priority
        this.duration = ticketData.duration
        this.deadline = ticketData.deadline
        this.result = ticketData.result
        this.isSubscribed = ticketData.isSubscribed
        this.hasImportantEvents = ticketData.hasImportantEvents
        this.lastReadTime = ticketData.lastReadTime
        this.unreadCount = ticketData.unreadCount
    }
}
