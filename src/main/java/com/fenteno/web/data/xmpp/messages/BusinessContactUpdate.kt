/*
 * Turns an incoming Smack message into a read-only snapshot of a business contact by reading the
 * children of its fenteno extension in the jabber:client namespace. Every property is filled once
 * during construction, in declaration order, so ext must be set before anything reads it. Most
 * fields read their element without a null check, so an update that lacks one of those elements
 * makes construction throw.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.new_arch.enums.AppType
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class BusinessContactUpdate (message: Message) : FentenoXmppExt {

    companion object {
        val type = "bussines-contact"
        val subtype = "update"
    }

    /**
     * The cast throws if the message has no such extension or the extension is not a
     * StandardExtensionElement.
     */
    private val ext: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * Starts as the current time in seconds, but the init block below always replaces it; a
     * missing or non-numeric timestamp attribute throws there.
     */
    override var timestamp: Long = System.currentTimeMillis()/1000

    init {
        timestamp = ext.getAttributeValue("timestamp").toLong()
    }

    val uid: String = ext.getFirstElement("uid")!!.text
    val agentID: String = ext.getFirstElement("agent_id")!!.text
    val agentDomain: String = ext.getFirstElement("agent_domain").text
    val login: String = ext.getFirstElement("login").text
    val agentType: Int = ext.getFirstElement("agent_type").text.toInt()
    val name: String = ext.getFirstElement("name").text ?: ""
    val surname: String = ext.getFirstElement("surname").text ?: ""
    val lastName: String = ext.getFirstElement("lastname").text ?: ""
    val birthday: String? = ext.getFirstElement("birthday").text
    val phone: String = ext.getFirstElement("phone").text ?: ""
    val email: String = ext.getFirstElement("mail").text ?: ""
    val post: String = ext.getFirstElement("post").text ?: ""
    /**
     * toBoolean is true only for the text true, in any letter case, so a value of 1 here reads as
     * false, unlike the flags below that compare with 1.
     */
    val isEmailVerified: Boolean = (ext.getFirstElement("email_verified").text?.toBoolean() ?: false)
    val address: String = ext.getFirstElement("address").text ?: ""
    val externalSipPhone: String = ext.getFirstElement("externalsipphone").text ?: ""
    val counterpartID: String = ext.getFirstElement("company_id").text ?: ""
    val companyShortName: String = ext.getFirstElement("company_short_name").text ?: ""
    val companyFullName: String = ext.getFirstElement("company_full_name").text ?: ""
    val avatarOriginal: String = ext.getFirstElement("avatar_original_link").text ?: ""
    val avatarPreview: String = ext.getFirstElement("avatar_preview_link").text ?: ""
    val avatarPreviewLeftTop: List<Int>?
    val avatarPreviewSize: List<Int>?
    init {
        // Both lists stay null when the message carries no avatar_params element
        val paramsElement = ext.getFirstElement("avatar_params")
        // Each point child becomes one Int in document order, so points 10 and 20 give [10, 20];
        // any non-numeric text throws.
        avatarPreviewLeftTop = paramsElement?.getElements("point")?.map { it.text.toInt() }
        avatarPreviewSize = paramsElement?.getElements("size")?.map { it.text.toInt() }
    }

    val avatarHash: String = ext.getFirstElement("avatar_md5").text ?: ""
    /**
     * True only for the exact text 1; 0, other text or no text all give false.
     */
    val businessContactHideInfo: Boolean = ext.getFirstElement("business_contacts_hide_my_info").text == "1"
    val businessContactAllowSearch: Boolean = ext.getFirstElement("business_contacts_allow_search_me").text == "1"
    val myState: Int = ext.getFirstElement("my_state").text.toInt()
    val theirState: Int = ext.getFirstElement("their_state").text.toInt()
    val hasMobileDevice: Boolean = ext.getFirstElement("has_mobile_device").text == "1"
    val lastStarted: String? = ext.getFirstElement("last_started").text
    val lastEnded: String? = ext.getFirstElement("last_ended").text
    val lastAgentVersion: String = ext.getFirstElement("last_agent_version").text ?: ""
    /**
     * When the element has no text, this falls back to the unknown app type value; text that is
     * present must parse as an Int.
     */
    val lastAppType: Int = ext.getFirstElement("last_app_type").text?.toInt()?: AppType.UNKNOWN.value
    val lastMessageID: String? = ext.getFirstElement("last_message_id").text
    val lastMessageTime: String? = ext.getFirstElement("last_message_time").text
    val departmentID: String? = ext.getFirstElement("department_id").text
    val departmentName: String? = ext.getFirstElement("department_name").text
}
