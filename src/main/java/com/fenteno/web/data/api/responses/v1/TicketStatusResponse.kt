/*
 * Converts a deserialized ticket status payload into TicketStatusData, turning its optional
 * next-status id lists into sets.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.google.gson.annotations.SerializedName

data class TicketStatusResponse(
    val id: String,
    @SerializedName("owner_id") val ownerID: String,
    val name: String,
    val type: String?,
    @SerializedName("next_statuses") val nextStatusesIDs: List<String>?,
    @SerializedName("next_statuses_for_receiver") val nextStatusesForReceiverIDs: List<String>?,
    @SerializedName("is_deleted") val isDeleted: Boolean
) {
    /**
     * Missing next-status lists become empty sets and duplicate ids collapse; arguments are
     * positional, so they rely on TicketStatusData's parameter order.
     */
    fun toDataObject() = TicketStatusData(
        id, ownerID, name, type,
        nextStatusesIDs?.toHashSet() ?: setOf(), nextStatusesForReceiverIDs?.toHashSet() ?: setOf(),
        isDeleted
    )
}
