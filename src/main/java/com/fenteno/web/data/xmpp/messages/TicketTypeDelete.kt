/*
 * Reads a ticket-type deletion notice from an incoming message's "fenteno" extension, keeping only
 * its uid and type ID. Both are read during construction, so a missing uid or
 * service_request_type_id element throws, and timestamp holds local construction time.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketTypeDelete(message: Message) : FentenoXmppExt {
    companion object {
        const val type = "service-request-type"
        const val subtype = "delete"
    }

    /**
     * Throws when the message has no StandardExtensionElement "fenteno" in jabber:client.
     */
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = System.currentTimeMillis()
    val uid: String = ext.getFirstElement("uid").text
    val ticketTypeID: String = ext.getFirstElement("service_request_type_id").text
}
