/*
 * Gson-mapped error body carrying the optional list of error codes.
 */
package com.fenteno.web.data.api.responses.errors

import com.google.gson.annotations.SerializedName

data class TicketErrorResponse(
    @SerializedName("error_codes")
    val errorCodes: List<String>?
)
