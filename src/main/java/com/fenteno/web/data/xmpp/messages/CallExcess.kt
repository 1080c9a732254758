/*
 * Models a "badcall"/"excess" payload in the "fenteno" extension, built either from arguments for
 * sending or from an incoming Message. Both paths feed toXML, which writes uid, agents, user,
 * service and call id under type, subtype and timestamp attributes. generateMessageTextBody keeps
 * only from and to.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallExcess : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val callID: String
    val xmppResource: String

    /**
     * The argument order differs from CallError because from and to come before supportLineId, so
     * positional calls must follow this list.
     */
    constructor(messageId: String, from: String, to: String, supportLineId: String, userId: String, callId: String) {
        uid = messageId
        supportLineID = supportLineId
        this.from = from
        this.to = to
        this.userID = userId
        this.callID = callId
        xmppResource = ""
    }

    constructor(message: Message) {
        val ext =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Replaces the construction-time default with timeMillis from the message.
        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        supportLineID = ext.getFirstElement("service_id").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        userID = ext.getFirstElement("user_id").text
        // This is the sender resource from the full JID, and it is empty for locally built
        // instances.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
        // call_id is not read from the message, so a parsed instance serializes an empty call_id
        // element.
        callID = ""
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("call_id", callID)
            .closeElement(this)

        return builder.toString()
    }

    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)

        return builder.toString()
    }

    companion object {
        /**
         * The type is the same as CallError's, and only the subtype differs.
         */
        const val type = "badcall"
        const val subtype = "excess"
    }
}
