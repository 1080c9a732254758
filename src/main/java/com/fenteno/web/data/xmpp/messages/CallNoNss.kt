/*
 * Models a "badcall"/"not_available" payload in the "fenteno" extension, built locally or parsed
 * from an incoming Message. It carries no destination agent: toXML writes source agent, service
 * and user, and generateMessageTextBody holds only from.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils
import java.util.UUID

class CallNoNss : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val userID: String
    val from: String

    /**
     * No destination or call id is taken here, and a call id appears only when toXML runs.
     */
    constructor(messageId: String, from: String, supportLineId: String, userId: String) {
        uid = messageId
        supportLineID = supportLineId
        this.userID = userId
        this.from = from
    }

    /**
     * Reads only uid, service_id and src_agent from the extension, and a missing one makes
     * getFirstElement yield null so .text throws.
     */
    constructor(message: Message) {
        val ext =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Replaces the construction-time timestamp with timeMillis from the message.
        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        supportLineID = ext.getFirstElement("service_id").text
        // The user comes from the recipient JID's localpart rather than from an extension child,
        // e.g. "u42@host/res" gives "u42".
        userID = XmppStringUtils.parseLocalpart(message.to.toString())
        from = ext.getFirstElement("src_agent").text
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("service_id", supportLineID)
            .element("user_id", userID)
            // a fresh call id is generated on every serialization
            .element("call_id", UUID.randomUUID().toString())
            .closeElement(this)

        return builder.toString()
    }

    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .closeElement(this)

        return builder.toString()
    }

    companion object {
        const val type = "badcall"
        const val subtype = "not_available"
    }
}
