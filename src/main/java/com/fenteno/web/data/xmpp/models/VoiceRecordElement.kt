/*
 * Serializes a voice message as an audio_message element with duration and signal children. For
 * example, duration 3 with signal [1,2,5] gives a duration child of 3 and a signal child of 1,2,5.
 */
package com.fenteno.web.data.xmpp.models

import org.jivesoftware.smack.packet.NamedElement
import org.jivesoftware.smack.util.XmlStringBuilder

class VoiceRecordElement(private val duration: Int, private val signal: List<Int>) : NamedElement {
    override fun getElementName(): String = "audio_message"

    override fun toXML(enclosingNamespace: String?): CharSequence =
        XmlStringBuilder(this)
            .rightAngleBracket()
            .element("duration", duration.toString())
            .element("signal", signal.joinToString(","))
            .closeElement(this)

    companion object
}
