/*
 * Parses a ticket-type update from an incoming message's "fenteno" extension into IDs, a name and
 * a list of additional fields. Each property is read during construction in declaration order, so
 * a missing required element throws before the object exists, and timestamp holds local
 * construction time.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.TicketAdditionalField
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketTypeUpdate(message: Message) : FentenoXmppExt {
    companion object {
        const val type = "service-request-type"
        const val subtype = "update"
    }

    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = System.currentTimeMillis()

    val uid: String = ext.getFirstElement("uid").text
    val ticketTypeID: String = ext.getFirstElement("service_request_type_id").text
    val ownerID: String = ext.getFirstElement("owner_id").text
    val name: String = ext.getFirstElement("name").text
    /**
     * Each <item> under additional_fields_params becomes one field, in document order, and no
     * items give an empty list.
     */
    val additionalFields: List<TicketAdditionalField> = ext.getFirstElement("additional_fields_params")
        .getElements("item")
        .map {
            val fieldId = it.getFirstElement("field_id").text
            val fieldName = it.getFirstElement("field_name").text
            // A missing field_hint element throws, but null hint text becomes "".
            val fieldHint = it.getFirstElement("field_hint").text ?: ""
            // A missing field_visible gives false, and only "true" in any letter case gives true.
            val fieldVisible = it.getFirstElement("field_visible")?.text?.toBoolean() ?: false
            TicketAdditionalField(fieldId, fieldName, fieldHint, fieldVisible)
        }
}
