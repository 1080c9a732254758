/*
 * Wraps a stored ticket type row and copies its additional fields into AdditionalField values.
 * Equality and hash compare all five fields, the private ownerID included.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.TicketTypeRoom

class TicketTypeEntity(ticketType: TicketTypeRoom) {
    val id = ticketType.id
    private val ownerID = ticketType.ownerID
    val name = ticketType.name
    /**
     * Mapping into the data class makes list equality compare each field's values in order, rather
     * than comparing the row objects.
     */
    val additionalFields = ticketType.additionalFields.map { AdditionalField(it.id, it.name, it.hint, it.isVisible) }
    val isDeleted = ticketType.isDeleted

    data class AdditionalField(val id: String, val name: String, val hint: String, val isVisible: Boolean)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketTypeEntity) return false
        if (id != other.id) return false
        if (ownerID != other.ownerID) return false
        if (name != other.name) return false
        if (additionalFields != other.additionalFields) return false
        if (isDeleted != other.isDeleted) return false
        return true
    }

    /**
     * Mirrors equals field for field, in the same order.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ownerID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + additionalFields.hashCode()
        result = 31 * result + isDeleted.hashCode()
        return result
    }
}
