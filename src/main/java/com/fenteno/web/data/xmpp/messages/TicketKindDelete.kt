/*
 * Reads the ids of a deleted service kind from the fenteno extension; a missing uid or
 * service_kind_id element throws during construction.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindDelete (message: Message) : FentenoXmppExt {

    companion object {
        const val type = "service-kind"
        const val subtype = "delete"
    }

    private val ext = message.getExtension(
        "fenteno",
        "jabber:client"
    ) as StandardExtensionElement

    /**
     * Nothing sets this from the message, so it keeps the local time in milliseconds at which the
     * object was built.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid = ext.getFirstElement("uid").text
    val ticketKindID = ext.getFirstElement("service_kind_id").text

}
