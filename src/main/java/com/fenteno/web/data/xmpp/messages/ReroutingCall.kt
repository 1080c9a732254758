/*
 * Reads a call rerouting notice from a received XMPP Message and can render its source and target
 * agents as a short XML body. All fields are filled once in the only constructor, and the parsed
 * extension element is kept alongside them.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class ReroutingCall : FentenoXmppExt {

    companion object {

        const val type = "rerouting"
        const val subtype = "call"
    }

    private val extensionElement: StandardExtensionElement
    override var timestamp: Long

    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String?
    val treatmentId: String
    val initialized: DateTime

    constructor(message: Message) {

        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The timestamp is computed by timeMillis from the message and its extension rather than
        // taken from the clock.
        timestamp = message.timeMillis(extensionElement)
        uid = extensionElement.getElements("uid")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text
        from = extensionElement.getElements("src_agent")[0].text
        to = extensionElement.getElements("dst_agent")[0].text
        userID = extensionElement.getElements("user_id")[0].text
        treatmentId = extensionElement.getElements("treatment_id")[0].text
        // The initialized tag must match the yyyy-MM-dd HH:mm:ss pattern. If toDateTime yields
        // null, the !! throws and construction fails.
        initialized = extensionElement.getElements("initialized")[0].text.toDateTime("yyyy-MM-dd HH:mm:ss")!!
    }

    fun generateMessageTextBody(): String {

        // Only from and to go into the body; the other parsed fields are left out.
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", from)
                .element("to", to)
                .closeElement(this).toString()
    }
}
