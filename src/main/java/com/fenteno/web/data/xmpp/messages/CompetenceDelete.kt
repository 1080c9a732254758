/*
 * Read-only view of an incoming competence "delete" notification. It is parsed field by field from
 * the Message's fenteno extension, in the same layout that CompetenceAdd reads; only the subtype
 * differs.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class CompetenceDelete(message: Message) : FentenoXmppExt {

    companion object {
        const val type = "competence"
        const val subtype = "delete"
    }

    /**
     * Throws ClassCastException if the message lacks the fenteno extension.
     */
    private val extensionElement = message
        .getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * Set to the local clock in milliseconds when the object is built, not taken from the message.
     */
    override var timestamp = System.currentTimeMillis()

    val uid: String =
        extensionElement.getElements("uid")[0].text
    val specialistID: String =
        extensionElement.getElements("specialist_id")[0].text
    val supportLineID: String =
        extensionElement.getElements("service_id")[0].text ?: ""
    val servicePartnerID: String =
        extensionElement.getElements("service_partner_id")[0].text
    /**
     * Null text falls back to 0, but text such as "high" makes toInt throw NumberFormatException.
     */
    val poolPriority: Int =
        extensionElement.getElements("poolpriority")[0].text
            ?.toInt() ?: 0

}
