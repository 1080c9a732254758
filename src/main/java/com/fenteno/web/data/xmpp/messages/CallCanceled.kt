/*
 * Represents a canceled call as a fenteno extension that is either built locally and serialized
 * with toXML, or parsed from a received message. The local constructor leaves xmppResource empty.
 * The parsing constructor leaves callId empty because it never reads a call_id element. Element
 * names on the wire differ from the property names: for example, supportLineID is written and read
 * as service_id, and from as src_agent.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallCanceled : FentenoXmppExt {

    companion object {
        const val type = "badcall"
        const val subtype = "canceled"
    }

    /**
     * Holds milliseconds by default; the parsing constructor overwrites it with
     * message.timeMillis(ext).
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val callId: String
    val treatmentId: String?
    val xmppResource: String

    constructor(messageId: String, from: String, to: String, userId: String, supportLineId: String, callId: String, treatmentId: String? = null) : super() {
        uid = messageId
        supportLineID = supportLineId
        this.from = from
        this.to = to
        userID = userId
        this.callId = callId
        this.treatmentId = treatmentId
        xmppResource = ""
    }

    constructor(message: Message): super() {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)

        uid = ext.getFirstElement("uid")!!.text
        supportLineID = ext.getFirstElement("service_id")!!.text
        from = ext.getFirstElement("src_agent")!!.text
        to = ext.getFirstElement("dst_agent")!!.text
        userID = ext.getFirstElement("user_id")!!.text
        treatmentId = ext.getFirstElement("treatment_id")?.text
        callId = ""
        // Keeps only the resource part of the sender's full JID, the text after the slash.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence {

        val stringBuilder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("call_id", callId)

        // A null or empty treatment ID is left out of the XML entirely instead of being written as
        // an empty element.
        if(isNotNullOrEmpty(treatmentId)) {
            stringBuilder.element("treatment_id", treatmentId)
        }

        stringBuilder.closeElement(this)

        return stringBuilder.toString()
    }

    fun generateMessageTextBody() : String {

        // Builds a separate fragment under the same element name that holds only from and to,
        // without the type, subtype or timestamp attributes.
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
    }
}
