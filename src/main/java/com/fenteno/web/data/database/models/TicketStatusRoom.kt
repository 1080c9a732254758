/*
 * Holds one ticket status, with two sets of next-status IDs, as a flat record built from an API
 * response or a domain data object. Both constructors run the empty primary constructor first and
 * then overwrite the defaults. equals and hashCode cover the same seven fields, and the ID
 * collections are sets, so order and repeats do not affect either.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.TicketStatusResponse
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData

class TicketStatusRoom(): BaseRoom() {
    var id: String = ""
    var ownerID: String = ""
    var name: String = ""
    var nextStatusesIDs: HashSet<String> = hashSetOf()
    var nextStatusesForReceiverIDs: HashSet<String> = hashSetOf()
    var type: String? = null
    var isDeleted: Boolean = false

    constructor(ticketStatus: TicketStatusResponse): this() {
        id = ticketStatus.id
        ownerID = ticketStatus.ownerID
        name = ticketStatus.name
        type = ticketStatus.type
        // A null list in the response becomes an empty set, so neither next-status field is ever
        // null.
        nextStatusesIDs = ticketStatus.nextStatusesIDs?.toHashSet()?:hashSetOf()
        nextStatusesForReceiverIDs = ticketStatus.nextStatusesForReceiverIDs?.toHashSet()?:hashSetOf()
        isDeleted = ticketStatus.isDeleted
    }
    constructor(data: TicketStatusData): this() {
        id = data.id
        ownerID = data.ownerID
        name = data.name
        type = data.type
        // The data object's nextStatusIDs and nextStatusIDsForReceiver are added into the fresh
        // empty sets created by the primary constructor.
        nextStatusesIDs.addAll(data.nextStatusIDs)
        nextStatusesForReceiverIDs.addAll(data.nextStatusIDsForReceiver)
        isDeleted = data.isDeleted
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a TicketStatusRoom.
        if (TicketStatusRoom::class.java != other?.javaClass) return false

        other as TicketStatusRoom

        if (id != other.id) return false
        if (ownerID != other.ownerID) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (nextStatusesIDs != other.nextStatusesIDs) return false
        if (nextStatusesForReceiverIDs != other.nextStatusesForReceiverIDs) return false
        if (isDeleted != other.isDeleted) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ownerID.hashCode()
        result = 31 * result + name.hashCode()
        // A null type contributes 0 to the hash, and equals treats two null types as equal, which
        // keeps the two methods consistent.
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + nextStatusesIDs.hashCode()
        result = 31 * result + nextStatusesForReceiverIDs.hashCode()
        result = 31 * result + isDeleted.hashCode()
        return result
    }
}
