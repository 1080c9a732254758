/*
 * Reads an incoming business contact echo from a message's fenteno element. There is no
 * constructor for building one locally. generateMessageTextBody re-serializes the author and
 * recipient under the agent and contact names.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class BusinessContactEcho: FentenoXmppExt {

    companion object {
        val type: String = "bussines_contact"
        val subtype = "p2pchatecho"
    }

    override var timestamp: Long
    val uid: String
    val authorID: String
    val recipientID: String

    constructor(message: Message) {
        // The message time read at the end of this constructor replaces this value.
        timestamp = System.currentTimeMillis() / 1000
        val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = ext.getFirstElement("uid").text
        authorID = ext.getFirstElement("author_id").text
        // The child element name is recepient_id, as written here.
        recipientID = ext.getFirstElement("recepient_id").text
        timestamp = message.timeMillis(ext)
    }

    fun generateMessageTextBody(): String {
        // Maps author to agent_id and recipient to contact_id. For example, author a1 and
        // recipient r2 give agent_id a1 and contact_id r2.
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("agent_id", authorID)
            .element("contact_id", recipientID)
            .closeElement(this)
            .toString()
    }
}
