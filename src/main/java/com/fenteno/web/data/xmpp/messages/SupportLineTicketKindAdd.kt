/*
 * Reads an add event that links a service kind to a support-line kind from a message's fenteno
 * extension. Construction throws if any of the four children is absent.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class SupportLineTicketKindAdd(message: Message): FentenoXmppExt {
    private val ext = (message.getExtension("fenteno", "jabber:client") as StandardExtensionElement)
    /**
     * Set from the local clock when the object is built; no timestamp is read from the message.
     */
    override var timestamp = System.currentTimeMillis()
    val uid = ext.getFirstElement("uid").text
    val ownerID = ext.getFirstElement("owner_id").text
    val ticketKindID = ext.getFirstElement("service_kind_id").text
    val supportLineID = ext.getFirstElement("support_line_kind_id").text
    companion object{
        const val type = "service-kind-in-support-line-kind"
        const val subtype = "add"
    }
}
