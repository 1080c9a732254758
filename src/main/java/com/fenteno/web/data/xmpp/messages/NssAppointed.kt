/*
 * Models the "nss"/"appointed" extension, which is either built locally for sending or read from
 * the "fenteno" element (namespace "jabber:client") of an incoming Message. The local constructor
 * fills fixed defaults. The parsing constructor reads child elements and the bevent attribute.
 * toXML writes only type, subtype, timestamp, bevent, uid, agent_id, user_id and service_id, so
 * showInChat, initialized and treatmentID do not survive a parse-then-serialize round trip.
 * generateMessageTextBody builds a separate element carrying one name.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

/**
 * Built locally or parsed from the "fenteno" extension. Parsing requires every listed child and
 * the bevent attribute, and throws if any is missing.
 */
class NssAppointed: FentenoXmppExt {

    companion object {
        const val type = "nss"
        const val subtype = "appointed"
    }

    override var timestamp: Long
    val uid: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val showInChat: Boolean
    val initialized: DateTime?
    val treatmentID: String
    val initiator: Initiator

    /**
     * Outgoing form: the current user becomes agentID and the client agent becomes userID. The
     * initiator is fixed to SPECIALIST, which is written as bevent "chat". The timestamp is in
     * whole seconds, for example 1700000000123 ms becomes 1700000000.
     */
    constructor(currentUserID: String, clientAgentID: String, supportLineID: String) {
        uid = UUID.randomUUID().toString()
        this.agentID = currentUserID
        this.userID = clientAgentID
        this.supportLineID = supportLineID
        this.showInChat = true
        this.initialized = null
        this.treatmentID = ""
        this.initiator = Initiator.SPECIALIST
        timestamp = System.currentTimeMillis()/1000
    }

    constructor(message: Message) {
        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extensionElement.getElements("uid")[0].text

        // A missing show_in_chat child throws inside the try, so the flag falls back to true. Any
        // present text other than "true" (case-insensitive) yields false, so "1" gives false.
        showInChat = try {
            extensionElement.getElements("show_in_chat")[0].text?.toBoolean() ?: true
        }catch (e: Exception) {true}

        val initializedString = extensionElement.getElements("initialized")[0].text
        // The initialized text must match "yyyy-MM-dd HH:mm:ss".
        initialized = toDateTime(initializedString, "yyyy-MM-dd HH:mm:ss")
        treatmentID = extensionElement.getElements("treatment_id")[0].text
        agentID = extensionElement.getElements("agent_id")[0].text
        userID = extensionElement.getElements("user_id")[0].text
        supportLineID =  extensionElement.getElements("service_id")[0].text
        timestamp = message.timeMillis(extensionElement)

        val beventString = extensionElement.getAttributeValue("bevent")
        // bevent must be "chat", "chat_user" or "call". An absent attribute fails at the !!, and
        // any other value throws IllegalArgumentException.
        initiator = Initiator.getInstanceByValue(beventString!!)
    }

    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .attribute("bevent", initiator.value)
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("user_id", userID)
            .element("service_id", supportLineID)
            .closeElement(this)
            .toString()
    }

    /**
     * The name is agentID, except when agentID equals the all-zero UUID string, in which case
     * userID is used instead.
     */
    fun generateMessageTextBody() =
        XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", if (agentID != "00000000-0000-0000-0000-000000000000") agentID else userID)
            .closeElement(this)
            .toString()

// -------- Initiator --------
    enum class Initiator(val value: String) {
        SPECIALIST("chat"),
        CLIENT_USER("chat_user"),
        CALL("call");

        companion object {
            /**
             * The lookup is a linear scan with an exact, case-sensitive match on the wire value,
             * so "Chat" is rejected.
             */
            fun getInstanceByValue(value: String): Initiator {
                val initiator = values().firstOrNull { it.value == value }
                return initiator ?: throw IllegalArgumentException("Unexpected bevent: $value")
            }
        }
    }
}
