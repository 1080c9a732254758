/*
 * Describes removing members from a conference, either parsed from a "fenteno" extension or
 * assembled locally from a list of user ids. The members go into an ArrayList that the class
 * creates itself. toXML nests them as member_id children inside a members element.
 * generateMessageTextBody lists them as member children under deletename, together with the acting
 * agent's id. The local constructor draws a random uid and leaves timestamp at 0.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceRemoveMembers : FentenoXmppExt {

	constructor(message: Message) {
		members = ArrayList()
		val packet: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")

		uid    = packet.getElements("uid")[0].text
		agentID        = packet.getElements("agent_id")[0].text
		conferenceID    = packet.getElements("conference_id")[0].text
		// The members wrapper must be present; if it holds no member_id children, the result is an
		// empty list rather than an error.
		val memberPacket = packet.getElements("members")[0]
		for (elem in memberPacket.getElements("member_id")) {
			members.add(elem.text)
		}
		timestamp  = message.timeMillis(packet)
	}

	constructor(currentUserID: String, conferenceID: String, members: List<String>) {
		this.members = ArrayList()
		uid    = UUID.randomUUID().toString()
		this.agentID        = currentUserID
		this.conferenceID    = conferenceID
		// Copies the caller's ids into this object's own list, so later changes to the passed list
		// do not alter it.
		this.members.addAll(members)
	}

	override fun toXML(): CharSequence {
		val xml = XmlStringBuilder(this)
			.attribute("type", type)
			.attribute("subtype", subtype)
			.attribute("timestamp", timestamp.toString())
			.rightAngleBracket()
			.element("uid", uid)
			.element("agent_id", agentID)
			.element("conference_id", conferenceID)
			.openElement("members")

		// Example: members ["u1","u2"] gives a members element with two member_id children in list
		// order; an empty list gives an empty members element.
		for (member in members) {
			xml.element("member_id", member)
		}
		xml.closeElement("members")
		return xml.closeElement(this).toString()
	}

	/**
	 * Walks the list the same way as toXML, but uses deletename and member tags and writes no
	 * type, subtype or timestamp attributes.
	 */
	fun generateMessageTextBody(): String {
		val xml = XmlStringBuilder(this)
			.rightAngleBracket()
			.element("name", agentID)
			.openElement("deletename")

		for (member in members) {
			xml.element("member", member)
		}
		xml.closeElement("deletename")
		return xml.closeElement(this).toString()
	}

	override var timestamp = 0L

	val members: ArrayList<String>
	val uid: String
	val agentID: String
	val conferenceID: String

	companion object {
		const val type = "conference"
		const val subtype = "delete_members"
	}
}
