/*
 * Carries a positive answer to a conference invitation: a conference id, an agent id and an agent
 * resource inside the fenteno extension. Values go in through the first constructor and out
 * through toXML. The Message constructor reads the ids back, but it takes the resource from the
 * sender's full JID. The agent_resource child that the sender wrote is ignored on receipt.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceInviteOk : FentenoXmppExt{
    override fun getElementName(): String {
        return super.getElementName()
    }

    override fun getNamespace(): String {
        return super.getNamespace()
    }

    companion object{
        const val type = "voice"
        const val subtype = "conference_invite_ok"
    }

    /**
     * This holds the clock time when built locally and is replaced by the received timestamp
     * attribute when parsed.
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
        // This throws when the timestamp attribute is absent or not numeric.
        timestamp = xmlExtension.getAttributeValue("timestamp").toLong()

        conferenceId = xmlExtension.getFirstElement("conference_id").text
        agentId = xmlExtension.getFirstElement("agent_id").text
        // For a sender of user@host/res this yields res, whatever agent_resource holds.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }


    /**
     * This writes agent_resource so the element is complete, even though this class's own parser
     * does not read it.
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
