/*
 * Describes the JSON body for editing a ticket; Gson turns each property into a key, using the
 * snake_case name from @SerializedName where one is given and the Kotlin property name otherwise.
 */
package com.fenteno.web.data.api.requests.v1

import com.fenteno.web.domain.entities.enums.TicketPriority
import com.google.gson.annotations.SerializedName

/**
 * Only id and transactionID are non-nullable, so every other field may be passed as null.
 */
data class EditTicketRequest(
    val id: String,
    @SerializedName("transaction_id")
    val transactionID: String,
    @SerializedName("channel_id")
    val channelID: String?,
    @SerializedName("status_id")
    val statusID: String?,
    @SerializedName("executor_id")
    val executorID: String?,
    @SerializedName("kind_id")
    val kindID: String?,
    @SerializedName("type_id")
    val typeID: String?,
    val summary: String?,
    val description: String?,
    val duration: Int?,
    val result: String?,
    val priority: TicketPriority?,
    val deadline: String?,
    @SerializedName("additional_fields")
    val additionalFields: List<TicketAdditionalFieldResponse>?
)
