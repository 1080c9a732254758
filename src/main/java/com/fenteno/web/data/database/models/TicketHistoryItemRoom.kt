/*
 * Row for one change in a ticket's history, built either from an API history item or from separate
 * values. Both constructors parse changeTime with one fixed pattern to fill changeTimeMillis, and
 * they throw if that parse gives null. Only the response constructor builds a fallback primary
 * key. The status is always supplied by the caller.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.TicketHistoryItemResponse
import com.fenteno.web.utils.toDateTime

class TicketHistoryItemRoom() : BaseRoom() {
    var primaryKey: String = ""
    var ticketID: String = ""
    var authorID: String = ""
    var type: String = ""
    var changeTime: String = ""
    var transactionID: String = ""
    var previousTransactionID: String = ""
    var status: String = ""
    var changedTextField: String? = null
    var changeTimeMillis: Long = 0
    var oldValue: String? = null
    var newValue: String? = null


    constructor(
        ticketID: String,
        status: String,
        response: TicketHistoryItemResponse
    ) : this() {
        // If the response id is empty or all zeros, the key is built from the ticket id,
        // changeTime, type and changedField. In that template a null type or changedField is
        // written as the text "null".
        this.primaryKey = if (response.id.isNotEmpty() && response.id != "00000000-0000-0000-0000-000000000000") {
            response.id
        } else {
            "${ticketID}-${response.changeTime}-${response.type}-${response.changedField}"
        }
        this.ticketID = ticketID
        this.authorID = response.authorID
        // Stores the enum name, or "" when type is null, whereas changedTextField stays null when
        // changedField is null.
        this.type = response.type?.name ?: ""
        this.changedTextField = response.changedField?.name
        this.changeTime = response.changeTime

        // changeTime must match this pattern, which has six fractional-second digits and a zone
        // offset. If toDateTime returns null, the !! throws and the row is never built.
        val changeDateTime = response.changeTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!

        // Holds the parsed instant as epoch milliseconds next to the raw changeTime string.
        this.changeTimeMillis = changeDateTime.millis
        this.oldValue = response.oldValue
        this.newValue = response.newValue
        this.transactionID = response.transactionID
        this.previousTransactionID = response.previousTransactionID
        this.status = status
    }

    /**
     * Uses primaryID exactly as given, with no fallback key, but it still needs changeTime to
     * parse with the same pattern.
     */
    constructor(
        primaryID: String,
        ticketID: String,
        authorID: String,
        type: String,
        changedTextField: String?,
        changeTime: String,
        oldValue: String?,
        newValue: String?,
        transactionID: String,
        previousTransactionID: String,
        status: String
    ) : this() {
        this.primaryKey = primaryID
        this.ticketID = ticketID
        this.authorID = authorID
        this.type = type
        this.changedTextField = changedTextField
        this.changeTime = changeTime

        val changeDateTime = changeTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!

        this.changeTimeMillis = changeDateTime.millis
        this.oldValue = oldValue
        this.newValue = newValue
        this.transactionID = transactionID
        this.previousTransactionID = previousTransactionID
        this.status = status
    }

}
