/*
 * Parses a conference invite from the "fenteno" extension of an incoming Smack message and can
 * write it back out as XML. The constructor copies four child texts into read-only fields and
 * stamps the object with the local clock. toXML emits the same children with type, subtype and
 * timestamp attributes, so a parsed invite keeps its element layout when written out again.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class ConferenceInvite : FentenoXmppExt {


	constructor(message: Message) {
		// Epoch milliseconds at parse time, which the UTC zone does not change; no time is read
		// from the message itself.
		timestamp = DateTime(DateTimeZone.UTC).millis
		// A message without the "fenteno" extension in the jabber:client namespace throws here.
		val packet: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")

		// Each field takes the first child with that name; a missing child makes the [0] index
		// throw.
		uid    = packet.getElements("uid")[0].text
		agentID        = packet.getElements("agent_id")[0].text
		conferenceID   = packet.getElements("conference_id")[0].text
		serverNode    = packet.getElements("server_node")[0].text
	}


	override fun toXML(): CharSequence {
		// The builder opens an element named after this extension, so the attributes that follow
		// land on it before the children are written.
		return XmlStringBuilder(this)
			.attribute("type", type)
			.attribute("subtype", subtype)
			.attribute("timestamp", timestamp.toString())
			.rightAngleBracket()
			.element("uid", uid)
			.element("agent_id", agentID)
			.element("conference_id", conferenceID)
			.element("server_node", serverNode)
			.closeElement(this).toString()
	}

	override var timestamp: Long

	val uid: String
	val agentID: String
	val conferenceID: String
	val serverNode: String

	companion object {
		const val type = "conference"
		const val subtype = "invite"
	}
}
