/*
 * Models the voice "invite" extension that starts a call on a support line, optionally rerouted to
 * an agent and with video flags. The support line travels as the service_id element. The outgoing
 * constructor fills the payload but leaves from and xmppResource empty, since toXML never writes
 * them. The Message constructor fills both from the sender's JID.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceInvite : FentenoXmppExt {

    companion object {
        const val type = "voice"
        const val subtype = "invite"
    }

    override var timestamp = System.currentTimeMillis()

    /**
     * Null only on incoming invites that lack call_id.
     */
    val callId: String?
    val supportLineId: String
    val userId: String?
    val rerouteAgent: String?
    var from: String
    val xmppResource: String
    val videoAvailable: Boolean
    val withVideo: Boolean

    constructor(
        callID: String,
        supportLineId: String,
        userId: String,
        rerouteAgent: String,

        videoAvailable: Boolean,
        withVideo: Boolean
    ) {
        this.callId = callID
        this.supportLineId = supportLineId
        this.userId = userId
        this.rerouteAgent = rerouteAgent
        this.from = ""
        this.xmppResource = ""
        this.videoAvailable = videoAvailable
        this.withVideo = withVideo
    }


    constructor(message: Message) {
        val ext =
            message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        timestamp = ext.getAttributeValue("timestamp").toLong()
        val _callId = ext.getFirstElement("call_id")
        callId = _callId?.text

        val _supportLineId = ext.getElements("service_id")
        // Takes the first service_id; getElements returns a list, so when the element is missing,
        // indexing [0] into the empty list throws rather than yielding null.
        supportLineId = _supportLineId[0].text

        val _rerouteAgent = ext.getFirstElement("reroute_agent")
        rerouteAgent = _rerouteAgent?.text

        val _userId = ext.getElements("user_id")
        userId = _userId[0].text


        // localpartOrThrow requires the sender JID to have a local part, so a sender that is a
        // bare domain throws here.
        from = message.from.localpartOrThrow.toString()
        xmppResource = XmppStringUtils.parseResource(message.from.toString())

        // An absent element defaults to false; toBoolean is true only for "true" in any letter
        // case, so "TRUE" gives true while "yes" or "1" give false.
        videoAvailable = ext.getFirstElement("video_available")?.text?.toBoolean() ?: false
        withVideo = ext.getFirstElement("with_video")?.text?.toBoolean() ?: false
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("call_id", callId)
            .element("service_id", supportLineId)
            .element("user_id", userId)
            .element("reroute_agent", rerouteAgent)
            .element("video_available", videoAvailable.toString())
            .element("with_video", withVideo.toString())
            .closeElement(this)
            .toString()
    }
}
