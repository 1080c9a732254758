/*
 * Models a failed call as a "badcall"/"reason" payload inside the "fenteno" extension. The first
 * constructor fills the fields from arguments for sending, and the second reads them from an
 * incoming Message's extension, where each required child must be present or the read throws.
 * toXML writes every field under type, subtype and timestamp attributes, while
 * generateMessageTextBody keeps only from and to.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.data.xmpp.models.CallErrorReason
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

/**
 * Call failure carrying a reason code. It is either built locally for sending, or parsed from the
 * "fenteno" extension of an incoming message.
 */
class CallError : FentenoXmppExt {
    /**
     * Holds the creation time unless the parsing constructor replaces it with the value timeMillis
     * takes from the message and extension.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val supportLineID: String
    val from: String
    val to: String
    val userID: String
    val abonent: String
    /**
     * This is the only mutable field besides timestamp, and the parsing constructor leaves it
     * null.
     */
    var callId: String? = null
    val reason: CallErrorReason?
    val xmppResource: String

    constructor(
        messageId: String,
        supportLineId: String,
        from: String,
        to: String,
        userId: String,
        abonent: String,
        callId: String?,
        reason: CallErrorReason,
    ) {
        uid = messageId
        supportLineID = supportLineId
        this.from = from
        this.to = to
        this.userID = userId
        this.abonent = abonent
        this.callId = callId
        this.reason = reason
        // Locally built errors have no sender resource, so this is empty.
        xmppResource = ""
    }

    constructor(message: Message) {
        val ext =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)
        uid = ext.getFirstElement("uid").text
        supportLineID = ext.getFirstElement("service_id").text
        from = ext.getFirstElement("src_agent").text
        to = ext.getFirstElement("dst_agent").text
        userID = ext.getFirstElement("user_id").text
        // Takes the first abonent child, and indexing throws when there is none.
        abonent = ext.getElements("abonent")[0].text
        // The reason text must parse as an integer or toInt throws NumberFormatException, and
        // whatever getInstanceByValue returns for the code is stored as is.
        reason = CallErrorReason.getInstanceByValue(ext.getFirstElement("reason").text.toInt())
        // This is the resource part of the sender's full JID, e.g. "a@b/phone" gives "phone".
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * A null reason is written as the text "null". The parsing constructor never reads call_id, so
     * parsed instances write it as an empty element.
     */
    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", from)
            .element("dst_agent", to)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .element("call_id", callId.orEmpty())
            .element("abonent", abonent)
            .element("reason", reason?.value.toString())
            .closeElement(this)

        return builder.toString()
    }

    /**
     * Writes the same opening element as toXML but without attributes, carrying only from and to.
     */
    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)

        return builder.toString()
    }

    /**
     * The type "badcall" is shared with the other call-failure messages, and the subtype "reason"
     * tells this one apart.
     */
    companion object {
        const val type = "badcall"
        const val subtype = "reason"
    }
}
