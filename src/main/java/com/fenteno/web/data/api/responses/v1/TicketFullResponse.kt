/*
 * Holds a ticket's full data as Gson reads it from the server's JSON, including its nested status,
 * people, files and history objects, with annotated properties taking their values from snake_case
 * keys.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.data.api.requests.v1.TicketAdditionalFieldResponse
import com.fenteno.web.domain.entities.enums.TicketPriority
import com.google.gson.annotations.SerializedName

/**
 * Properties without a SerializedName annotation, such as channel, kind or deadline, are read from
 * keys spelled exactly like the property. All times stay raw strings that this class never parses.
 * The list properties and author are nullable, so callers must handle their absence.
 */
data class TicketFullResponse(
    val id: String,
    @SerializedName("owner_id") val ownerID: String,
    @SerializedName("transaction_id") val transactionID: String,
    @SerializedName("line_id") val supportLineID: String,
    val number: String,
    @SerializedName("creation_time") val creationTime: String,
    @SerializedName("update_time") val updateTime: String?,
    val channel: TicketChannelResponse,
    val status: TicketStatusResponse,
    val kind: TicketKindResponse,
    val type: TicketTypeResponse,
    val initiator: AgentShortResponse,
    @SerializedName("counterpart_initiator") val counterpartInitiator: CounterpartShortResponse,
    val executor: AgentShortResponse,
    val description: String?,
    val summary: String?,
    val priority: TicketPriority?,
    val duration: Int,
    val deadline: String?,
    @SerializedName("is_subscribed") val isSubscribed: Boolean,
    @SerializedName("has_important_events") val hasImportantEvents: Boolean,
    @SerializedName("last_read_time") val lastReadTime: String?,
    @SerializedName("unread_count") val unreadCount: Int,
    val result: String?,
    @SerializedName("fields") val additionalFields: List<TicketAdditionalFieldResponse>?,
    val files: List<TicketFileResponse>?,
    val history: List<TicketHistoryItemResponse>?,
    val author: AgentShortResponse?
)
