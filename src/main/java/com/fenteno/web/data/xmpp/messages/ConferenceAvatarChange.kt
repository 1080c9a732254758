/*
 * Parses an incoming conference avatar-change event from a Message's fenteno extension in its init
 * block, and can serialize it again. Required elements are read with [0] and throw when absent.
 * The original link, the preview link and avatar_params are optional and become null when missing.
 * toXML writes the links back but not the preview point and size lists.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

class ConferenceAvatarChange(message: Message) : FentenoXmppExt {

    companion object {
        const val type = "conference"
        const val subtype = "set_avatar"
    }

    /**
     * The initializer runs before the init block, so this seconds value is replaced by timeMillis
     * there and never survives construction.
     */
    override var timestamp = System.currentTimeMillis() / 1000
    val uid: String
    val agentID: String
    val conferenceID: String
    val avatarURL: String
    val avatarOriginal: String?
    val avatarPreview: String?
    val avatarPreviewLeftTop: List<Int>?
    val avatarPreviewSize: List<Int>?

    init {
        val extension = message
            .getExtension("fenteno", "jabber:client") as StandardExtensionElement

        uid = extension.getElements("uid")[0].text
        agentID = extension.getElements("agent_id")[0].text
        conferenceID = extension.getElements("conference_id")[0].text
        avatarURL = extension.getElements("avatar_url")[0].text
        avatarOriginal = extension.getFirstElement("avatar_original_link")?.text
        avatarPreview = extension.getFirstElement("avatar_preview_link")?.text
        val avatarParams = extension.getFirstElement("avatar_params")
        if (avatarParams != null) {
            // Each point and size child is parsed as an Int in order, so a non-numeric text
            // throws. Each list's length follows the number of its children.
            avatarPreviewLeftTop = avatarParams.getElements("point").map { it.text.toInt() }
            avatarPreviewSize = avatarParams.getElements("size").map { it.text.toInt() }
        } else {
            avatarPreviewLeftTop = null
            avatarPreviewSize = null
        }

        timestamp = message.timeMillis(extension)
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
            .element("avatar_url", avatarURL)
            .optElement("avatar_original_link", avatarOriginal)
            .optElement("avatar_preview_link", avatarPreview)
            .closeElement(this)
            .toString()
    }

    /**
     * Body holding only the agent ID under name, without the type, subtype or timestamp
     * attributes.
     */
    fun generateMessageTextBody(): String {
        return XmlStringBuilder(this)
            .rightAngleBracket()
            .element("name", agentID)
            .closeElement(this)
            .toString()
    }

}
