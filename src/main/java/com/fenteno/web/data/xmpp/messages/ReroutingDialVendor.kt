/*
 * Parses the fenteno extension of an incoming message into a rerouting record that also carries
 * franchise and organization identifiers. All fields are read eagerly at construction, each from
 * the first child of its name. A missing extension, a missing child or initialized text that
 * cannot be parsed ends construction with an exception. generateMessageTextBody reuses from and
 * to, and places franchID in the vendor element.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.utils.timeMillis
import com.fenteno.web.utils.toDateTime
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder
import org.joda.time.DateTime

class ReroutingDialVendor(message : Message) : FentenoXmppExt {
    companion object {
        const val type = "rerouting"
        const val subtype = "dial_franch"
    }

    /**
     * Must stay above the fields that read it, since initializers run in declaration order. A
     * missing fenteno extension fails the cast before any field is set.
     */
    private val extension: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    /**
     * Computed once, while the object is built, from the message together with its extension;
     * because it is a var, later code may still reassign it.
     */
    override var timestamp : Long = message.timeMillis(extension)
    val uid: String = extension.getElements("uid").get(0).text
    val supportLineID: String = extension.getElements("service_id").get(0).text
    val from: String = extension.getElements("src_agent").get(0).text
    val to: String = extension.getElements("dst_agent").get(0).text
    val userID: String? = extension.getElements("user_id").get(0).text
    /**
     * This value is the one generateMessageTextBody writes as vendor. As with the other nullable
     * fields, an absent franch_id element throws rather than giving null.
     */
    val franchID: String? = extension.getElements("franch_id").get(0).text
    val organizationID: String? = extension.getElements("organization_id").get(0).text
    val treatmentId: String = extension.getElements("treatment_id").get(0).text
    val agentDomain: String = extension.getElements("agent_domain").get(0).text
    /**
     * If toDateTime returns null, !! throws and no instance is created.
     */
    val initialized : DateTime = extension.getElements("initialized").get(0).text.toDateTime("yyyy-MM-dd HH:mm:ss")!!

    /**
     * No attributes are added, so rightAngleBracket directly ends the start tag before the three
     * children from, to and vendor.
     */
    fun generateMessageTextBody() =
        XmlStringBuilder(this@ReroutingDialVendor)
            .rightAngleBracket()
            .element("from", from)
            .element("to", to)
            .element("vendor", franchID)
            .closeElement(this@ReroutingDialVendor)
            .toString()
}
