/*
 * Carries a ticket kind as Gson reads it from JSON and converts it into the domain TicketKindData,
 * turning both ID lists into sets.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.google.gson.annotations.SerializedName

data class TicketKindResponse(
    val id: String,

    @SerializedName("owner_id")
    val ownerID: String,

    val name: String,

    val description: String,

    @SerializedName("is_deleted")
    val isDeleted: Boolean,

    @SerializedName("types")
    val typeIDs: List<String>?,

    @SerializedName("lines")
    val supportLineIDs: List<String>?
) {
    /**
     * A null types or lines list becomes an empty set, and duplicate IDs collapse, so ["a","a"]
     * yields {"a"}.
     */
    fun toDataObject(): TicketKindData {
        return TicketKindData(
            id = id,
            ownerID = ownerID,
            name = name,
            description = description,
            isDeleted = isDeleted,
            typeIDs = typeIDs?.toHashSet() ?: emptySet(),
            supportLineIDs = supportLineIDs?.toHashSet() ?: emptySet()
        )
    }
}
