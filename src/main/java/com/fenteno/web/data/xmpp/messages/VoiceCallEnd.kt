/*
 * Describes the end of a voice call as an outgoing extension built from plain values instead of
 * parsed from a Message. toXML writes type, subtype and the construction timestamp as attributes,
 * then the call ID, both agents, the status code and the resource as child elements.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.util.XmlStringBuilder

class VoiceCallEnd(
    callId: String,
    from: String,
    to: String,
    status: StatusCode,
    resource: String
) : FentenoXmppExt {
    companion object {
        const val type = "voice"
        const val subtype = "call_end"
    }

    override var timestamp: Long = System.currentTimeMillis()
    val callId: String = callId
    val from: String = from
    val to: String = to
    val status: Int = status.value
    val abonentResource: String = resource

    /**
     * Only the numeric value is kept, so status_code carries 0 for SUCCESS and 1 for ERROR.
     */
    enum class StatusCode(val value: Int) {
        SUCCESS(0),
        ERROR(1);
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", Companion.type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("call_id", callId)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("status_code", status.toString())
            .element("abonent_resource", abonentResource)
            .closeElement(this)
            .toString()
    }
}
