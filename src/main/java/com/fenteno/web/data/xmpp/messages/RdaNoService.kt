/*
 * Reads a bad_noservice rda message by fetching the fenteno extension itself rather than
 * inheriting it, then copies four text fields and can rebuild a body with from and to.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaNoService(message: Message) : FentenoXmppExt {
    /**
     * Every field below reads this element, so it has to be initialised first, and that order
     * comes from its place at the top, since initializers run in declaration order.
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
        const val subtype = "bad_noservice"
        const val type = "rda"
    }
}
