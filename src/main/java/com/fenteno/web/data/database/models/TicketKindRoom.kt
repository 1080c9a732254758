/*
 * Holds one ticket kind as a flat record built from an API response, a domain data object or
 * explicit values, with BaseRoom as its base. All three secondary constructors first run the empty
 * primary constructor, so every field starts at its default and is then overwritten. The ID
 * collections are kept as sets, so repeated IDs collapse and equality ignores their order.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.TicketKindResponse
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData

class TicketKindRoom(): BaseRoom() {
    var id: String = ""
    var ownerID: String = ""
    var name: String = ""
    var description: String = ""
    /**
     * Each instance gets its own empty set from the primary constructor, which is why the data and
     * explicit constructors can add into it directly instead of replacing it.
     */
    var typeIDs: HashSet<String> = hashSetOf()
    var supportLineIDs: HashSet<String> = hashSetOf()
    var isDeleted: Boolean = false
    constructor(ticketKind: TicketKindResponse): this() {
        id = ticketKind.id
        ownerID = ticketKind.ownerID
        name = ticketKind.name
        description = ticketKind.description
        isDeleted = ticketKind.isDeleted
        // A null list from the response becomes an empty set, so the field is never null; a list
        // such as [a, a, b] is stored as {a, b}.
        typeIDs = ticketKind.typeIDs?.toHashSet()?:hashSetOf()
        supportLineIDs = ticketKind.supportLineIDs?.toHashSet()?:hashSetOf()
    }

    constructor(data: TicketKindData): this() {
        id = data.id
        ownerID = data.ownerID
        name = data.name
        description = data.description
        isDeleted = data.isDeleted
        typeIDs.addAll(data.typeIDs)
        supportLineIDs.addAll(data.supportLineIDs)
    }
    constructor(
        ticketKindID: String,
        ownerID: String,
        name: String,
        description: String,
        isDeleted: Boolean,
        typeIDs: HashSet<String>?,
        supportLineIDs: HashSet<String>?
    ): this() {
        this.id = ticketKindID
        this.ownerID = ownerID
        this.name = name
        this.description = description
        this.isDeleted = isDeleted
        typeIDs?.let { this.typeIDs.addAll(it) }
        supportLineIDs?.let { this.supportLineIDs.addAll(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals a
        // TicketKindRoom even when every field matches.
        if (TicketKindRoom::class.java != other?.javaClass) return false

        other as TicketKindRoom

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
     * Folds the same seven fields that equals compares, so equal objects get equal hashes; because
     * every field is a var, changing one after the object is put in a hash-based collection
     * changes its hash.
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
