/*
 * Reads a conference rename notice from the "fenteno" extension of a message: who renamed which
 * conference, and the new name. toXML writes the extension back out with type "conference",
 * subtype "rename" and a timestamp attribute. generateMessageTextBody builds a shorter element
 * that holds only the agent and the new name.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceNewName : FentenoXmppExt {
	constructor(message: Message) {
		timestamp = System.currentTimeMillis() / 1000

		// A message without the "fenteno" extension or any of the four children throws here.
		val packet: StandardExtensionElement = message.getExtension("fenteno","jabber:client")
		uid        = packet.getElements("uid")[0].text
		agentID        = packet.getElements("agent_id")[0].text
		conferenceID    = packet.getElements("conference_id")[0].text
		newName =packet.getElements("new_name")[0].text
		// The value that message.timeMillis returns for this packet replaces the timestamp set at
		// the top of the constructor, so this one is kept.
		timestamp  = message.timeMillis(packet)
	}

	override fun toXML(): CharSequence {
		return XmlStringBuilder(this)
			.attribute("type", type)
			.attribute("subtype", subtype)
			.attribute("timestamp", timestamp.toString())
			.rightAngleBracket()
			.element("uid", uid)
			.element("agent_id", agentID)
			.element("conference_id", conferenceID)
			.element("new_name", newName)
			.closeElement(this).toString()
	}

	/**
	 * Example: agentID "a1" and newName "Team" give a name child "a1" and then a conferencename
	 * child "Team", inside an element opened for this extension with no type, subtype or timestamp
	 * attributes.
	 */
	fun generateMessageTextBody(): String {
		return XmlStringBuilder(this)
			.rightAngleBracket()
			.element("name", agentID)
			.element("conferencename", newName)
			.closeElement(this).toString()
	}

	override var timestamp: Long

	val uid: String
	val agentID: String
	val conferenceID: String
	val newName: String

	companion object {
		const val type = "conference"
		const val subtype = "rename"
	}
}
