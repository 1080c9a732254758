/*
 * Turns a ticket update from the message's "fenteno" extension into flat read-only properties, all
 * filled in one pass by the init block. Required elements are read with a direct .text, so a
 * missing one throws and construction fails, while optional ones use safe calls and stay null or
 * take a default. Up to five numbered custom fields go into additionalFields as label/value pairs.
 * generateMessageTextBody later writes a few of the parsed IDs back out as XML.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketUpdate(message: Message) : FentenoXmppExt{
    companion object {
        const val type = "service-request"
        const val subtype = "update"
    }

    /**
     * Starts as local construction time but is replaced in init by message.timeMillis(ext),
     * because this initializer runs before the init block.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val ticketID: String
    val creatorID: String
    val transactionID: String
    val ticketNumber: String
    val initiatorID: String
    val executorID: String
    val ownerID: String
    val supportLineID: String
    val updateAuthorID: String
    val creationTime: String
    val updateTime: String
    val statusID: String
    val statusName: String
    val statusType: String
    val channelID: String
    val kindID: String
    val typeID: String
    val counterpartInitiatorID: String
    val description: String?
    val summary: String?
    val duration: Int
    val priority: String
    val deadline: String?
    val result: String?
    val isSubscribed: Boolean
    val hasImportantEvents: Boolean
    val lastReadTime: String?
    val unreadCounter: Int

    /**
     * Declared before init so the list already exists when init appends to it, and it stays empty
     * when no fieldN element is present.
     */
    val additionalFields: MutableList<Pair<String, String>> = mutableListOf()

    init {
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = message.timeMillis(ext)

        uid = ext.getFirstElement("uid").text
        ticketID = ext.getFirstElement("service_request_id").text
        creatorID = ext.getFirstElement("creator_id").text
        transactionID = ext.getFirstElement("transaction_id").text
        ticketNumber = ext.getFirstElement("number").text
        initiatorID = ext.getFirstElement("initiator_id").text
        executorID = ext.getFirstElement("executor_id").text
        ownerID = ext.getFirstElement("owner_id").text
        supportLineID = ext.getFirstElement("support_line_kind_id").text
        updateAuthorID = ext.getFirstElement("author_id").text
        creationTime = ext.getFirstElement("created_at").text
        updateTime = ext.getFirstElement("updated_at").text
        statusID = ext.getFirstElement("status_id").text
        statusName = ext.getFirstElement("status_name").text
        statusType = ext.getFirstElement("status_type").text
        channelID = ext.getFirstElement("channel_id").text
        kindID = ext.getFirstElement("service_kind_id").text
        typeID = ext.getFirstElement("service_request_type_id").text
        counterpartInitiatorID = ext.getFirstElement("initiator_counterpart_id").text
        description = ext.getFirstElement("description")?.text
        summary = ext.getFirstElement("summary")?.text
        // A missing duration gives 0, while present non-numeric text throws NumberFormatException.
        duration = ext.getFirstElement("duration")?.text?.toInt() ?: 0
        priority = ext.getFirstElement("priority").text
        deadline = ext.getFirstElement("deadline")?.text
        result = ext.getFirstElement("result")?.text
        // toBoolean is true only for "true" in any letter case, so "1" or "yes" give false.
        isSubscribed = ext.getFirstElement("is_subscribed").text.toBoolean()
        hasImportantEvents = ext.getFirstElement("has_important_events").text.toBoolean()
        lastReadTime = ext.getFirstElement("last_read_time")?.text
        unreadCounter = ext.getFirstElement("unread_count").text.toInt()

        // field1 is recorded whenever its element exists, with null text stored as "", but field2
        // to field5 are recorded only when their text is non-null; for example, if field1 and
        // field2 both have null text, only ("FIELD1", "") is added.
        ext.getFirstElement("field1")?.also { additionalFields += "FIELD1" to (it.text ?: "") }
        ext.getFirstElement("field2")?.also { element ->
            element.text?.also { additionalFields += "FIELD2" to (it ?: "") }
        }
        ext.getFirstElement("field3")?.also { element ->
            element.text?.also { additionalFields += "FIELD3" to (it ?: "") }
        }
        ext.getFirstElement("field4")?.also { element ->
            element.text?.also { additionalFields += "FIELD4" to (it ?: "") }
        }
        ext.getFirstElement("field5")?.also { element ->
            element.text?.also { additionalFields += "FIELD5" to (it ?: "") }
        }
    }

    /**
     * Builds an element named after this extension with six children in fixed order; the ticket
     * number is read from "number" but written as "service_request_number".
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("service_request_id", ticketID)
            .element("transaction_id", transactionID)
            .element("service_request_number", ticketNumber)
            .element("initiator_id", initiatorID)
            .element("executor_id", executorID)
            .element("owner_id", ownerID)
            .closeElement(this)
            .toString()
    }
}
