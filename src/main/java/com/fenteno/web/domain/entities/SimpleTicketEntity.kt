/*
 * Builds a read-only ticket summary from a stored TicketRoom row. It parses the timestamps and the
 * priority and exposes the ticket id as the chat object id.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketRoom
import org.joda.time.DateTime

open class SimpleTicketEntity(ticket: TicketRoom) : IChatEntity {
    val id = ticket.id

    val ownerID = ticket.ownerID

    val transactionID = ticket.transactionID

    val supportLineID = ticket.supportLineID

    val number = ticket.number

    /**
     * Values of zero or less count as unset and become null. For example, 0 gives null and 1000
     * gives a DateTime one second after the epoch.
     */
    val creationTime = if (ticket.creationTime > 0) DateTime(ticket.creationTime) else null

    val updateTime = if (ticket.updateTime > 0) DateTime(ticket.updateTime) else null

    val description = ticket.description

    val summary = ticket.summary

    val priority = Priority.fromName(ticket.priority)

    val duration = ticket.duration

    val deadline = ticket.deadline

    val isSubscribed = ticket.isSubscribed

    val hasImportantEvents = ticket.hasImportantEvents

    val unreadCount = ticket.unreadCount

    enum class Priority {
        LOW, STANDARD, HIGH, UNKNOWN;

        companion object {
            /**
             * The match is exact and case-sensitive. Null or an unlisted name such as "low" falls
             * back to UNKNOWN instead of throwing.
             */
            fun fromName(name: String?) = values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }

    //region interface methods implementation

    override val chatObjectID = id
    //endregion interface methods implementation
}
