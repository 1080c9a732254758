/*
 * Announces that an agent leaves a voice conference, carrying the conference id, agent id, agent
 * resource and a call id in the fenteno extension. Outgoing messages are built from values and
 * serialized by toXML. Incoming ones are rebuilt by the Message constructor, which takes the
 * resource from the sender's JID. Unlike the other ids, the call id is optional when reading, so a
 * leave message without call_id still parses.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceConferenceLeave:  FentenoXmppExt{
    override fun getElementName(): String {
        return super.getElementName()
    }

    override fun getNamespace(): String {
        return super.getNamespace()
    }

    companion object {
        const val type = "voice"
        const val subtype = "conference_leave"
    }

    override var timestamp: Long = System.currentTimeMillis()
    val conferenceId : String
    val agentId : String
    val xmppResource: String
    /**
     * This is empty when a received message carried no call_id child.
     */
    val callId : String

    constructor(conferenceId: String , agentId: String , xmppResource: String , callId: String ):super() {

        this.conferenceId  = conferenceId
        this.agentId  = agentId
        this.xmppResource  = xmppResource
        this.callId  = callId
    }


    constructor(message: Message) {

        // Throws when the fenteno extension in jabber:client is absent. The lines below also
        // throw when the timestamp attribute or a named child is missing.
        val xmlExtension: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")
        timestamp = xmlExtension.getAttributeValue("timestamp").toLong()

        conferenceId  = xmlExtension.getFirstElement("conference_id").text
        agentId  = xmlExtension.getFirstElement("agent_id").text
        // The resource comes from the sender's full JID, for example res from user@host/res, and
        // not from the agent_resource child.
        xmppResource  = XmppStringUtils.parseResource(message.from.toString())
        // call_id is read when present; otherwise callId is empty.
        this.callId  = xmlExtension.getFirstElement("call_id")?.text ?: ""
    }


    /**
     * call_id is always written, even when callId is empty. This means the sender never relies on
     * the optional path used by the parser.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", "" + timestamp)
            .rightAngleBracket()
            .element("conference_id", conferenceId )
            .element("agent_id", agentId )
            .element("agent_resource", xmppResource)
            .element("call_id", callId)
            .closeElement(this)
            .toString()
    }

}
