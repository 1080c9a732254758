/*
 * Decodes a ticket channel from JSON and converts it into the domain TicketChannelData.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.google.gson.annotations.SerializedName

data class TicketChannelResponse(
    val id: String,
    @SerializedName("owner_id") val ownerID: String,
    val name: String,
    val type: String?,
    @SerializedName("is_default") val isDefault: Boolean,
    @SerializedName("is_deleted") val isDeleted: Boolean,
) {
    /**
     * Arguments are positional, so reordering either constructor could silently swap the
     * same-typed string fields.
     */
    fun toDataObject() = TicketChannelData(id, ownerID, name, type, isDefault, isDeleted)
}
