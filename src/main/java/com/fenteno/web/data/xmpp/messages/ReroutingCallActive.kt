/*
 * Reads a notice of type rerouting-call2coll, subtype active, from a received XMPP Message and
 * renders its agents and call length as a short XML body. The clock default for timestamp is
 * always overwritten during parsing, so it matters only if that step is changed.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingCallActive : FentenoXmppExt {

    companion object {

        const val type = "rerouting-call2coll"
        const val subtype = "active"
    }

    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val newCallInfo: String
    val from: String
    val to: String
    val rerouteAgent: String
    val duration: Int
    val userId: String
    val authorReroute: String

    constructor(message: Message) {

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        this.timestamp = message.timeMillis(extensionElement)

        this.uid = extensionElement.getFirstElement("uid").text
        this.newCallInfo = extensionElement.getFirstElement("new_call_info").text
        this.from = extensionElement.getFirstElement("src_agent").text
        this.to = extensionElement.getFirstElement("dst_agent").text
        this.rerouteAgent = extensionElement.getFirstElement("reroute_agent").text
        // Throws NumberFormatException if duration is not a whole number that fits an Int.
        this.duration = extensionElement.getFirstElement("duration").text.toInt()
        this.userId = extensionElement.getFirstElement("user_id").text
        this.authorReroute = extensionElement.getFirstElement("author_reroute").text
    }

    fun generateMessageTextBody(): String {

        // XmlStringBuilder(this) opens the element with this extension's own name and namespace.
        // The body carries from, to, reroute and duration, but not the type attributes or the
        // other parsed fields.
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", from)
                .element("to", to)
                .element("reroute", rerouteAgent)
                .element("duration", duration.toString())
                .closeElement(this).toString()
    }
}
