/*
 * Represents handing a client's chat on a support line from one specialist to another. It is
 * either built locally from four ids or parsed from the fenteno extension of a received Message.
 * toXML writes the handover with type, subtype and timestamp attributes. generateMessageTextBody
 * summarises it as the from and to specialists.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class ReroutingUserChat : FentenoXmppExt {

    /**
     * For locally built objects this holds seconds since the epoch; the parsing constructor
     * replaces it.
     */
    override var timestamp: Long = System.currentTimeMillis() / 1000
    val uid: String
    val clientAgentID: String // кто обратился
    val supportLineID: String // кому обратился
    val currentSpecialistAgentID: String // специалист отправитель
    val newSpecialistAgentID: String // новый специалист получатель
    val treatmentId: String
    val initialized : DateTime?

    companion object {
        val type = "rerouting"
        val subtype = "userchat"
    }

    constructor(
        clientAgentID: String,
        supportLineID: String,
        currentUserID: String,
        newSpecialistAgentID: String
    ) {
        uid = java.util.UUID.randomUUID().toString()
        this.clientAgentID = clientAgentID
        this.supportLineID = supportLineID
        this.currentSpecialistAgentID = currentUserID
        this.newSpecialistAgentID = newSpecialistAgentID
        // treatmentId and initialized are filled only from received messages. A local object gets
        // an empty string and null, and toXML writes neither.
        this.treatmentId = ""
        this.initialized = null
    }


    constructor(message: Message) {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extension.getElements("uid")[0].text
        timestamp = message.timeMillis(extension)
        clientAgentID = extension.getElements("user_id")[0].text
        supportLineID = extension.getElements("service_id")[0].text
        currentSpecialistAgentID = extension.getElements("src_agent")[0].text
        newSpecialistAgentID = extension.getElements("dst_agent")[0].text
        treatmentId = extension.getElements("treatment_id")[0].text
        // Unlike the other fields, this one is read with getFirstElement, and its text must match
        // the yyyy-MM-dd HH:mm:ss pattern.
        initialized = extension.getFirstElement("initialized").text.toDateTime("yyyy-MM-dd HH:mm:ss")


    }

    /**
     * The children are written in the order uid, src_agent, user_id, service_id, dst_agent after
     * the three attributes.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("src_agent", currentSpecialistAgentID)
            .element("user_id", clientAgentID)
            .element("service_id", supportLineID)
            .element("dst_agent", newSpecialistAgentID)
            .closeElement(this).toString()
    }

    fun generateMessageTextBody(): String {
        val xmlBody =
            XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", currentSpecialistAgentID)
                .element("to", newSpecialistAgentID)
                .closeElement(this).toString()
        return xmlBody
    }
}
