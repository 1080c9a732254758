/*
 * Records whether a message's subject marks a call and which conference sent it, and writes that
 * back as one subject child, left empty when there is no call.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.XmlStringBuilder
import org.jxmpp.util.XmppStringUtils

class SubjectCall(message: Message): FentenoXmppExt {
    override var timestamp: Long = System.currentTimeMillis()
    val call : String?
    val conferenceId: String

    init {
        // Any other subject, including null, leaves call null.
        call = if(message.subject == "call") message.subject else null
        conferenceId = XmppStringUtils.parseLocalpart(message.from.toString())
    }

    override fun toXML(): CharSequence = XmlStringBuilder(this)
        .rightAngleBracket()
        .let { builder -> call?.let { builder.element("subject", call) } ?: builder.emptyElement("subject") }
        .closeElement(this).toString()
}
