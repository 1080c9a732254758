/*
 * Models the goodcall start_withnss extension, carried in a Smack Message as the fenteno element
 * in the jabber:client namespace. The first constructor builds it from ids for sending. The second
 * reads each field back from a received message. toXML writes it with type, subtype and timestamp
 * attributes. generateMessageTextBody builds a second, smaller element that holds only the two
 * agents.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.jxmpp.util.XmppStringUtils

class CallStartWithNss : FentenoXmppExt {
    /**
     * Defaults to the creation time in milliseconds; the Message constructor replaces it with the
     * value timeMillis derives from the message and its extension.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val supportLineID: String
    val from: String
    val to: String

    /**
     * Filled only by the Message constructor; the id-based constructor sets treatmentId to an
     * empty string and initialized to null.
     */
    val treatmentId: String?
    val initialized: DateTime?

    val userID: String
    val callID: String

    val xmppResource: String

    companion object {
        const val type = "goodcall"
        const val subtype = "start_withnss"
    }

    constructor(
        messageID: String,
        supportLineID: String,
        from: String,
        to: String,
            userID: String,
            callID: String,
        xmppResource: String
    ) {
        this.uid = messageID
        this.supportLineID = supportLineID

        this.from = from
        this.to = to

        this.treatmentId = ""
        this.initialized = null

        this.userID = userID
        this.callID = callID

        this.xmppResource = xmppResource
    }

    /**
     * Throws if the message has no fenteno extension or it is not a StandardExtensionElement, and
     * each !! below throws if its child element is absent.
     */
    constructor(message: Message) {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, ext)

        val uidElement = ext.getFirstElement("uid")
        uid = uidElement!!.text

        val supportLineIDElement = ext.getFirstElement("service_id")
        supportLineID = supportLineIDElement!!.text

        val fromNode = ext.getFirstElement("src_agent")
        from = fromNode!!.text

        val toNode = ext.getFirstElement("dst_agent")
        to = toNode!!.text

        // Unlike the other fields, treatment_id and initialized are read through getElements and
        // index 0, so each must appear at least once or the lookup fails.
        val treatmentNode = ext.getElements("treatment_id")
        treatmentId = treatmentNode!![0].text

        val initialNode = ext.getElements("initialized")
        val initialTimestamp = initialNode[0].text
        // The element text is parsed with the pattern yyyy-MM-dd HH:mm:ss through the toDateTime
        // helper.
        initialized = initialTimestamp.toDateTime("yyyy-MM-dd HH:mm:ss")

        val userIdNode = ext.getFirstElement("user_id")
        userID = userIdNode!!.text

        val serviceNode = ext.getFirstElement("call_id")
        callID = serviceNode!!.text

        // Takes the resource part of the sender's full JID, e.g. agent@host/web gives web; toXML
        // sends it back as src_agent_resource.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * Children are written in a fixed order; treatmentId and initialized are never serialized, so
     * re-serializing a parsed message drops them.
     */
    override fun toXML(): CharSequence {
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
            .element("call_id", callID)
            .element("src_agent_resource", xmppResource)
            .closeElement(this)
            .toString()
    }

    /**
     * Opens this extension's own element with no attributes and adds only from and to, so it
     * carries neither ids nor timestamp.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .closeElement(this)
            .toString()
    }
}
