/*
 * Wraps a stored ticket status row in read-only fields and turns the type text into the Type enum.
 * Equality and hash cover all seven values, the private ownerID included. Two entities built from
 * rows with equal values therefore compare equal.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketStatusRoom

class TicketStatusEntity(ticketStatus: TicketStatusRoom) {
    val id = ticketStatus.id
    private val ownerID = ticketStatus.ownerID
    val name = ticketStatus.name
    val type = Type.fromName(ticketStatus.type)
    val nextStatusesIDs: Set<String> = ticketStatus.nextStatusesIDs
    val nextStatusesForReceiverIDs: Set<String> = ticketStatus.nextStatusesForReceiverIDs
    val isDeleted = ticketStatus.isDeleted

    enum class Type {
        NEW, WORK, VALIDATION, CONFIRMED, REJECTED, CANCELLED, SUSPENDED, FINISHED, UNKNOWN;

        companion object {
            /**
             * Matches constant names exactly and case-sensitively. A null name, or one matching no
             * constant such as "new", gives UNKNOWN.
             */
            fun fromName(name: String?) = values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }

    /**
     * Equality is by value over the same seven fields, so the class behaves like a data class even
     * though it is built from a row.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketStatusEntity) return false
        if (id != other.id) return false
        if (ownerID != other.ownerID) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (nextStatusesIDs != other.nextStatusesIDs) return false
        if (nextStatusesForReceiverIDs != other.nextStatusesForReceiverIDs) return false
        if (isDeleted != other.isDeleted) return false
        return true
    }

    /**
     * Combines the same fields in the same order as equals, multiplying by 31 at each step.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ownerID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + nextStatusesIDs.hashCode()
        result = 31 * result + nextStatusesForReceiverIDs.hashCode()
        result = 31 * result + isDeleted.hashCode()
        return result
    }
}
