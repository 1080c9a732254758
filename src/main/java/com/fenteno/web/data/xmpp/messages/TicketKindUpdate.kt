/*
 * Reads an updated service kind with the same fields as the add message. ext is declared first so
 * it exists before the fields below read it.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketKindUpdate (message: Message) : FentenoXmppExt {

    companion object {
        /**
         * Add and delete share this type, so subtype alone selects this class.
         */
        const val type = "service-kind"
        const val subtype = "update"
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
     * An absent description yields an empty string rather than null.
     */
    val description: String = ext.getFirstElement("description")?.text ?: ""

}
