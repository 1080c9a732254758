/*
 * Parse-only model of the "nss"/"calltimelimit" extension. It carries no agent_id, and every
 * parsed field is declared nullable. The extension element is kept in a private field, and
 * generateMessageTextBody uses userID as the name.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class NssCallTimelimit: FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "calltimelimit"
    }

    private val extensionElement: StandardExtensionElement
    override var timestamp: Long
    /**
     * Because these are nullable, a child that is present but has no text is stored as null rather
     * than failing. A child that is absent still throws on the [0] index.
     */
    val uid: String?
    val initialized: DateTime?
    val treatmentID: String?
    val userID: String?
    val supportLineID: String?

    constructor(message: Message) {
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(extensionElement)
        uid = extensionElement.getElements("uid")[0].text
        val initializedString = extensionElement.getElements("initialized")[0].text
        // The same "yyyy-MM-dd HH:mm:ss" pattern is used as in the other nss messages.
        initialized = toDateTime(initializedString, "yyyy-MM-dd HH:mm:ss")
        treatmentID = extensionElement.getElements("treatment_id")[0].text
        userID = extensionElement.getElements("user_id")[0].text
        supportLineID = extensionElement.getElements("service_id")[0].text
    }

    /**
     * userID may be null here, so the name element receives whatever the builder does with a null
     * value.
     */
    fun generateMessageTextBody() =
        XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", userID)
            .closeElement(this)
            .toString()
}
