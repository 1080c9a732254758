/*
 * Describes a treatment removed from an agent, either parsed from a received message's "fenteno"
 * extension or built locally. The parsing constructor fills every field. The local constructor
 * leaves the duration at 0 and initialized as null. toXML and generateMessageTextBody each wrap a
 * subset of the fields in this extension's element.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import com.fenteno.web.utils.toDateTime
import java.util.UUID

class NssRemoved: FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "removed"
    }

    val uid: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val treatmentID: String
    val treatmentDuration: Long
    val initialized: DateTime?

    override var timestamp: Long = 0

    constructor(message: Message) {
        val mess = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        val fentenoExt = mess as StandardExtensionElement
        this.uid = fentenoExt.getFirstElement("uid").text
        // treatment_duration is optional and defaults to 0 when absent, but text that is present
        // and non-numeric still throws.
        this.treatmentDuration = fentenoExt.getFirstElement("treatment_duration")?.text?.toLong() ?: 0
        // The element must exist, but there is no !! here, so a null from toDateTime is stored
        // rather than thrown.
        this.initialized = fentenoExt.getElements("initialized")[0].text.toDateTime(
            "yyyy-MM-dd HH:mm:ss")
        this.treatmentID = fentenoExt.getFirstElement("treatment_id").text
        this.agentID = fentenoExt.getFirstElement("agent_id").text
        this.userID = fentenoExt.getFirstElement("user_id").text
        this.supportLineID = fentenoExt.getFirstElement("service_id").text
        // Unlike NssInfo and NssQuality, the timestamp comes from timeMillis applied to both the
        // message and its extension.
        timestamp = timeMillis(message, mess)
    }

    /**
     * currentUserID is stored as agentID, and clientAgentID is stored as userID.
     */
    constructor(currentUserID: String, clientAgentID: String, supportLineID: String, treatmentID: String) {
        this.uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.userID = clientAgentID
        this.supportLineID = supportLineID
        this.treatmentID = treatmentID
        this.treatmentDuration = 0
        this.initialized = null
        timestamp = System.currentTimeMillis() / 1000
    }

    /**
     * Writes only the uid, agent_id, user_id and service_id children.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .closeElement(this).toString()
    }

    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .closeElement(this).toString()
    }
}
