/*
 * Parses a keyboard-drop message, reading its uid, owner user and support line from the fenteno
 * extension.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class BotMenuDrop(message: Message) : FentenoXmppExt {

    companion object {
        const val type = "keyboard"
        const val subtype = "drop"
    }

    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Taken from the message's timestamp attribute rather than local time, and a missing or
     * non-numeric value throws.
     */
    override var timestamp: Long = ext.getAttributeValue("timestamp").toLong()
    val uid = ext.getFirstElement("uid").text
    val ownerUserID = ext.getFirstElement("user_id").text
    val supportLineID = ext.getFirstElement("service_id").text
}
