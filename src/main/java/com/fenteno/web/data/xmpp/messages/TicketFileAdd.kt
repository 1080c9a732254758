/*
 * Parses a file-added event for a ticket from the fenteno extension of a Smack message; the
 * constructor fills every field once from child elements, taking the timestamp from timeMillis.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketFileAdd : FentenoXmppExt {
    override var timestamp = System.currentTimeMillis()

    val id: String
    val ticketID: String
    val transactionID: String
    val authorID: String
    val hash: String
    val name: String
    val size: Long
    val url: String
    val previewUrl: String?
    val previewSizes: String?

    companion object {
        // Same type as TicketFileDeleted; only the subtype tells the two apart.
        const val type = "service-request-file"
        const val subtype = "add"
    }

    constructor(message: Message) {
        // Throws if the fenteno extension or any required child is missing, or if filesize is not
        // numeric.
        val element = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, element)
        id = element.getFirstElement("uid").text
        ticketID = element.getFirstElement("service_request_id").text
        transactionID = element.getFirstElement("transaction_id").text
        authorID = element.getFirstElement("author_id").text
        hash = element.getFirstElement("hash").text
        name = element.getFirstElement("file_name").text
        // filesize must be whole-number text: "2048" gives 2048L, while "2.5" or an empty string
        // throws NumberFormatException.
        size = element.getFirstElement("filesize").text.toLong()
        url = element.getFirstElement("file_url").text
        // The two preview values stay null when their children are absent; all the others are
        // required.
        previewUrl = element.getFirstElement("preview_link_hi")?.text
        previewSizes = element.getFirstElement("preview_hi_sizes")?.text
    }
}
