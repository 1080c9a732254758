/*
 * Reads a new request type and its extra field definitions. The scalar fields come from property
 * initializers, and the init block runs after them to map each item child into a
 * TicketAdditionalField.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.TicketAdditionalField
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketTypeAdd (message: Message) : FentenoXmppExt {

    companion object {
        const val type = "service-request-type"
        const val subtype = "add"
    }

    private val ext = message.getExtension(
        "fenteno",
        "jabber:client"
    ) as StandardExtensionElement

    override var timestamp: Long = System.currentTimeMillis()
    val uid = ext.getFirstElement("uid").text
    val ticketTypeID = ext.getFirstElement("service_request_type_id").text
    val ownerID = ext.getFirstElement("owner_id").text
    val name = ext.getFirstElement("name").text
    val additionalFields: List<TicketAdditionalField>

    init {
        // Throws if additional_fields_params is absent.
        val ticketAdditionalFields = ext.getFirstElement("additional_fields_params")
            .getElements("item")

        // Each item yields one field in document order, and no items gives an empty list.
        additionalFields = ticketAdditionalFields.map {
            val fieldID = it.getFirstElement("field_id").text
            val fieldName = it.getFirstElement("field_name").text
            // A missing field_hint element throws; if the element's text is null, the hint becomes
            // an empty string.
            val fieldHint = it.getFirstElement("field_hint").text ?: ""
            // An absent field_visible counts as hidden; "True" gives true and any other text gives
            // false.
            val visible = it.getFirstElement("field_visible")?.text?.toBoolean() ?: false

            TicketAdditionalField(fieldID, fieldName, fieldHint, visible)
        }
    }

}
