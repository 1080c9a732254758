/*
 * Base for custom Smack extension elements that carry a mutable timestamp. The namespaced toXML
 * delegates to the parameterless one, which throws unless an implementation overrides it.
 */
package com.fenteno.web.data.xmpp.models

import org.jivesoftware.smack.packet.ExtensionElement

interface FentenoXmppExt : ExtensionElement {
    var timestamp: Long

    override fun getNamespace(): String = "jabber:client"

    override fun getElementName(): String = "fenteno"

    override fun toXML(enclosingNamespace: String?): CharSequence = toXML()

    fun toXML(): CharSequence {
        throw NotImplementedError("toXML method not overridden")
    }
}
