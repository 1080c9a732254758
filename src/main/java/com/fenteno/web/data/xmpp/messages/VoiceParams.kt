/*
 * Models the voice "params" extension, which reports whether video, microphone and speakerphone
 * are on. The boolean constructor builds an outgoing report and leaves the sender fields empty,
 * because toXML sends only the three flags and the timestamp. The Message constructor reads the
 * flags back along with the sender's local part and resource.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class VoiceParams : FentenoXmppExt {

    companion object {
        const val type = "voice"
        const val subtype = "params"
    }

    override var timestamp = System.currentTimeMillis()

    var from: String
    val xmppResource: String

    val videoEnabled: Boolean
    val micEnabled: Boolean
    val speakerphoneEnabled: Boolean

    /**
     * incoming
     */
    constructor(message: Message) {
        val ext =
            message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        timestamp = ext.getAttributeValue("timestamp").toLong()

        from = message.from.localpartOrThrow.toString()
        xmppResource = XmppStringUtils.parseResource(message.from.toString())

        // All three flags are required here, unlike the optional video flags in invite and
        // readyfor, so a missing element gets no fallback to false. Any text other than "true"
        // (case ignored) reads as false.
        videoEnabled = ext.getFirstElement("video_enabled").text.toBoolean()
        micEnabled = ext.getFirstElement("microphone_enabled").text.toBoolean()
        speakerphoneEnabled = ext.getFirstElement("speakerphone_enabled").text.toBoolean()
    }

    /**
     * outgoing
     */
    constructor(videoEnabled: Boolean, micEnabled: Boolean, speakerphoneEnabled: Boolean) {
        from = ""
        xmppResource = ""

        this.videoEnabled = videoEnabled
        this.micEnabled = micEnabled
        this.speakerphoneEnabled = speakerphoneEnabled
    }

    /**
     * Each flag is written with Boolean.toString as "true" or "false", which the incoming
     * constructor's toBoolean reads back unchanged.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("video_enabled", videoEnabled.toString())
            .element("microphone_enabled", micEnabled.toString())
            .element("speakerphone_enabled", speakerphoneEnabled.toString())
            .closeElement(this)
            .toString()
    }
}
