/*
 * Holds one additional-field value of a ticket, filled either from an API field response or from
 * plain strings. Both constructors build the key from the ticket id and the field id.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.requests.v1.TicketAdditionalFieldResponse

class TicketAdditionalFieldValueRoom() : BaseRoom() {
    var key: String = ""
    var ticketID: String = ""
    var fieldID: String = ""
    var value: String = ""

    constructor(
        ticketID: String,
        additionalField: TicketAdditionalFieldResponse
    ) : this() {
        this.ticketID = ticketID
        this.fieldID = additionalField.id
        this.value = additionalField.value
        // This runs after fieldID is assigned, so the key uses the response's id; for example,
        // ticket "t1" and field "f7" give "t1-f7".
        this.key = "$ticketID-$fieldID"
    }

    constructor(
        ticketID: String,
        fieldID: String,
        value: String
    ) : this() {
        this.ticketID = ticketID
        this.fieldID = fieldID
        this.value = value
        this.key = "$ticketID-$fieldID"
    }
}
