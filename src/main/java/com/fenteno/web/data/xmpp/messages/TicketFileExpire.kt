/*
 * Turns an incoming file-expire notice for a ticket into read-only fields, all read in the
 * constructor from child elements of the fenteno extension. A required child is read with a direct
 * text call, so if it is missing the constructor throws. Only the two preview values may be null.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class TicketFileExpire (message: Message) : FentenoXmppExt {

    companion object {
        /**
         * Together with subtype, this pair names the message kind this class parses.
         */
        const val type = "service-request-file"
        const val subtype = "expire"
    }

    override var timestamp: Long = System.currentTimeMillis()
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

    init {
        // A missing fenteno extension throws here, because a null result cannot be cast to a
        // non-null type.
        val smackExt = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        // Replaces the local receive time set at the declaration with a value computed from the
        // message and its extension.
        timestamp = timeMillis(message, smackExt)
        id = smackExt.getFirstElement("uid").text
        ticketID = smackExt.getFirstElement("service_request_id").text
        transactionID = smackExt.getFirstElement("transaction_id").text
        authorID = smackExt.getFirstElement("author_id").text
        hash = smackExt.getFirstElement("hash").text
        name = smackExt.getFirstElement("file_name").text
        // Non-numeric text throws NumberFormatException; "2048" gives 2048.
        size = smackExt.getFirstElement("filesize").text.toLong()
        url = smackExt.getFirstElement("file_url").text
        previewUrl = smackExt.getFirstElement("preview_link_hi")?.text
        previewSizes = smackExt.getFirstElement("preview_hi_sizes")?.text
    }

}
