/*
 * Carries a voice conference acceptance inside the fenteno extension: a conference id, an agent id
 * and an agent resource, plus a timestamp. The first constructor takes these values for sending,
 * and toXML writes them out. The Message constructor reads the same three children and the
 * timestamp attribute back, so the child names in both places must agree.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class VoiceConferenceAccept: FentenoXmppExt {
    override fun getElementName(): String {
        return super.getElementName()
    }

    override fun getNamespace(): String {
        return super.getNamespace()
    }

    companion object {
        const val type = "voice"
        const val subtype = "conference_accept"
    }

    /**
     * This holds the clock time when the object is built for sending; the Message constructor
     * overwrites it with the sender's timestamp attribute.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val conferenceId : String
    val agentId : String
    val xmppResource: String

    constructor(conferenceId: String, agentId: String, xmppResource: String):super() {

        this.conferenceId = conferenceId
        this.agentId = agentId
        this.xmppResource = xmppResource
    }


    constructor(message: Message) {

        // Throws if the message has no fenteno element in jabber:client. toXML takes its name and
        // namespace from FentenoXmppExt, and they must match this lookup for a sent message to
        // parse back.
        val xmlExtension: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")
        // toLong throws NumberFormatException when the attribute is not a plain number.
        timestamp = xmlExtension.getAttributeValue("timestamp").toLong()

        conferenceId = xmlExtension.getFirstElement("conference_id").text
        agentId = xmlExtension.getFirstElement("agent_id").text
        // The resource is read from the payload, not from the sender's JID, so a round trip
        // returns the value given to the first constructor.
        xmppResource = xmlExtension.getFirstElement("agent_resource").text
    }


    override fun toXML(): CharSequence {
        // The children are written after the closing bracket of the start tag; the parsing
        // constructor finds them by name, so their order here is free.
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", "" + timestamp)
            .rightAngleBracket()
            .element("conference_id", conferenceId)
            .element("agent_id", agentId)
            .element("agent_resource", xmppResource)
            .closeElement(this)
            .toString()
    }
}
