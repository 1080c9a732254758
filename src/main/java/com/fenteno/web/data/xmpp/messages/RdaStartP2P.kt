/*
 * Reads a start_p2p rda message, which has no service or treatment ids, only uid and the two
 * agents, from the extension inherited from RdaMessage; generateMessageTextBody emits those
 * agents.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaStartP2P(message: Message) : RdaMessage(message) {
    override var timestamp: Long = message.timeMillis(extensionElement)

    val uid: String = extensionElement.getElements("uid")[0].text
    val from: String = extensionElement.getElements("src_agent")[0].text
    val to: String = extensionElement.getElements("dst_agent")[0].text

    fun generateMessageTextBody(): String = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("from", from)
        .element("to", to)
        .closeElement(this)
        .toString()

    /**
     * Not read by generateMessageTextBody, so the body carries no type or subtype attributes.
     */
    companion object {
        const val subtype = "start_p2p"
        const val type = "rda"
    }

}
