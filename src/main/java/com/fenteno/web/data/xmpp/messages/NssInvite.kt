/*
 * Holds an invitation that names a user, a support line and a server node. It is either parsed
 * from a received message's "fenteno" extension or built locally with a new random uid.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import java.util.UUID

class NssInvite: FentenoXmppExt {
    companion object {
        const val type = "nss"
        const val subtype = "invite"
    }

    val uid: String
    val userID: String
    val supportLineID: String
    val serverNode: String

    /**
     * Both constructors leave this at the current time in milliseconds, and no timestamp is read
     * from a parsed message.
     */
    override var timestamp: Long = System.currentTimeMillis()

    constructor(message: Message) {
        val fentenoExt = message.getExtension<StandardExtensionElement>("fenteno", "jabber:client")
        // Each field reads the first child with its name, so a missing child throws.
        this.uid = fentenoExt.getElements("uid")[0].text
        this.userID = fentenoExt.getElements("user_id")[0].text
        this.supportLineID = fentenoExt.getElements("service_id")[0].text
        this.serverNode = fentenoExt.getElements("server_node")[0].text
    }

    constructor(userID: String, supportLineID: String, serverNode: String) {
        this.uid = UUID.randomUUID().toString()
        this.userID = userID
        this.supportLineID = supportLineID
        this.serverNode = serverNode
    }
}
