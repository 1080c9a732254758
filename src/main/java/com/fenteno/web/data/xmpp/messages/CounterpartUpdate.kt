/*
 * Parses an incoming counterpart update from a Message's extension element into read-only
 * properties. Kotlin evaluates these in declaration order during construction, so ext must be
 * declared before the fields that read it. Each field takes the text of the first child with its
 * name: nullable fields keep a null text, and the four access flags count a missing value as 0.
 * The init block then fills the params list. timestamp is the local receive time, not a value from
 * the message.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class CounterpartUpdate(message: Message): FentenoXmppExt {
    private val ext: StandardExtensionElement = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String = ext.getFirstElement("uid").text
    val counterpartID: String = ext.getFirstElement("counterpart_id").text
    val counterpartShortName: String = ext.getFirstElement("company_short_name").text ?: ""
    val counterpartFullName: String = ext.getFirstElement("company_full_name").text ?: ""
    val counterpartRegionName: String? = ext.getFirstElement("company_name_of_region").text
    val counterpartINN: String? = ext.getFirstElement("company_inn").text
    val counterpartKPP: String? = ext.getFirstElement("company_kpp").text
    val counterpartMainRegionName: String? = ext.getFirstElement("company_region_name").text
    val productSerialNumber: String? = ext.getFirstElement("product_serial_number").text
    val productSerialMainNumber: String? = ext.getFirstElement("product_serial_main_number").text
    val itsLevel: Int? = ext.getFirstElement("its_level").text?.toInt()
    val itsFrom: String? = ext.getFirstElement("its_from").text
    val itsTo: String? = ext.getFirstElement("its_to").text
    val clientManager: String? = ext.getFirstElement("client_manager").text
    val serviceEngineer: String? = ext.getFirstElement("service_engineer").text
    /**
     * Only the text 1 gives true; absent text counts as 0 and so gives false, while non-numeric
     * text throws and stops construction.
     */
    val accessToClientsOnMobileVersion: Boolean = (ext.getFirstElement("access_to_clients_on_mobile_version").text?.toInt() ?: 0) == 1
    val accessToClientsOnMobileVersionChanged: Boolean = (ext.getFirstElement("access_to_clients_on_mobile_version_changed").text?.toInt() ?: 0) == 1
    val accessToPartnerApi: Boolean = (ext.getFirstElement("access_to_partner_api").text?.toInt() ?: 0) == 1
    val accessToServiceDesk: Boolean = (ext.getFirstElement("access_to_service_desk").text?.toInt() ?: 0) == 1
    val fileSizeLimitForUpload: Int? = ext.getFirstElement("file_size_limit_for_upload").text?.toInt()
    val uploadedInChatFileStoragePeriod: Int? = ext.getFirstElement("uploaded_in_chat_file_storage_period").text?.toInt()
    val parameters: ArrayList<ParameterItem> = ArrayList()

    /**
     * Declared inner, so each item keeps a reference to its enclosing update.
     */
    inner class ParameterItem(
        val id: String,
        val name: String,
        val value: String,
        val color: Int,
    )

    /**
     * Runs after every property above, because Kotlin executes initializers and init blocks top to
     * bottom; a missing params element leaves the list empty.
     */
    init {
        // Malformed items are skipped; a missing or invalid color defaults to 0
        ext.getFirstElement("params")?.getElements("item")?.forEach {
            // An item whose color text is not a number is still added with color 0, but an item
            // lacking its id element throws and is skipped silently.
            try {
                parameters.add(ParameterItem(
                    id = it.getFirstElement("id").text,
                    name = it.getFirstElement("name").text,
                    value = it.getFirstElement("value").text,
                    color = try { it.getFirstElement("color").text.toInt() } catch (e: Exception) { 0 }
                ))
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        const val subtype = "update"
        const val type = "counterpart"
    }
}
