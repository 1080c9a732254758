/*
 * Carries a voice conference invitation inside the fenteno extension, with a call id, a conference
 * id and an agent resource. The first constructor prepares an invitation for sending, and toXML
 * serializes it. The Message constructor rebuilds the invitation from a received stanza and also
 * records who sent it. The sender is not part of the XML, so from is filled only on the receiving
 * side.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceInvite: FentenoXmppExt {
    override fun getElementName(): String {
        return super.getElementName()
    }

    override fun getNamespace(): String {
        return super.getNamespace()
    }

    companion object {
        const val type = "voice"
        const val subtype = "conference_invite"
    }

    override var timestamp: Long = System.currentTimeMillis()
    val from: String
    val callId: String
    val conferenceId: String
    val xmppResource: String


    constructor(callId: String, conferenceId: String, xmppResource: String):super() {
        // A locally built invite has no known sender, so from stays empty; toXML does not write
        // it.
        this.from = ""
        this.callId = callId
        this.conferenceId = conferenceId
        this.xmppResource = xmppResource
    }


    constructor(message: Message) {

        // Each child read below must be present, and construction fails if any one is missing.
        val xmlExtension: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")
        timestamp = xmlExtension.getAttributeValue("timestamp").toLong()

        callId = xmlExtension.getFirstElement("call_id").text

        conferenceId = xmlExtension.getFirstElement("conference_id").text
        xmppResource = xmlExtension.getFirstElement("agent_resource").text
        // Only the localpart of the sender's JID is kept; for user@host/res, from becomes user.
        from = XmppStringUtils.parseLocalpart(message.from.toString())
    }


    override fun toXML(): CharSequence {
        // conference_id is written before call_id, the reverse of the reading order. This does no
        // harm because the reader looks children up by name.
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", "" + timestamp)
            .rightAngleBracket()
            .element("conference_id", conferenceId)
            .element("call_id", callId)
            .element("agent_resource", xmppResource)
            .closeElement(this)
            .toString()
    }
}
