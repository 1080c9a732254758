/*
 * Carries a voice conference rejection inside the fenteno extension, with a conference id, an
 * agent id and an agent resource. The value constructor and toXML produce outgoing messages. The
 * Message constructor rebuilds a received one, taking the ids from the payload and the resource
 * from the stanza's sender. The children and attributes that are read must all be present, or
 * construction throws.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceReject : FentenoXmppExt{
    override fun getElementName(): String {
        return super.getElementName()
    }

    override fun getNamespace(): String {
        return super.getNamespace()
    }

    companion object{
        const val type = "voice"
        const val subtype = "conference_reject"
    }

    /**
     * This starts as local clock time and is replaced by the parsed timestamp attribute in the
     * Message constructor.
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

        val xmlExtension: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")
        // This fails with NumberFormatException on a non-numeric timestamp.
        timestamp = xmlExtension.getAttributeValue("timestamp").toLong()

        conferenceId = xmlExtension.getFirstElement("conference_id").text
        agentId = xmlExtension.getFirstElement("agent_id").text
        // For a sender of user@host/res, xmppResource becomes res; the agent_resource child is not
        // read.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }


    /**
     * agent_resource is still written for the receiver, although this class's parser takes the
     * resource from the sender JID.
     */
    override fun toXML(): CharSequence {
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
