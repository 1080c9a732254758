/*
 * Converts conference options to and from the XMPP extension element. The first constructor takes
 * local values and adds a new random uid, and toXML writes them as child elements. The second
 * constructor reads the same element names back from an incoming Message. Required fields throw on
 * a missing or non-numeric element, while optional ones fall back to defaults. The timestamp is
 * never read from the message, so on both paths it is the local UTC time when the object was
 * created.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import java.util.UUID
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Создание или обновление параметров диалога
 */
class ConferenceSetOptions: FentenoXmppExt {
    override var timestamp: Long = DateTime(DateTimeZone.UTC).millis
    val uid: String
    val agentID: String
    val conferenceID: String
    val allowViewFullHistory: Boolean
    val allowAddMembersByMembers: Boolean
    val accessByPublicLink: Boolean
    val publicID: String
    val publicLink: String
    /**
     * Nullable only on the parse path: null means the element was absent or unreadable, and toXML
     * then leaves it out.
     */
    val notificationsEnabled: Boolean?

    constructor(
        currentUserID: String,
        conferenceID: String,
        allowViewFullHistory: Boolean,
        allowAddMembersByMembers: Boolean,
        accessByPublicLink: Boolean,
        publicID: String,
        publicLink: String,
        notificationsEnabled: Boolean,
    ) {
        // A fresh random UUID per outgoing object, so two sends with identical options still
        // differ in uid.
        uid = UUID.randomUUID().toString()
        agentID = currentUserID
        this.conferenceID = conferenceID
        this.allowAddMembersByMembers = allowAddMembersByMembers
        this.allowViewFullHistory = allowViewFullHistory
        this.accessByPublicLink = accessByPublicLink
        this.publicID = publicID
        this.publicLink = publicLink
        this.notificationsEnabled = notificationsEnabled
    }

    override fun toXML(): CharSequence {
        val builder = XmlStringBuilder(this)
            .attribute("type", type)
            .attribute("subtype", subtype)
            .attribute("timestamp", timestamp.toString())
            .rightAngleBracket()

        builder.element("uid", uid)
        builder.element("agent_id", agentID)
        builder.element("conference_id", conferenceID)
        // Flags are sent as 1 or 0, and the parse side treats only 1 as true.
        builder.element("allow_view_full_history", if (allowViewFullHistory) "1" else "0")
        builder.element("allow_add_members_by_members", if (allowAddMembersByMembers) "1" else "0")
        builder.element("access_by_public_link", if (accessByPublicLink) "1" else "0")
        builder.element("public_conference_id", publicID)
        builder.element("public_link", publicLink)
        if (notificationsEnabled != null)
            // Unlike the other flags, this one is written as true or false, because the parse side
            // reads it with toBoolean, which would turn "1" into false.
            builder.element("notifications_enabled", notificationsEnabled.toString())

        // Closes the element opened by XmlStringBuilder(this); without it the output would not be
        // balanced XML.
        builder.closeElement(this)

        return builder.toString()
    }

    constructor(message: Message) {
        // Throws if the fenteno extension is missing or is another element type.
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extension.getElements("uid")[0].text
        agentID = extension.getElements("agent_id")[0].text
        conferenceID = extension.getElements("conference_id")[0].text
        // Any number other than 1, such as 0 or 2, gives false; non-numeric text or a missing
        // element throws here because this field has no fallback.
        allowViewFullHistory = Integer.parseInt(extension.getElements("allow_view_full_history")[0].text) == 1
        allowAddMembersByMembers = Integer.parseInt(extension.getElements("allow_add_members_by_members")[0].text) == 1
        // Optional elements fall back to defaults when missing or malformed
        accessByPublicLink = try {
            Integer.parseInt(extension.getElements("access_by_public_link")[0].text!!) == 1
        } catch (e: Exception) {
            false
        }
        publicID = try {
            extension.getElements("public_conference_id")[0].text!!
        } catch (e: Exception) {
            ""
        }
        publicLink = try {
            extension.getElements("public_link")[0].text!!
        } catch (e: Exception) {
            ""
        }
        notificationsEnabled = try {
            // A missing element makes getFirstElement return null, so the field becomes null
            // rather than false; toBoolean is true only for "true" in any letter case.
            extension.getFirstElement("notifications_enabled")?.text?.toBoolean()
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val subtype = "set_options"
        const val type = "conference"
    }
}
