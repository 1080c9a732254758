/*
 * Parses like the variant with nss but without the initialized date: fields come from the
 * inherited extension element in declaration order, and generateMessageTextBody emits only from
 * and to.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.util.XmlStringBuilder

class RdaNewWithoutNss(message: Message) : RdaMessage(message) {

    override var timestamp: Long = message.timeMillis(extensionElement)

    val uid: String = extensionElement.getElements("uid")[0].text
    val supportLineID: String = extensionElement.getElements("service_id")[0].text
    val from: String = extensionElement.getElements("src_agent")[0].text
    val to: String = extensionElement.getElements("dst_agent")[0].text
    val treatmentId: String = extensionElement.getElements("treatment_id")[0].text
    /**
     * The builder opens an element with this object's name and namespace, and rightAngleBracket
     * closes the start tag at once, so the body has no attributes, unlike ReadP2PChat.toXML.
     */
    fun generateMessageTextBody(): String = XmlStringBuilder(this)
        .rightAngleBracket()
        .element("from", from)
        .element("to", to)
        .closeElement(this)
        .toString()

    companion object {
        const val subtype = "new_withoutnss"
        const val type = "rda"
    }
}
