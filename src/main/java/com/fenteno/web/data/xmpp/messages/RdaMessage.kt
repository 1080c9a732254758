/*
 * Base for rda messages that carry a QueryType element: init reads it from the fenteno extension
 * and keeps that extension for subclasses.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

abstract class RdaMessage(message: Message): FentenoXmppExt {
    enum class QueryType {
        by_request, by_password
    }

    protected val extensionElement: StandardExtensionElement
    val queryType: QueryType
    abstract override var timestamp: Long

    init {
        extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        val firstElement: StandardExtensionElement? = extensionElement.getFirstElement("QueryType")
        val queryTypeRaw = firstElement!!.text
        // valueOf needs the exact text by_request or by_password, otherwise it throws
        // IllegalArgumentException.
        queryType = QueryType.valueOf(queryTypeRaw)
    }
}
