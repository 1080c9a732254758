/*
 * Represents a one-to-one chat message as an XMPP extension: the first constructor takes every id
 * and the timestamp from the caller, the second parses a received Message, and toXML writes the
 * fields that the parser reads.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaP2P : FentenoXmppExt {
    override fun toXML(): CharSequence {
        // The message id goes into the uid element, which the parsing constructor reads back into
        // messageId; text is not serialized and arrives as the message body instead.
        val xml = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", "$timestamp")
            .rightAngleBracket()
            .element("uid", messageId)
            .element("author_id", authorAgentId)
            .element("recepient_id", recipientAgentId)
            .closeElement(this)
        return xml.toString()
    }

    /**
     * Null for locally built messages; for received ones, the resource part of the sender's
     * address.
     */
    val xmppResource: String?
    override var timestamp = System.currentTimeMillis()
    var authorAgentId: String = ""
    var recipientAgentId: String = ""
    var text: String = ""
    var messageId: String = ""

    constructor(messageId: String, timestamp: Long, authorAgentId: String, recipientAgentId: String) {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorAgentId = authorAgentId
        this.recipientAgentId = recipientAgentId
        this.xmppResource = null
    }

    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.messageId = extension.getElements("uid")[0].text
        this.timestamp = timeMillis(message, extension)
        this.authorAgentId = extension.getElements("author_id")[0].text
        this.recipientAgentId = extension.getElements("recepient_id")[0].text
        this.text = message.body
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    companion object {
        /**
         * Written as the type and subtype attributes, which differ from those of the edit, which
         * uses type p2pchat.
         */
        const val type = "replica"
        const val subtype = "p2pchat"
    }
}
