/*
 * Carries a treatment quality rating between a user and a specialist on a support line. It is
 * either parsed from a received message's "fenteno" extension or built locally. toXML writes the
 * same child names and timestamp attribute that the parsing constructor reads.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Treatment quality rating message.
 */
class NssQuality: FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "quality"
    }

    val specialistID: String
    val userID: String
    val supportLineID: String
    val quality: TreatmentQuality
    val uid: String

    override var timestamp: Long = 0

    constructor(message: Message) {
        val fentenoExt = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        this.uid = fentenoExt.getElements("uid")[0].text
        this.specialistID = fentenoExt.getElements("spec_id")[0].text
        this.userID = fentenoExt.getElements("user_id")[0].text
        this.supportLineID = fentenoExt.getElements("service_id")[0].text
        // Any exception while reading or mapping the value, such as toInt on non-numeric text,
        // yields NONE, so a bad rating alone never fails construction.
        quality = try {
            val qualityValue = fentenoExt.getElements("quality")[0].text.toInt()
            TreatmentQuality.getInstanceByValue(qualityValue)
        } catch (e: Exception) {
            TreatmentQuality.NONE
        }
        timestamp = fentenoExt.getAttributeValue("timestamp").toLong()
    }

    /**
     * The uid is the caller's messageID rather than a generated one.
     */
    constructor(messageID: String, currentUserID: String, specialistID: String, supportLineID: String, quality: TreatmentQuality) {
        this.uid = messageID
        this.specialistID = specialistID
        this.userID = currentUserID
        this.supportLineID = supportLineID
        this.quality = quality
        // This is epoch seconds, whereas NssInvite uses milliseconds.
        timestamp = System.currentTimeMillis() / 1000
    }

    /**
     * XmlStringBuilder(this) opens this extension's element, then the attributes and children
     * follow. Quality is written as its numeric value so that the parsing constructor can map it
     * back through getInstanceByValue.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("spec_id", specialistID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("quality", quality.value.toString())
            .closeElement(this).toString()
    }
}
