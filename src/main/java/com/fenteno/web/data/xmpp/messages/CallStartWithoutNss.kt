/*
 * Models the goodcall start_withoutnss extension. It has the same required fields and layout as
 * the start_withnss variant but no initialized value, and its treatment id is optional. One
 * constructor builds it from ids for sending, another parses the fenteno element in jabber:client
 * from a received Message, and toXML and generateMessageTextBody serialize it.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class CallStartWithoutNss : FentenoXmppExt {
    /**
     * Defaults to the creation time in milliseconds; the Message constructor replaces it with the
     * value from timeMillis.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val supportLineID: String
    val from: String
    val to: String

    /**
     * Null when the caller passes null or when a received message has no treatment_id element.
     */
    val treatmentId: String?

    val userID: String
    val callID: String

    val xmppResource: String

    companion object {
        const val type = "goodcall"
        const val subtype = "start_withoutnss"
    }

    constructor(
            messageId: String,
            from: String,
            to: String,
            treatmentId: String?,
            userId: String,
            supportLineId: String,
            callId: String,
            fromResource: String
    ) {
        this.uid = messageId
        this.supportLineID = supportLineId

        this.from = from
        this.to = to

        this.treatmentId = treatmentId

        this.userID = userId
        this.callID = callId

        this.xmppResource = fromResource
    }

    /**
     * Throws if the fenteno extension is missing or not a StandardExtensionElement, and each !!
     * throws if its required child is absent.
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

        // The safe call makes treatment_id optional, unlike the other children, which are required
        // through !!.
        val treatmentNode: StandardExtensionElement? = ext.getFirstElement("treatment_id")
        treatmentId = treatmentNode?.text

        val userIdNode = ext.getFirstElement("user_id")
        userID = userIdNode!!.text

        val serviceNode = ext.getFirstElement("call_id")
        callID = serviceNode!!.text

        // Resource part of the sender's full JID, e.g. agent@host/web gives web.
        xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }

    /**
     * The builder is kept in a variable so that the optional child can be appended after the fixed
     * ones.
     */
    override fun toXML(): CharSequence {
        val result = XmlStringBuilder(this)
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

        // treatment_id is written only when treatmentId passes the isNotNullOrEmpty check;
        // otherwise the element is left out.
        if (treatmentId.isNotNullOrEmpty()) {
            result.element("treatment_id", treatmentId)
        }

        // closeElement has to come after every child, so the optional element is added before the
        // extension is closed.
        return result.closeElement(this)
                .toString()
    }

    /**
     * Holds only from and to inside this extension's element, with no attributes or ids.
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
