/*
 * Turns an agent "add" notification into agent profile properties, each read from a child of the
 * fenteno extension. The companion's type and subtype name the notification kind.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * All fields are read once at construction, so the message must carry the fenteno extension and
 * every child element below.
 */
class AgentAdd(message: Message): FentenoXmppExt {
    companion object {
        const val type: String = "agent"
        const val subtype: String = "add"
    }

    /**
     * The unchecked cast makes construction throw when the extension is absent or is not a
     * StandardExtensionElement.
     */
    private val ext: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Taken from the local clock when the object is built, not from the message.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid: String = ext.getFirstElement("uid").text
    val agentID: String = ext.getFirstElement("agent_id").text
    /**
     * A nullable type here only admits null text; a child element that is absent still makes
     * construction throw.
     */
    val agentDomain: String? = ext.getFirstElement("agent_domain").text
    /**
     * toInt throws NumberFormatException for text that is not a decimal integer, such as an empty
     * string, so login and agentType are never null despite their types.
     */
    val login: Int? = ext.getFirstElement("login").text.toInt()
    val agentType: Int? = ext.getFirstElement("agent_type").text.toInt()
    val name: String? = ext.getFirstElement("name").text
    val surname: String? = ext.getFirstElement("surname").text
    val lastname: String? = ext.getFirstElement("lastname").text
    val birthday: String? = ext.getFirstElement("birthday").text
    val phone: String? = ext.getFirstElement("phone").text
    val mail: String? = ext.getFirstElement("mail").text
    val post: String? = ext.getFirstElement("post").text
    /**
     * toBoolean is true only for "true" in any letter case; "1" gives false, and null text falls
     * back to false.
     */
    val emailVerified: Boolean = ext.getFirstElement("email_verified").text?.toBoolean() ?: false
    val address: String? = ext.getFirstElement("address").text
    val externalsipphone: String? = ext.getFirstElement("externalsipphone").text
    val companyID: String? = ext.getFirstElement("company_id").text
    val companyShortName: String? = ext.getFirstElement("company_short_name").text
    val organizationOfficialId: String? = ext.getFirstElement("organization_official_id").text
    val avatarUrl: String? = ext.getFirstElement("avatar_url").text
    val avatarMd5: String? = ext.getFirstElement("avatar_md5").text
    val mainRegion: String? = ext.getFirstElement("main_region").text
    /**
     * Only the text "1" counts: "1" gives true, "0" or null text gives false, and non-numeric text
     * throws.
     */
    val hasMobileDevice: Boolean = ext.getFirstElement("has_mobile_device").text?.toInt() == 1
    val lastAgentVersion: String? = ext.getFirstElement("last_agent_version").text
    val lastAppType: String? = ext.getFirstElement("last_app_type").text
    val lastMessageId: String? = ext.getFirstElement("last_message_id").text
    val lastMessageTime: String? = ext.getFirstElement("last_message_time").text
    val departmentId: String? = ext.getFirstElement("department_id").text
    val departmentName: String? = ext.getFirstElement("department_name").text
}
