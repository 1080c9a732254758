/*
 * Parse-only model of the "nss"/"close" extension. It reads children through getFirstElement, maps
 * the numeric reason text to the Reason enum, and takes the resource part of the recipient
 * address. generateMessageTextBody always emits the same fixed name, whatever was parsed.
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

class NssClose : FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "close"
    }

    override var timestamp: Long
    val uid: String
    val initialized: DateTime?
    val treatmentID: String
    val agentID: String
    val userID: String
    val supportLineID: String
    val reason: Reason
    val xmppResource: String

    constructor(message: Message) {
        val extensionElement =
            message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Children are read with getFirstElement rather than the index access used by the other
        // nss parsers.
        uid = extensionElement.getFirstElement("uid").text

        val initializedString = extensionElement.getFirstElement("initialized").text
        initialized = toDateTime(initializedString, "yyyy-MM-dd HH:mm:ss")
        treatmentID = extensionElement.getFirstElement("treatment_id").text
        agentID = extensionElement.getFirstElement("agent_id").text
        userID = extensionElement.getFirstElement("user_id").text
        supportLineID = extensionElement.getFirstElement("service_id").text

        val reasonValue = extensionElement.getFirstElement("reason").text
        // The reason text must be exactly "1" to "4". For example, "5" or " 1" throws
        // IllegalArgumentException and the whole message fails to parse.
        reason = Reason.getInstanceByValue(reasonValue)

        // Only the resource after the slash of the "to" address is kept, for example
        // "user@host/web" gives "web".
        xmppResource = XmppStringUtils.parseResource(message.to.toString())
        timestamp = message.timeMillis(extensionElement)
    }

    /**
     * The name is the constant all-zero UUID string, independent of agentID and userID.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", "00000000-0000-0000-0000-000000000000")
            .closeElement(this)
            .toString()
    }

// -------- Reason --------
    enum class Reason(private val value: String) {
        NO_ACTIVITY("1"),
        REMOVED_LINE("2"),
        REMOVED_SUBSCRIPTION("3"),
        REMOVED_USER("4");

        companion object {
            /**
             * Matching is an exact string comparison against the private code, in declaration
             * order.
             */
            fun getInstanceByValue(value: String): Reason {
                val reason = values().firstOrNull { it.value == value }
                return reason ?: throw IllegalArgumentException("Reason with value $value not found")
            }
        }
    }
}
