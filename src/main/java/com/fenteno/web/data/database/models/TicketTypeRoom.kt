package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.TicketTypeResponse
import com.fenteno.web.data.xmpp.models.TicketAdditionalField
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData

/**
 * Room model of a ticket type. The additional fields are kept in one column as JSON, through
 * TicketAdditionalFieldsToStringConverter.
 */
class TicketTypeRoom() : BaseRoom() {
    var id: String = ""
    var ownerID: String = ""
    var name: String = ""
    var additionalFields: List<AdditionalField> = emptyList()
    var isDeleted: Boolean = false

    constructor(response: TicketTypeResponse) : this() {
        id = response.id
        ownerID = response.ownerID
        name = response.name
        // A null list from the response becomes an empty one.
        additionalFields = response.additionalFields?.map {
            AdditionalField(it.id, it.name, it.hint, it.isVisible)
        } ?: emptyList()
        isDeleted = response.isDeleted
    }

    constructor(data: TicketTypeData) : this() {
        id = data.id
        ownerID = data.ownerID
        name = data.name
        additionalFields = data.additionalFields.map {
            AdditionalField(it.id, it.name, it.hint, it.isVisible)
        }
        isDeleted = data.isDeleted
    }

    constructor(
        id: String,
        ownerID: String,
        name: String,
        additionalFields: List<TicketAdditionalField>,
        isDeleted: Boolean
    ) : this() {
        this.id = id
        this.ownerID = ownerID
        this.name = name
        this.additionalFields = additionalFields.map {
            AdditionalField(it.id, it.name, it.hint, it.isVisible)
        }
        this.isDeleted = isDeleted
    }

    /**
     * One additional field of the type; Gson writes and reads it by these property names.
     */
    class AdditionalField(val id: String, val name: String, val hint: String, val isVisible: Boolean)
}
