/*
 * Parses a bad_oldservice rda message: the usual uid, service id and agent fields plus a reject
 * type, all read once at construction from the fenteno extension.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaOldService(message: Message) : FentenoXmppExt {
    /**
     * Without the fenteno extension this casts null and throws.
     */
    private val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    override var timestamp: Long = message.timeMillis(extensionElement)

    val uid: String = extensionElement.getElements("uid")[0].text
    val supportLineID: String = extensionElement.getElements("service_id")[0].text
    val from: String = extensionElement.getElements("src_agent")[0].text
    val to: String = extensionElement.getElements("dst_agent")[0].text
    /**
     * Declared nullable, so a reject_type child with no text is kept as null, but a missing child
     * still throws at [0].
     */
    val rejectType: String? = extensionElement.getElements("reject_type")[0].text

    /**
     * Uses only from and to; rejectType and the ids are left out of the body.
     */
    fun generateMessageTextBody(): String = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("from", from)
        .element("to", to)
        .closeElement(this)
        .toString()

    companion object {
        const val INCOMPATIBLE_COMPONENT_VERSION = "3"
        const val subtype = "bad_oldservice"
        const val type = "rda"
    }
}
