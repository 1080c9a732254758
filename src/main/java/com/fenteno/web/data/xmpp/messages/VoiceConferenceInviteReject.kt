/*
 * Carries a refusal of a conference invitation, naming the conference, the agent and the agent's
 * resource inside the fenteno extension. The value constructor and toXML serve the sending side.
 * The Message constructor serves the receiving side: it reads the ids from the payload and takes
 * the resource from the stanza's sender address. So the resource seen by the receiver is the one
 * the stanza came from.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceInviteReject: FentenoXmppExt{
    override fun getElementName(): String {
        return super.getElementName()
    }

    override fun getNamespace(): String {
        return super.getNamespace()
    }

    companion object {
        const val type = "voice"
        const val subtype = "conference_invite_reject"
    }

    /**
     * This is the creation time for outgoing rejects; for parsed ones it is overwritten from the
     * timestamp attribute.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val conferenceId : String
    val agentId : String
    val xmppResource: String

    constructor(conferenceId: String , agentId: String , xmppResource: String ):super() {

        this.conferenceId  = conferenceId
        this.agentId  = agentId
        this.xmppResource  = xmppResource
    }


    constructor(message: Message) {

        // There is no fallback here: a missing extension, attribute or child stops construction
        // with an exception.
        val xmlExtension: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")
        timestamp = xmlExtension.getAttributeValue("timestamp").toLong()

        conferenceId  = xmlExtension.getFirstElement("conference_id").text
        agentId  = xmlExtension.getFirstElement("agent_id").text
        // The resource part of the full sender JID is used; for user@host/res it is res.
        xmppResource  = XmppStringUtils.parseResource(message.from.toString())
    }


    override fun toXML(): CharSequence {
        // This writes the same three children that the parser expects, plus agent_resource, which
        // the parser replaces with the JID resource.
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", "" + timestamp)
            .rightAngleBracket()
            .element("conference_id", conferenceId )
            .element("agent_id", agentId )
            .element("agent_resource", xmppResource)
            .closeElement(this)
            .toString()
    }

}
