/*
 * Reads a department update from the message's extension element. The timestamp attribute replaces
 * the local default, and then four child texts fill the remaining fields.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class DepartmentUpdate(message: Message): FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val departmentID: String
    val departmentName: String
    val counterpartID: String

    init {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        // A missing or non-numeric timestamp attribute throws, so such a message cannot become
        // this object.
        timestamp = extension.getAttributeValue("timestamp").toLong()
        uid = extension.getFirstElement("uid").text
        departmentID = extension.getFirstElement("department_id").text
        departmentName = extension.getFirstElement("department_name").text
        counterpartID = extension.getFirstElement("counterpart_id").text
    }

    companion object {
        const val subtype = "update"
        const val type = "department"
    }
}
