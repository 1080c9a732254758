/*
 * Reads an ITS update from the custom extension into fields. getFirstElement returns null for a
 * missing child, so each .text dereference then throws, and only complete notices construct.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

class ItsUpdate(message: Message) : FentenoXmppExt {
    /**
     * Counted in seconds rather than the milliseconds the upload classes use. It is never replaced
     * from the message, so it records the parse time.
     */
    override var timestamp = System.currentTimeMillis() / 1000
    val uid: String
    val counterpartID: String
    val productSerialNumber: String?
    val productSerialMainNumber: String?
    val itsLevel: Int
    val itsFrom: String?
    val itsTo: String?

    init {
        val extension = message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
        uid = extension.getFirstElement("uid").text
        counterpartID = extension.getFirstElement("counterpart_id").text
        productSerialNumber = extension.getFirstElement("product_serial_number").text
        productSerialMainNumber = extension.getFirstElement("product_serial_main_number").text
        // Non-numeric level text throws NumberFormatException.
        itsLevel = extension.getFirstElement("its_level").text.toInt()
        itsFrom = extension.getFirstElement("its_from").text
        itsTo = extension.getFirstElement("its_to").text
    }

    companion object {
        val type = "its"
        val subtype = "update"
    }

}
