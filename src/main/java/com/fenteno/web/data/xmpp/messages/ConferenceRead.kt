/*
 * Represents a read receipt for a conference message, built either from explicit values or from an
 * incoming "fenteno" extension. The message constructor takes the timestamp from
 * message.timeMillis, the ids from the first matching children, and the resource part of the
 * sender's address. It reads no author id, so authorId stays null unless set later. toXML writes
 * the uid, message, author, receiver and conference ids under subtype "read".
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class ConferenceRead : FentenoXmppExt {

	constructor(timestamp: Long, uid: String, messageId: String, authorId: String, receiverId: String, conferenceId: String) {
		this.timestamp = timestamp
		this.uid = uid
		this.messageId = messageId
		this.authorId = authorId
		this.receiverId = receiverId
		this.conferenceId = conferenceId
		// A receipt built from explicit values has no sending resource, so null marks it as
		// locally built.
		this.xmppResource = null
	}

	constructor(message: Message) {
		val packet: StandardExtensionElement = message.getExtension("fenteno","jabber:client")
		timestamp = message.timeMillis(packet)
		// getFirstElement yields null when the child is absent, so the .text access then throws.
		uid = packet.getFirstElement("uid").text
		messageId = packet.getFirstElement("message_id").text
		receiverId = packet.getFirstElement("receiver_id").text
		conferenceId = packet.getFirstElement("conference_id").text

		// Keeps only the resource part of the sender's JID, so "user@host/phone" gives "phone".
		xmppResource = XmppStringUtils.parseResource(message.from.toString())
	}

	override fun toXML(): CharSequence {
		return XmlStringBuilder(this)
			.attribute("type", type)
			.attribute("subtype", subtype)
			.attribute("timestamp", timestamp.toString())
			.rightAngleBracket()
			.element("uid", uid)
			.element("message_id", messageId)
			.element("author_id", authorId)
			.element("receiver_id", receiverId)
			.element("conference_id", conferenceId)
			.closeElement(this).toString()
	}

	/**
	 * -1 is only a starting value, since both constructors assign the timestamp.
	 */
	override var timestamp = -1L

	val uid: String
	val messageId: String
	/**
	 * It is mutable and nullable because the explicit constructor sets it and the message
	 * constructor does not.
	 */
	var authorId: String? = null
	val receiverId: String
	val conferenceId: String
	val xmppResource: String?

	companion object {
		const val type = "conference"
		const val subtype = "read"
	}
}
