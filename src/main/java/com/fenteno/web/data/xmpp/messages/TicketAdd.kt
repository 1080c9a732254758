/*
 * Reads a ticket-creation event out of the fenteno extension of an incoming Smack message into
 * read-only fields, and can write a short XML body back out. The message constructor is the only
 * way to build an instance: it casts the extension, takes the timestamp from timeMillis, then
 * reads one child element per field, so every value is fixed once construction returns.
 * generateMessageTextBody later uses only six of the id fields, none of the status, text or flag
 * fields.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketAdd : FentenoXmppExt {
    /**
     * Holds the creation time only until the constructor replaces it with the value from
     * timeMillis.
     */
    override var timestamp = System.currentTimeMillis()

    /**
     * Each of these is read from a required child; a missing child makes getFirstElement return
     * null, and the .text read on it throws, aborting construction.
     */
    val uid: String
    val ticketID: String
    val creationTime: String
    val updateTime: String
    val transactionID: String
    val ticketNumber: String
    val initiatorID: String
    val executorID: String
    val ownerID: String
    val supportLineID: String
    val authorID: String
    val channelID: String
    val statusID: String
    val statusName: String
    val statusType: String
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
    val unreadCounter: Int
    /**
     * Filled only by the constructor with pairs such as "FIELD2" to its text, in field1 to field5
     * order; absent children add nothing.
     */
    val additionalFields: MutableList<Pair<String, String>> = arrayListOf()

    companion object {
        const val type = "service-request"
        const val subtype = "add"
    }

    constructor(message: Message) {
        // Throws if the message has no fenteno extension in the jabber:client namespace, or if it
        // is of another type.
        val element = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, element)
        uid = element.getFirstElement("uid").text
        ticketID = element.getFirstElement("service_request_id").text
        creationTime = element.getFirstElement("created_at").text
        updateTime = element.getFirstElement("updated_at").text
        transactionID = element.getFirstElement("transaction_id").text
        ticketNumber = element.getFirstElement("number").text
        initiatorID = element.getFirstElement("initiator_id").text
        executorID = element.getFirstElement("executor_id").text
        ownerID = element.getFirstElement("owner_id").text
        supportLineID = element.getFirstElement("support_line_kind_id").text
        authorID = element.getFirstElement("author_id").text
        channelID = element.getFirstElement("channel_id").text
        statusID = element.getFirstElement("status_id").text
        statusName = element.getFirstElement("status_name").text
        statusType = element.getFirstElement("status_type").text
        kindID = element.getFirstElement("service_kind_id").text
        typeID = element.getFirstElement("service_request_type_id").text
        counterpartInitiatorID = element.getFirstElement("initiator_counterpart_id").text
        description = element.getFirstElement("description")?.text
        summary = element.getFirstElement("summary")?.text
        // A missing duration child gives 0, but a present non-numeric one such as "1.5" throws
        // NumberFormatException.
        duration = element.getFirstElement("duration")?.text?.toInt() ?: 0
        priority = element.getFirstElement("priority").text
        deadline = element.getFirstElement("deadline")?.text
        result = element.getFirstElement("result")?.text
        // toBoolean is true only for "true" in any letter case, so "TRUE" gives true while "1" or
        // "yes" give false.
        isSubscribed = element.getFirstElement("is_subscribed").text.toBoolean()
        hasImportantEvents = element.getFirstElement("has_important_events").text.toBoolean()
        // Unlike duration, unread_count has no default: a missing child or non-numeric text
        // throws.
        unreadCounter = element.getFirstElement("unread_count").text.toInt()

        // field1 is added whenever the child exists, with an empty value if it has no text, while
        // field2 to field5 below are added only when their text is non-null.
        element.getFirstElement("field1")?.let {
            additionalFields.add("FIELD1" to (it.text ?: ""))
        }
        element.getFirstElement("field2")?.let {
            if (it.text != null)
                additionalFields.add("FIELD2" to (it.text ?: ""))
        }
        element.getFirstElement("field3")?.let {
            if (it.text != null)
                additionalFields.add("FIELD3" to (it.text ?: ""))
        }
        element.getFirstElement("field4")?.let {
            if (it.text != null)
                additionalFields.add("FIELD4" to (it.text ?: ""))
        }
        element.getFirstElement("field5")?.let {
            if (it.text != null)
                additionalFields.add("FIELD5" to (it.text ?: ""))
        }
    }

    fun generateMessageTextBody(): String {
        // XmlStringBuilder(this) opens the element for this extension, so the output is that
        // element wrapping the six id children, with no type, subtype or timestamp attributes,
        // unlike TicketFileDeleted.toXML.
        val builder = XmlStringBuilder(this)
        // Child names follow the incoming ones except number, which is written as
        // service_request_number.
        builder.rightAngleBracket()
            .element("service_request_id", ticketID)
            .element("transaction_id", transactionID)
            .element("service_request_number", ticketNumber)
            .element("initiator_id", initiatorID)
            .element("executor_id", executorID)
            .element("owner_id", ownerID)
            .closeElement(this)
        return builder.toString()
    }
}
