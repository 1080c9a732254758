/*
 * Turns an agent "delete" notification into agent properties read from children of the fenteno
 * extension, with the same fields as the add notification under snake_case names. timestamp is the
 * local time of construction.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class AgentDelete(message: Message): FentenoXmppExt {
    companion object {
        const val type: String = "agent"
        const val subtype: String = "delete"
    }

    override var timestamp: Long = System.currentTimeMillis()

    /**
     * The unchecked cast throws during construction if the message has no StandardExtensionElement
     * under this name and namespace.
     */
    private val extensionElement: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Each field takes the first child with its name; an absent child makes the [0] lookup throw,
     * so every listed child must be present.
     */
    val uid: String = extensionElement.getElements("uid")[0].text
    val agent_id: String = extensionElement.getElements("agent_id")[0].text
    val agent_domain = extensionElement.getElements("agent_domain")[0].text
    /**
     * Declared Int? yet never null: empty or non-numeric text throws NumberFormatException.
     */
    val login: Int? = extensionElement.getElements("login")[0].text.toInt()
    val agent_type: Int? = extensionElement.getElements("agent_type")[0].text.toInt()
    val name = extensionElement.getElements("name")[0].text
    val surname = extensionElement.getElements("surname")[0].text
    val lastname = extensionElement.getElements("lastname")[0].text
    val birthday = extensionElement.getElements("birthday")[0].text
    val phone = extensionElement.getElements("phone")[0].text
    val mail = extensionElement.getElements("mail")[0].text
    val post = extensionElement.getElements("post")[0].text
    /**
     * Only "true", in any letter case, yields true; null text yields false.
     */
    val email_verified = extensionElement.getElements("email_verified")[0].text?.toBoolean() ?: false
    val address = extensionElement.getElements("address")[0].text
    val externalsipphone = extensionElement.getElements("externalsipphone")[0].text
    val company_id = extensionElement.getElements("company_id")[0].text
    val company_short_name = extensionElement.getElements("company_short_name")[0].text
    val organization_official_id = extensionElement.getElements("organization_official_id")[0].text
    val avatar_url = extensionElement.getElements("avatar_url")[0].text
    val avatar_md5 = extensionElement.getElements("avatar_md5")[0].text
    val main_region = extensionElement.getElements("main_region")[0].text
    /**
     * Text "1" gives true, "0" or null text gives false, and non-numeric text throws.
     */
    val has_mobile_device = extensionElement.getElements("has_mobile_device")[0].text?.toInt() == 1
    val last_agent_version = extensionElement.getElements("last_agent_version")[0].text
    val last_app_type = extensionElement.getElements("last_app_type")[0].text
    val last_message_id = extensionElement.getElements("last_message_id")[0].text
    val last_message_time = extensionElement.getElements("last_message_time")[0].text
}
