/*
 * Reads a rerouting-new/call notice from the fenteno extension of a received Smack Message and
 * keeps its fields. It then renders a short XML summary of the call. The message constructor is
 * the class's only constructor: it resolves the extension element first, then copies each named
 * child's text into a field. generateMessageTextBody reuses four of those fields.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class ReroutingNewCall : FentenoXmppExt {

    companion object {
        const val type: String = "rerouting-new"
        const val subtype: String = "call"
    }

    private val extensionElement: StandardExtensionElement
    override var timestamp: Long
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String?
    val rerouteAgent: String?
    val duration: String?
    val treatmentId: String
    val newCallInfo: String
    val initialized: DateTime?

    constructor(
        message: Message
    ) {
        // The cast fails if the message has no fenteno extension in jabber:client or if it was
        // parsed as another element type.
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // The timestamp helper reads both the message and the extension, so the extension must
        // already be resolved above.
        timestamp = message.timeMillis(extensionElement)
        // Each getElements(name)[0] assumes the child exists; indexing an empty result throws and
        // aborts construction.
        uid = extensionElement.getElements("uid")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text
        from = extensionElement.getElements("src_agent")[0].text
        to = extensionElement.getElements("dst_agent")[0].text
        userID = extensionElement.getElements("user_id")[0].text
        rerouteAgent = extensionElement.getElements("reroute_agent")[0].text
        duration = extensionElement.getElements("duration")[0].text
        treatmentId = extensionElement.getElements("treatment_id")[0].text
        newCallInfo = extensionElement.getElements("new_call_info")[0].text
        // The text must match the pattern exactly: date, a single space, then 24-hour time with
        // seconds, or the conversion fails.
        initialized = extensionElement.getElements("initialized")[0].text.toDateTime("yyyy-MM-dd HH:mm:ss")
    }


    fun generateMessageTextBody(): String {
        // The opening tag takes its name and namespace from this object and is closed with no
        // attributes. The children follow in from, to, duration, reroute order, and the reroute
        // tag carries rerouteAgent.
        val xmlBody =
            XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", from)
                .element("to", to)
                .element("duration", duration)
                .element("reroute", rerouteAgent)
                .closeElement(this)
                .toString()
        return xmlBody
    }


}
