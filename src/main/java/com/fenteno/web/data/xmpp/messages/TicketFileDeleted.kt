/*
 * Models a file-deleted event for a ticket that can either be parsed from an incoming Smack
 * message or built from plain values and serialized with toXML. Both paths use the same child
 * names as TicketFileAdd, so toXML writes the elements that the message constructor reads back.
 * The value constructor leaves timestamp at the creation time, and toXML sends that as its
 * timestamp attribute.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class TicketFileDeleted : FentenoXmppExt {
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
        const val type = "service-request-file"
        const val subtype = "deleted"
    }

    /**
     * Builds an event locally from values; timestamp keeps its default, the time this object was
     * created.
     */
    constructor(
        id: String,
        ticketID: String,
        transactionID: String,
        authorID: String,
        hash: String,
        name: String,
        size: Long,
        url: String,
        previewUrl: String?,
        previewSizes: String?
    ) {
        this.id = id
        this.ticketID = ticketID
        this.transactionID = transactionID
        this.authorID = authorID
        this.hash = hash
        this.name = name
        this.size = size
        this.url = url
        this.previewUrl = previewUrl
        this.previewSizes = previewSizes
    }

    /**
     * Mirrors the TicketFileAdd parser: a missing required child throws, non-numeric filesize
     * throws, and the preview fields become null when absent.
     */
    constructor(message: Message) {
        val element = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        timestamp = timeMillis(message, element)
        id = element.getFirstElement("uid").text
        ticketID = element.getFirstElement("service_request_id").text
        transactionID = element.getFirstElement("transaction_id").text
        authorID = element.getFirstElement("author_id").text
        hash = element.getFirstElement("hash").text
        name = element.getFirstElement("file_name").text
        size = element.getFirstElement("filesize").text.toLong()
        url = element.getFirstElement("file_url").text
        previewUrl = element.getFirstElement("preview_link_hi")?.text
        previewSizes = element.getFirstElement("preview_hi_sizes")?.text
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
        // type and subtype come from the companion, so the output is tagged service-request-file
        // with subtype deleted.
        builder
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", id)
            .element("service_request_id", ticketID)
            .element("transaction_id", transactionID)
            .element("author_id", authorID)
            .element("hash", hash)
            .element("file_name", name)
            .element("filesize", size.toString())
            .element("file_url", url)
        // Null previews are left out entirely rather than written empty, matching the parser,
        // which maps a missing child back to null.
        previewUrl?.let {
            builder.element("preview_link_hi", it)
        }
        previewSizes?.let {
            builder.element("preview_hi_sizes", it)
        }
        // Closing must come after the optional children so they land inside the element.
        builder.closeElement(this)
        return builder.toString()
    }
}
