/*
 * Carries a change to a conference member's permission, either parsed from an incoming "fenteno"
 * extension or built locally before sending. Both constructors fill the same five fields. The
 * local one draws a fresh random uid and leaves timestamp at 0 until a caller assigns it. toXML
 * writes all five fields under subtype "permission", while generateMessageTextBody writes only the
 * acting agent and the affected user.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferencePermission : FentenoXmppExt {


	constructor(message: Message) {
		val packet: StandardExtensionElement = message.getExtension("fenteno", "jabber:client")
		uid    = packet.getElements("uid")[0].text
		agentID        = packet.getElements("agent_id")[0].text
		conferenceID    = packet.getElements("conference_id")[0].text
		// The owner_id child fills newAdminID, and toXML writes it back under the same owner_id
		// name.
		newAdminID = packet.getElements("owner_id")[0].text
		// Text that is not a decimal integer throws NumberFormatException here.
		permissionLevel = packet.getElements("permission_level")[0].text.toInt()
		timestamp  = message.timeMillis(packet)
	}

	constructor(currentUserID: String, conferenceID: String, newAdminID: String, permissionLevel: Int) {

		// A random UUID string, so each locally created change gets its own uid.
		uid    = UUID.randomUUID().toString()
		this.agentID        = currentUserID
		this.conferenceID    = conferenceID
		this.newAdminID = newAdminID
		this.permissionLevel = permissionLevel
	}

	/**
	 * The permission level is written as decimal text, so 2 becomes "2", which the toInt parse in
	 * the message constructor reads back.
	 */
	override fun toXML(): CharSequence {
		return XmlStringBuilder(this)
			.attribute("type", type)
			.attribute("subtype", subtype)
			.attribute("timestamp", timestamp.toString())
			.rightAngleBracket()
			.element("uid", uid)
			.element("agent_id", agentID)
			.element("conference_id", conferenceID)
			.element("owner_id", newAdminID)
			.element("permission_level", permissionLevel.toString())
			.closeElement(this).toString()
	}

	@Suppress("MemberVisibilityCanBePrivate")
	fun generateMessageTextBody(): String {
		return XmlStringBuilder(this)
			.rightAngleBracket()
			.element("name", agentID)
			.element("admin", newAdminID)
			.closeElement(this).toString()
	}

	override var timestamp = 0L

	val uid: String
	val agentID: String
	val conferenceID: String
	val newAdminID: String
	val permissionLevel: Int

	companion object {
		const val type = "conference"
		const val subtype = "permission"
	}
}
