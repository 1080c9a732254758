/*
 * Reads the fields of an incoming rda message from its extension element as the object is built,
 * including a date parsed from the initialized child; generateMessageTextBody writes back only the
 * source and destination agents.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaNewWithNss(message: Message) : RdaMessage(message) {

    override var timestamp: Long = message.timeMillis(extensionElement)

    /**
     * Each field takes the first child of that name, and indexing [0] throws on a missing child,
     * so an incomplete extension makes construction fail.
     */
    val uid: String = extensionElement.getElements("uid")[0].text
    val supportLineID: String = extensionElement.getElements("service_id")[0].text
    val from: String = extensionElement.getElements("src_agent")[0].text
    val to: String = extensionElement.getElements("dst_agent")[0].text
    val treatmentId: String = extensionElement.getElements("treatment_id")[0].text
    val initialized = extensionElement.getElements("initialized")[0].text
        .toDateTime("yyyy-MM-dd HH:mm:ss")

    fun generateMessageTextBody(): String = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("from", from)
        .element("to", to)
        .closeElement(this)
        .toString()

    companion object {
        const val subtype = "new_withnss"
        const val type = "rda"
    }
}
