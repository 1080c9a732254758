/*
 * Conference event announcing members added by an agent. It is built either locally from IDs or
 * from a received Message's fenteno extension, and both paths fill uid, agentID, conferenceID and
 * the members list. toXML turns them into the wire extension with type, subtype and timestamp
 * attributes. generateMessageTextBody produces a shorter body that carries only the agent and
 * member IDs.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import java.util.UUID

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceAddMembers : FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "add_members"
    }

    /**
     * Stays 0 for locally built instances unless a caller assigns it; the Message constructor
     * takes it from timeMillis.
     */
    override var timestamp: Long = 0
    val members = ArrayList<String>()
    val uid: String
    val agentID: String
    val conferenceID: String

    constructor(currentUserID: String, conferenceID: String, members: Collection<String>) {
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.conferenceID = conferenceID
        this.members.addAll(members)
    }

    constructor(message: Message) {
        val extension = message
            .getExtension("fenteno", "jabber:client") as StandardExtensionElement

        uid = extension.getElements("uid")[0].text
        agentID = extension.getElements("agent_id")[0].text
        conferenceID = extension.getElements("conference_id")[0].text
        // Only the first members element is read, and each member_id child under it is appended in
        // document order.
        extension.getElements("members")[0]
            .getElements("member_id").forEach {
                members.add(it.text)
            }

        timestamp = message.timeMillis(extension)
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()
            .element("uid", uid)
            .element("agent_id", agentID)
            .element("conference_id", conferenceID)
            .openElement("members")

        // Members ["a","b"] yield <member_id>a</member_id><member_id>b</member_id> inside
        // <members>.
        members.forEach {
            builder.element("member_id", it)
        }

        builder.closeElement("members")
            .closeElement(this)

        return builder.toString()
    }

    /**
     * Unlike toXML, this writes no attributes: the result holds the agent under name and each
     * member under addname.
     */
    fun generateMessageTextBody(): String {
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .openElement("addname")
        members.forEach {
            builder.element("member", it)
        }
        builder.closeElement("addname")
            .closeElement(this)
        return builder.toString()
    }

}
