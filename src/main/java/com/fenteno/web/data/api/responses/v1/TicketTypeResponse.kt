/*
 * Holds a ticket type as Gson reads it from the API, and toDataObject turns it into the domain
 * TicketTypeData.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.google.gson.annotations.SerializedName

data class TicketTypeResponse(
    val id: String,
    @SerializedName("owner_id") val ownerID: String,
    val name: String,
    @SerializedName("additional_fields") val additionalFields: List<TicketAdditionalFieldResponse>?,
    @SerializedName("is_deleted") val isDeleted: Boolean
)
{
    fun toDataObject() = TicketTypeData(
        id = id,
        ownerID = ownerID,
        name = name,
        additionalFields = additionalFields?.map {
            TicketTypeData.AdditionalField(it.id, it.name, it.hint, it.isVisible)
        } ?: listOf(),
        isDeleted = isDeleted
    )
}
