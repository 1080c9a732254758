/*
 * A conference replica message built on ReplicaMUC. It is created from explicit values or parsed
 * from the "fenteno" extension of a received Message, and toXML serializes it back with uid,
 * author_id and conference_id children.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ReplicaConference() : ReplicaMUC() {

    companion object {
        const val type = "replica"
        const val subtype = "conference"
    }

    var conferenceId = ""

    /**
     * messageId is written as uid. The body text and xmppResource are not part of this element.
     */
    override fun toXML(): CharSequence {
        return XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", messageId)
            .element("author_id", authorId)
            .element("conference_id", conferenceId)
            .closeElement(this)
            .toString()
    }

    constructor(messageId: String, timestamp: Long, authorId: String, conferenceId: String) : this() {
        this.messageId = messageId
        this.timestamp = timestamp
        this.authorId = authorId
        this.conferenceId = conferenceId
        this.xmppResource = null
    }

    constructor(message: Message) : this() {
        // A missing extension makes the cast fail, and a missing child makes getElements(...)[0]
        // throw IndexOutOfBoundsException.
        val e = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

        this.messageId = e
            .getElements("uid")[0].text

        this.timestamp = message.timeMillis(e)

        this.authorId = e
            .getElements("author_id")[0].text

        this.conferenceId = e
            .getElements("conference_id")[0].text

        this.text = message.body
        // Resource part of the sender's JID; locally built instances keep it null.
        this.xmppResource = XmppStringUtils.parseResource(message.from.toString())
    }
}
