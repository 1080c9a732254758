/*
 * Reads a service-kind add notice into fields through property initializers. These run top to
 * bottom, so ext must stay declared above every field that reads it.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindAdd (message: Message) : FentenoXmppExt {

    companion object {
        const val type = "service-kind"
        const val subtype = "add"
    }

    private val ext = message.getExtension(
        "fenteno",
        "jabber:client"
    ) as StandardExtensionElement

    override var timestamp: Long = System.currentTimeMillis()
    val uid = ext.getFirstElement("uid").text
    val ticketKindID = ext.getFirstElement("service_kind_id").text
    val ownerID = ext.getFirstElement("owner_id").text
    val name = ext.getFirstElement("name").text
    /**
     * A missing description element becomes an empty string, while every other field throws if its
     * element is absent.
     */
    val description: String = ext.getFirstElement("description")?.text ?: ""

}
