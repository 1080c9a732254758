/*
 * Decodes ticket catalogue lists plus two unread lists of strings; only the four catalogue lists
 * are nullable, so callers must handle them missing.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TicketDataResponse(
    val channels: List<TicketChannelResponse>?,
    val kinds: List<TicketKindResponse>?,
    val statuses: List<TicketStatusResponse>?,
    val types: List<TicketTypeResponse>?,
    @SerializedName("unread_tickets") val unreadTickets: List<String>,
    @SerializedName("unread_my_tickets") val unreadMyTickets: List<String>
)
