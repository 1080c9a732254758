/*
 * Gson body marking a ticket read, sending ticketID as ticket_id and the at string unchanged.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class MarkTicketAsReadRequest(
    @SerializedName("ticket_id")
    val ticketID: String,
    val at: String,
)
