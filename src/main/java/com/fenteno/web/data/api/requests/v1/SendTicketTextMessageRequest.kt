/*
 * Body for a ticket text message; only ticketID gets a renamed JSON key, ticket_id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class SendTicketTextMessageRequest(
    val id: String,
    @SerializedName("ticket_id") val ticketID: String,
    val message: String
)
