/*
 * Models the voice "conference_stop_private" extension, which carries only a conference id and a
 * call id. Outgoing instances come from the two-string constructor and are serialized by toXML.
 * Incoming ones are rebuilt from the stanza. Unlike conference_stop, call_id is required here and
 * no sender resource is kept.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class VoiceConferenceStopPrivate : FentenoXmppExt {

    companion object {
        const val type = "voice"
        const val subtype = "conference_stop_private"
    }

    override var timestamp = System.currentTimeMillis()

    val conferenceId: String
    val callId: String

    constructor(
        conferenceId: String,
        callId: String
    ) {
        this.conferenceId = conferenceId
        this.callId = callId
    }

    /**
     * Parses an incoming message; it must carry the "fenteno" extension in the jabber:client
     * namespace.
     */
    constructor(message: Message) {
        val ext =
            message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        // Replaces the creation-time default with the sender's timestamp; a non-numeric attribute
        // makes toLong throw NumberFormatException.
        timestamp = ext.getAttributeValue("timestamp").toLong()

        conferenceId = ext.getFirstElement("conference_id").text
        callId = ext.getFirstElement("call_id").text
    }

    /**
     * Element order does not matter to the parser, which looks each child up by name.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("conference_id", conferenceId)
            .element("call_id", callId)
            .closeElement(this)
            .toString()
    }
}
