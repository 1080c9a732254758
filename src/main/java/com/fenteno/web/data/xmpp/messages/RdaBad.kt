/*
 * Parses a received rda bad message, reading the service ID and the source and destination agents
 * from the fenteno extension. It can render a body that lists the two agents.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaBad(message: Message) : FentenoXmppExt {

    /**
     * Declared first because property initializers run in order, and the timestamp below reads
     * this element.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp : Long = timeMillis(message, extensionElement)
    val uid: String
    val supportLineID: String
    val from: String
    val to: String

    init {
        // Indexing with [0] throws if the child is missing.
        uid = extensionElement.getElements("uid")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text
        from = extensionElement.getElements("src_agent")[0].text
        to = extensionElement.getElements("dst_agent")[0].text
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
    }

    companion object {
        const val type = "rda"
        const val subtype = "bad"
    }

}
