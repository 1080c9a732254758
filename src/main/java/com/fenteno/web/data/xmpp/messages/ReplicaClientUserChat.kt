/*
 * A user-chat replica message that extends ReplicaMUC with user, support line, nss content and an
 * optional treatment id. Each secondary constructor first delegates to the empty primary
 * constructor. It then fills the fields either from explicit values or from the "fenteno"
 * extension of a received Message, and toXML writes them back as that extension.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaClientUserChat() : ReplicaMUC() {

    companion object {
        const val type = "replica"
        const val subtype = "userchat"
    }

    var userId = ""
    var supportLineId = ""
    var NSS = ""
    var NSS_sender = ""
    /**
     * toXML does not write this and the Message constructor does not read it, so it only survives
     * on locally built instances.
     */
    var treatmentId: String? = null

    /**
     * messageId goes out as uid. The nss element carries NSS_sender as its sender attribute and
     * NSS as escaped text content.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", messageId)
            .element("author_id", authorId)
            .element("user_id", userId)
            .element("service_id", supportLineId)
            .halfOpenElement("nss")
            .attribute("sender", NSS_sender)
            .rightAngleBracket()
            .optEscape(NSS)
            .closeElement("nss")
            .closeElement(this)
            .toString()
    }

    constructor(
        messageId: String,
        timestamp: Long,
        authorId: String,
        userId: String,
        supportLineId: String,
        NSS: String,
        NSS_sender: String,
        treatmentId: String? = null,
    ) : this() {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorId = authorId
        this.userId = userId
        this.supportLineId = supportLineId
        this.NSS = NSS
        this.NSS_sender = NSS_sender
        this.treatmentId = treatmentId
        this.xmppResource = null
    }

    constructor(message: Message) : this() {
        // The cast throws without the extension, and each getElements(...)[0] throws
        // IndexOutOfBoundsException when that child is absent.
        val e = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.messageId = e
            .getElements("uid")[0].text


        this.timestamp = message.timeMillis(e)

        this.authorId = e
            .getElements("author_id")[0].text

        this.userId = e
            .getElements("user_id")[0].text

        this.supportLineId = e
            .getElements("service_id")[0].text

        this.NSS = e
            .getElements("nss")[0].text

        this.NSS_sender = e
            .getElements("nss")[0].getAttributeValue("sender")

        this.treatmentId = null

        // The reply text comes from the message body, not from the extension.
        this.text = message.body

        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }
}
