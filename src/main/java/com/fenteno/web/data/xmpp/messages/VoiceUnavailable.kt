/*
 * Models the voice "unavailable" extension, which reports why a call could not proceed as a
 * numeric CallErrorReason. The outgoing constructor takes the reason with an explicit timestamp
 * instead of the creation time. The Message constructor reads both back and records the sender's
 * local part and resource.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.CallErrorReason
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class VoiceUnavailable : FentenoXmppExt {

    companion object {
        const val type = "voice"
        const val subtype = "unavailable"
    }

    /**
     * Both constructors overwrite the -1.
     */
    override var timestamp: Long = -1
    val reason: CallErrorReason
    var from: String? = null
    var fromResource: String? = null

    constructor(reason: CallErrorReason, timestamp: Long) {
        this.reason = reason
        this.timestamp = timestamp
    }

    constructor(message: Message) {
        val ext =
            message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        timestamp = ext.getAttributeValue("timestamp").toLong()
        val reason = ext.getFirstElement("reason").text

        // A code that getInstanceByValue does not match falls back to WRONG_UNKNOWN_5; non-numeric
        // text makes toInt throw instead.
        this.reason =
            CallErrorReason.getInstanceByValue(reason.toInt()) ?: CallErrorReason.WRONG_UNKNOWN_5

        from = message.from.localpartOrThrow.toString()
        // resourceOrThrow requires a full JID, so a sender without a resource throws here.
        fromResource = message.from.resourceOrThrow.toString()
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("reason", reason.value.toString())
            .closeElement(this)
            .toString()
    }
}
