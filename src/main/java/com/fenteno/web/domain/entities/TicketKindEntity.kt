/*
 * Copies a stored ticket kind into a domain object that exposes its id, name, deletion flag and
 * linked type and support-line IDs, and compares kinds by value over every copied field.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketKindRoom

class TicketKindEntity(
    ticketKind: TicketKindRoom
) {
    val id = ticketKind.id
    /**
     * This field is private, but it still takes part in equals and hashCode, as description does.
     */
    private val ownerID = ticketKind.ownerID
    val name = ticketKind.name
    private val description = ticketKind.description
    val isDeleted = ticketKind.isDeleted
    val typeIDs = ticketKind.typeIDs
    val supportLineIDs = ticketKind.supportLineIDs

    /**
     * Two kinds with the same id still differ if any other field, such as name or isDeleted,
     * differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketKindEntity) return false
        if (id != other.id) return false
        if (ownerID != other.ownerID) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (isDeleted != other.isDeleted) return false
        if (typeIDs != other.typeIDs) return false
        if (supportLineIDs != other.supportLineIDs) return false
        return true
    }

    /**
     * Folds the same seven fields in the same order as equals with a multiplier of 31, so equal
     * kinds produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ownerID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + isDeleted.hashCode()
        result = 31 * result + typeIDs.hashCode()
        result = 31 * result + supportLineIDs.hashCode()
        return result
    }
}
