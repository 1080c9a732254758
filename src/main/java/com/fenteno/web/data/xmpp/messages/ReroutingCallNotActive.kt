/*
 * Reads the not-active counterpart of the call rerouting notice from a received XMPP Message,
 * keeping only the uid, the two agents and the user, and renders the agents as a short XML body.
 * Parsing throws if the fenteno extension or any of the four tags is missing.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ReroutingCallNotActive : FentenoXmppExt {

    companion object {

        const val type = "rerouting-call2coll"
        const val subtype = "not-active"
    }

    override var timestamp: Long = System.currentTimeMillis()

    val uid: String
    val from: String
    val to: String
    val userId: String

    constructor(message: Message) {

        val extensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // Overwrites the clock default with the value timeMillis derives from the message.
        this.timestamp = message.timeMillis(extensionElement)

        this.uid = extensionElement.getFirstElement("uid").text
        this.from = extensionElement.getFirstElement("src_agent").text
        this.to = extensionElement.getFirstElement("dst_agent").text
        this.userId = extensionElement.getFirstElement("user_id").text
    }

    fun generateMessageTextBody(): String {

        return XmlStringBuilder(this)
                .rightAngleBracket()
                .element("from", from)
                .element("to", to)
                .closeElement(this).toString()
    }
}
