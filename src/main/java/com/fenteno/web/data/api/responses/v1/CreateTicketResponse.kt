/*
 * Holds a ticket-creation reply; Gson reads the JSON key transaction_id into transactionID.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class CreateTicketResponse(
    val id: String,
    val number: String,
    @SerializedName("transaction_id")
    val transactionID: String
)
