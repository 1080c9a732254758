/*
 * Represents passing a client's chat on a support line over to a vendor, either built locally or
 * parsed from the fenteno extension of a received Message. toXML serialises the request for
 * sending, and generateMessageTextBody renders a from/to/vendor summary. Every field except
 * timestamp is read-only after construction.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingVendor : FentenoXmppExt {

    /**
     * For locally built objects this defaults to the current time in seconds; parsing overwrites
     * it.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val srcAgentID: String
    val dstAgentID: String // специалист получатель
    val vendorID: String
    val clientAgentID: String
    val supportLineID: String

    companion object {
        const val type = "rerouting"
        const val subtype = "vendoruserchat"
    }

    constructor(
        currentUserID: String,
        vendorID: String,
        clientAgentID: String,
        supportLineID: String
    ) {
        uid = java.util.UUID.randomUUID().toString()
        this.srcAgentID = currentUserID
        // Here the destination agent is a fixed constant rather than a parameter. toXML never
        // writes dst_agent, so only a parsed message carries a dst_agent value.
        this.dstAgentID = "00000000-0000-0000-0000-000000000000"
        this.vendorID = vendorID
        this.clientAgentID = clientAgentID
        this.supportLineID = supportLineID

    }


    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // This parser reads every child with getFirstElement rather than by indexing getElements.
        uid = extension.getFirstElement("uid").text
        timestamp = message.timeMillis(extension)
        vendorID = extension.getFirstElement("vendor_id").text
        srcAgentID = extension.getFirstElement("src_agent").text
        dstAgentID = extension.getFirstElement("dst_agent").text
        clientAgentID = extension.getFirstElement("user_id").text
        supportLineID = extension.getFirstElement("service_id").text
    }

    /**
     * The children are written in the order uid, src_agent, user_id, service_id, vendor_id after
     * the type, subtype and timestamp attributes.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", srcAgentID)
            .element("user_id", clientAgentID)
            .element("service_id", supportLineID)
            .element("vendor_id", vendorID)
            .closeElement(this).toString()
    }

    /**
     * Unlike toXML, the summary includes dstAgentID as to, so a locally built object shows the
     * fixed constant there.
     */
    fun generateMessageTextBody(): String {
        val xmlBody =
            XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", srcAgentID)
                .element("to", dstAgentID)
                .element("vendor", vendorID)
                .closeElement(this).toString()
        return xmlBody
    }
}
