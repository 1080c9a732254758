/*
 * Represents a finished call with its billed duration, either built locally for sending through
 * toXML or parsed from a received message's fenteno extension. Parsing reads billsec into duration
 * and leaves callId null, while the local constructor leaves xmppResource null. toXML writes the
 * same element names the parser reads, plus call_id when that value is set.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallEnd : FentenoXmppExt {
    companion object {
        const val type = "goodcall"
        const val subtype = "end"
    }
    /**
     * Holds milliseconds when the object is built locally; the parsing constructor replaces it.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val duration: Int
    var callId: String? = null
    var xmppResource: String? = null
    constructor(
            messageId: String,
            supportLineID: String,
            from: String,
            to: String,
            userId: String,
            duration: Int,
            callId: String
    ) : super() {
        uid = messageId
        this.supportLineID = supportLineID
        this.from = from
        this.to = to
        userID = userId
        this.duration = duration
        this.callId = callId
    }

    constructor(message: Message) : super() {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        // When an element is missing, indexing with [0] throws an index error rather than a null
        // error; billsec must also parse as an Int.
        uid = ext.getElements("uid")[0].text
        supportLineID = ext.getElements("service_id")[0].text
        from = ext.getElements("src_agent")[0].text
        to = ext.getElements("dst_agent")[0].text
        userID = ext.getElements("user_id")[0].text
        duration = ext.getElements("billsec")[0].text.toInt()
        // Keeps only the resource part of the sender's JID, the text after the slash.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    override fun toXML(): CharSequence {
        // optElement skips call_id when callId is null, so a CallEnd that was parsed and then
        // serialized again carries no call_id.
        return XmlStringBuilder(this)
                .attribute("type", type)
                .attribute("subtype", subtype)
                .attribute("timestamp", timestamp.toString())
                .rightAngleBracket()
                .element("uid", uid)
                .element("src_agent", from)
                .element("dst_agent", to)
                .element("user_id", userID)
                .element("service_id", supportLineID)
                .element("billsec", duration.toString())
                .optElement("call_id", callId)
                .closeElement(this)
                .toString()
    }


    fun generateMessageTextBody(): String {
        // Wraps from, to and duration in the same element name, with no type, subtype or timestamp
        // attributes.
        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", from)
                .element("to", to)
                .element("duration", duration.toString())
                .closeElement(this)
                .toString()
    }
}
