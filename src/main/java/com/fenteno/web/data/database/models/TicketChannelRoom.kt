/*
 * Ticket channel row copied field by field from an API response or from a domain data object. It
 * overrides equals and hashCode over all six fields, so rows built from different sources compare
 * equal when their contents match.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.TicketChannelResponse
import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData

class TicketChannelRoom() : BaseRoom() {
    var id = ""
    var ownerID = ""
    var name = ""
    var type: String? = null
    var isDefault = false
    var isDeleted = false

    constructor(
        ticketChannel: TicketChannelResponse
    ) : this() {
        id = ticketChannel.id
        ownerID = ticketChannel.ownerID
        name = ticketChannel.name
        type = ticketChannel.type
        isDefault = ticketChannel.isDefault
        isDeleted = ticketChannel.isDeleted
    }

    constructor(
        data: TicketChannelData
    ) : this() {
        id = data.id
        ownerID = data.ownerID
        name = data.name
        type = data.type
        isDefault = data.isDefault
        isDeleted = data.isDeleted
    }

    /**
     * Two rows are equal only when all six fields match and both have exactly the same runtime
     * class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // If other is null, other?.javaClass is null, so the class check fails and the method
        // returns false.
        if (javaClass != other?.javaClass) return false

        other as TicketChannelRoom

        if (id != other.id) return false
        if (ownerID != other.ownerID) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (isDefault != other.isDefault) return false
        if (isDeleted != other.isDeleted) return false

        return true
    }

    /**
     * Combines the same six fields in the same order as equals, using a multiplier of 31, so equal
     * rows hash alike. A null type adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ownerID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + isDefault.hashCode()
        result = 31 * result + isDeleted.hashCode()
        return result
    }
}
