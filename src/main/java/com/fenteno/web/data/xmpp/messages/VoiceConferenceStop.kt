/*
 * Models the voice "conference_stop" extension in both directions. The three-argument constructor
 * builds an outgoing stop, and toXML serializes it. The Message constructor rebuilds a stop from
 * the "fenteno" extension of a received stanza, which must be present. The resource written as
 * agent_resource is not read back when parsing; it is taken from the sender's full JID instead.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceStop : FentenoXmppExt {

    companion object {
        const val type = "voice"
        const val subtype = "conference_stop"
    }

    override var timestamp = System.currentTimeMillis()
    /**
     * Nullable only because an incoming stop may lack call_id; the outgoing constructor always
     * sets it.
     */
    val callId: String?
    val conferenceId: String
    val xmppResource: String

    constructor(
        callId: String,
        conferenceId: String,
        xmppResource: String
    ) {
        this.callId = callId
        this.conferenceId = conferenceId
        this.xmppResource = xmppResource
    }

    constructor(message: Message) {
        val ext =
            message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        // Replaces the creation-time default with the sender's value; a non-numeric attribute
        // makes toLong throw NumberFormatException.
        timestamp = ext.getAttributeValue("timestamp").toLong()
        val _callId = ext.getFirstElement("call_id")
        callId = _callId?.text

        conferenceId = ext.getFirstElement("conference_id").text
        // The resource is the part after the slash, so a sender of "agent@host/desk" gives "desk".
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", conferenceId)
            .element("call_id", callId)
            .element("agent_resource", xmppResource)
            .closeElement(this)
            .toString()
    }
}
