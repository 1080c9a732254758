/*
 * Models the voice "readyfor" extension, which is sent for a call id with the sender's video
 * availability and whether video is wanted. Outgoing instances carry only those three values. from
 * and xmppResource stay null until the Message constructor sets them from the sender's JID. Unlike
 * invite, call_id is mandatory when parsing.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceReadyfor : FentenoXmppExt {

    companion object {
        const val type = "voice"
        const val subtype = "readyfor"
    }

    override var timestamp = System.currentTimeMillis()

    val callId: String
    val videoAvailable: Boolean
    val withVideo: Boolean
    /**
     * Null marks an instance built locally rather than parsed from a message.
     */
    var from: String? = null
    var xmppResource: String? = null

    constructor(callId: String, videoAvailable: Boolean, withVideo: Boolean) {
        this.callId = callId
        this.videoAvailable = videoAvailable
        this.withVideo = withVideo
    }

    constructor(message: Message) {
        val ext =
            message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        timestamp = ext.getAttributeValue("timestamp").toLong()
        callId = ext.getFirstElement("call_id").text

        from = message.from.localpartOrThrow.toString()
        xmppResource = XmppStringUtils.parseResource(message.from.toString())

        // Missing flags default to false, so a sender that omits them is treated as having no
        // video.
        videoAvailable = ext.getFirstElement("video_available")?.text?.toBoolean() ?: false
        withVideo = ext.getFirstElement("with_video")?.text?.toBoolean() ?: false
    }

    /**
     * from and xmppResource are not serialized; the receiver derives them from the stanza's
     * sender.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("call_id", callId)
            .element("video_available", videoAvailable.toString())
            .element("with_video", withVideo.toString())
            .closeElement(this)
            .toString()
    }
}
