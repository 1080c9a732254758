/*
 * A plain id and value pair, serialized with no renamed keys.
 */
package com.fenteno.web.data.api.requests.v1

data class TicketAdditionalFieldResponse(
    val id: String,
    val value: String
)
