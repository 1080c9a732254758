/*
 * Parse-only model of the "nss"/"appointed_free" extension, read from the same "fenteno" element
 * as the other nss messages. It has no local constructor, and generateMessageTextBody emits
 * agentID as the name.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class NssAppointedFree : FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "appointed_free"
    }

    override var timestamp: Long
    val uid: String
    val initialized: DateTime?
    val treatmentID: String
    val agentID: String
    val userID: String
    val supportLineID: String

    /**
     * Each child is read at index 0, so a missing uid, initialized, treatment_id, agent_id,
     * user_id or service_id throws IndexOutOfBoundsException, and any repeated children after the
     * first are ignored.
     */
    constructor(message: Message) {
        val extensionElement =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extensionElement.getElements("uid")[0].text

        val initializedString =
            extensionElement.getElements("initialized")[0].text
        initialized = toDateTime(initializedString, "yyyy-MM-dd HH:mm:ss")
        treatmentID =
            extensionElement.getElements("treatment_id")[0].text
        agentID = extensionElement.getElements("agent_id")[0].text
        userID = extensionElement.getElements("user_id")[0].text
        supportLineID =
            extensionElement.getElements("service_id")[0].text
        timestamp = message.timeMillis(extensionElement)
    }

    /**
     * The name is always agentID here, without the all-zero check that NssAppointed applies.
     */
    fun generateMessageTextBody() =
        XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .closeElement(this)
            .toString()
}
