/*
 * Models a "badcall"/"rejected" payload in the "fenteno" extension, built from arguments or parsed
 * from a Message. Treatment and call ids are optional on both paths. toXML writes them only when
 * non-null, so a parsed message lacking them serializes without them too. generateMessageTextBody
 * keeps only from and to.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class CallRejected : FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    /**
     * This is null both when the caller omits it and when the message has no treatment_id.
     */
    val treatmentId: String?
    val callID: String?

    constructor(
        messageId: String,
        supportLineId: String,
        from: String,
        to: String,
        userId: String,
        treatmentId: String? = null,
        callID: String? = null,
    ) {
        uid = messageId
        supportLineID = supportLineId
        this.from = from
        this.to = to
        this.userID = userId
        this.treatmentId = treatmentId
        this.callID = callID
    }

    constructor(message: Message) {
        val ext =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Replaces the construction-time default with timeMillis from the message.
        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        supportLineID = ext.getFirstElement("service_id").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        userID = ext.getFirstElement("user_id").text
        // The ?. turns a missing optional element into null, whereas a missing required child
        // above makes .text throw.
        treatmentId = ext.getFirstElement("treatment_id")?.text
        callID = ext.getFirstElement("call_id")?.text
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("service_id", supportLineID)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("user_id", userID)

        // This is written after user_id and before call_id only when present, so no empty element
        // is emitted for null.
        treatmentId?.let {
            builder.element("treatment_id", it)
        }

        callID?.let {
            builder.element("call_id", it)
        }

        // Closing waits until the optional children have been appended.
        builder.closeElement(this)

        return builder.toString()
    }

    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)

        return builder.toString()
    }

    companion object {
        const val type = "badcall"
        const val subtype = "rejected"
    }
}
