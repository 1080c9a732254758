/*
 * Parses an agent-update message by reading the fenteno extension of an incoming Smack Message
 * into read-only properties, in declaration order, at construction. Fields read with !! (uid,
 * agent_id, birthday, company_id) make construction throw when their text is absent, while most
 * other text fields fall back to an empty string. The avatar crop values are read last in the init
 * block, and a message without avatar_params leaves both lists null.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.new_arch.enums.AppType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class AgentUpdate(message: Message) : FentenoXmppExt {
    companion object {
        const val type = "agent"
        const val subtype = "update"
    }

    /**
     * The cast throws when the message has no "fenteno" extension in "jabber:client", so
     * construction fails instead of producing a partial update.
     */
    private val ext = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement

    /**
     * Set to the local time of parsing in milliseconds, not read from the message.
     */
    override var timestamp: Long = System.currentTimeMillis()

    val uid = ext.getFirstElement("uid").text!!
    val agentID = ext.getFirstElement("agent_id").text!!
    val agentDomain: String? = ext.getFirstElement("agent_domain").text
    val login = ext.getFirstElement("login").text ?: ""
    /**
     * There is no fallback here, so absent or non-numeric text makes construction throw.
     */
    val agentType = ext.getFirstElement("agent_type").text.toInt()
    val name = ext.getFirstElement("name").text ?: ""
    val surname = ext.getFirstElement("surname").text ?: ""
    val lastname = ext.getFirstElement("lastname").text ?: ""
    val birthday = ext.getFirstElement("birthday").text!!
    val phone = ext.getFirstElement("phone").text ?: ""
    val mail = ext.getFirstElement("mail").text ?: ""
    val post = ext.getFirstElement("post").text ?: ""
    /**
     * Only the text "true", in any letter case, yields true, and absent text yields false.
     */
    val isEmailVerified = ext.getFirstElement("email_verified").text?.toBoolean() ?: false
    val externalSipPhone = ext.getFirstElement("externalsipphone").text ?: ""
    val counterpartID = ext.getFirstElement("company_id").text!!
    val companyShortName = ext.getFirstElement("company_short_name").text ?: ""
    val avatarOriginal = ext.getFirstElement("avatar_original_link")?.text ?: ""
    val avatarPreview = ext.getFirstElement("avatar_preview_link")?.text ?: ""
    val avatarHash = ext.getFirstElement("avatar_md5").text ?: ""
    /**
     * Only the exact text "1" counts as true, so "true" or absent text gives false.
     */
    val hasMobileDevice = ext.getFirstElement("has_mobile_device").text == "1"
    val lastAgentVersion = ext.getFirstElement("last_agent_version").text ?: ""
    /**
     * Absent text falls back to AppType.UNKNOWN.value, but present and non-numeric text still
     * throws.
     */
    val lastAppType = ext.getFirstElement("last_app_type").text?.toInt() ?: AppType.UNKNOWN.value
    val departmentID = ext.getFirstElement("department_id").text
    val departmentName = ext.getFirstElement("department_name").text
    val hideInfo = ext.getFirstElement("business_contacts_hide_my_info")?.text == "1"
    val allowSearch = ext.getFirstElement("business_contacts_allow_search_me")?.text == "1"
    val avatarPreviewLeftTop: List<Int>?
    val avatarPreviewSize: List<Int>?

    init {
        val params = ext.getFirstElement("avatar_params")
        if (params != null) {
            // Each child is parsed in document order, so point children 10 and 20 give [10, 20],
            // and any non-numeric child throws.
            avatarPreviewLeftTop = params.getElements("point").map { point -> point.text.toInt() }
            avatarPreviewSize = params.getElements("size").map { point -> point.text.toInt() }
        } else {
            avatarPreviewLeftTop = null
            avatarPreviewSize = null
        }
    }
}
