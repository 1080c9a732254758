/*
 * Parses a bad_rejected rda message from the fenteno extension and exposes the uid, service id and
 * both agents; the body built by generateMessageTextBody carries only the agents.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaRejected(message: Message) : FentenoXmppExt {
    /**
     * The cast throws when the message lacks this extension, so an instance can only be built from
     * a message that carries it.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = message.timeMillis(extensionElement)

    val uid: String = extensionElement.getElements("uid")[0].text
    val supportLineID: String = extensionElement.getElements("service_id")[0].text
    val from: String = extensionElement.getElements("src_agent")[0].text
    val to: String = extensionElement.getElements("dst_agent")[0].text

    fun generateMessageTextBody(): String = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("from", from)
        .element("to", to)
        .closeElement(this)
        .toString()

    companion object {
        const val subtype = "bad_rejected"
        const val type = "rda"
    }
}
