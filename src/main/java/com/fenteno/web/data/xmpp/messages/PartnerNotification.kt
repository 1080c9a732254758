/*
 * Parses a received partner notification from the fenteno extension of a Message into read-only
 * fields. It can also render a short XML body that points back to the notification by its ID. All
 * fields are set once in the init block, and the default timestamp is then replaced by the value
 * from timeMillis.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class PartnerNotification(message: Message) : FentenoXmppExt {

    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val notificationID: String
    val clientUserID: String
    val supportLineID: String
    val theme: String
    val text: String
    val descriptionHint: String
    val descriptionURL: String

    init {
        // The cast throws if the message has no fenteno extension or has one of another type.
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extensionElement.getFirstElement("uid").text
        notificationID = extensionElement.getFirstElement("partner_notification_id").text
        clientUserID = extensionElement.getFirstElement("user_id").text
        supportLineID = extensionElement.getFirstElement("service_id").text
        theme = extensionElement.getFirstElement("theme").text
        text = extensionElement.getFirstElement("text").text
        // Null text in the hint or URL element becomes an empty string.
        descriptionHint = extensionElement.getFirstElement("description_hint").text ?: ""
        descriptionURL = extensionElement.getFirstElement("description_url").text ?: ""
        timestamp = timeMillis(message, extensionElement)
    }

    /**
     * Only the notification ID goes into the body, with no type or timestamp attributes.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("partner_notification_id", notificationID)
            .closeElement(this)
            .toString()
    }

    companion object {
        val type = "partner-notification"
        val subtype = "chat"
    }
}
