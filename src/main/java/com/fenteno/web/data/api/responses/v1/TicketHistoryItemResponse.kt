/*
 * Holds one entry of a ticket's change history as Gson reads it from JSON, mapping snake_case keys
 * to Kotlin property names through SerializedName.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.data.api.enums.TicketHistoryItemType
import com.fenteno.web.data.api.enums.TicketHistoryTextField
import com.google.gson.annotations.SerializedName

/**
 * changeTime is kept as an unparsed string, and type, changedField, oldValue and newValue may each
 * be null.
 */
data class TicketHistoryItemResponse(
    val id: String,

    @SerializedName("author_id")
    val authorID: String,

    val type: TicketHistoryItemType?,

    @SerializedName("changed_field")
    val changedField: TicketHistoryTextField?,

    @SerializedName("change_time")
    val changeTime: String,

    @SerializedName("old_value")
    val oldValue: String?,

    @SerializedName("new_value")
    val newValue: String?,

    @SerializedName("transaction_id")
    val transactionID: String,

    @SerializedName("previous_transaction_id")
    val previousTransactionID: String
)
