/*
 * Reply to a ticket edit, holding the ticket id and the transaction_id value, decoded by Gson.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class EditTicketResponse(
    val id: String,
    @SerializedName("transaction_id")
    val transactionID: String
)
