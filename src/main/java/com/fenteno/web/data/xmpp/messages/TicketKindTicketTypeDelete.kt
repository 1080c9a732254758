/*
 * Reads the same four ids as the add message, each required, so a missing element throws while the
 * object is built.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindTicketTypeDelete (message: Message) : FentenoXmppExt {

    companion object {
        const val type = "service-request-type-in-service-kind"
        const val subtype = "delete"
    }

    private val ext = message.getExtension(
        "fenteno",
        "jabber:client"
    ) as StandardExtensionElement

    /**
     * Stays the local build time in milliseconds, because nothing here reads a time from the
     * message.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid = ext.getFirstElement("uid").text
    val ownerID = ext.getFirstElement("owner_id").text
    val ticketKindID = ext.getFirstElement("service_kind_id").text
    val ticketTypeID = ext.getFirstElement("service_request_type_id").text

}
