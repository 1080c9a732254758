/*
 * Parses a bot reply from a received Message. Identifiers come from the "fenteno" extension, the
 * text comes from the body, and an optional keyboard of button rows goes into botMenuData.
 * formattedBotMenu reduces that keyboard to button labels, and generateMessageTextBody rebuilds
 * the element with the body and keyboard.
 */
package com.fenteno.web.data.xmpp.messages

import com.fenteno.web.data.xmpp.models.FentenoXmppExt
import com.fenteno.web.domain.entities.supportlines.BotMenuItem
import com.fenteno.web.utils.timeMillis
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement
import org.jivesoftware.smack.util.XmlStringBuilder

/**
 * Bot reply parsed from a received Message. Construction throws if the "fenteno" extension or any
 * required child is missing.
 */
class ReplicaBot(message: Message) : FentenoXmppExt {
    companion object {
        const val type = "replica"
        const val subtype = "bot"
    }

    /**
     * Property initializers and the init block run in declaration order. ext must therefore stay
     * above every property that reads it, and botMenuData must stay above the init block that
     * fills it.
     */
    private val ext: StandardExtensionElement =
        message.getExtension("fenteno", "jabber:client") as StandardExtensionElement
    override var timestamp: Long = message.timeMillis(ext)

    val uid = ext
        .getFirstElement("uid").text
    val treatmentID = ext
        .getFirstElement("treatment_id").text
    val authorID = ext
        .getFirstElement("author_id").text
    val ownerUserID = ext
        .getFirstElement("user_id").text
    val supportLineID = ext
        .getFirstElement("service_id").text

    val botMenuData: ArrayList<List<BotMenuItem>> = ArrayList()
    val text = message.body

    init {
        // Each keyboard row becomes a list of menu buttons
        val keyboard = ext.getFirstElement("keyboard")
        // Without a keyboard element, getFirstElement yields null and the safe calls leave
        // botMenuData empty. A button id is optional, but its text is required.
        keyboard?.getElements("row")
            ?.forEach {
                botMenuData.add(
                    it.getElements("button")
                        .map { btn ->
                            BotMenuItem(
                                btn.getFirstElement("id")?.text,
                                btn.getFirstElement("text").text
                            )
                        }
                )
            }
    }

    /**
     * Keeps only the labels: rows [(1,"Yes"),(null,"No")] and [(2,"Help")] give
     * [["Yes","No"],["Help"]].
     */
    val formattedBotMenu get() = botMenuData.map { r -> r.map { it.text } }

    fun generateMessageTextBody(): String {
        // Unlike the toXML methods of the other messages, this writes no type, subtype or
        // timestamp attributes.
        val builder = XmlStringBuilder(this)
            .rightAngleBracket()
            .element("body", text)

        // The keyboard is left out when there are no rows, and an id is written only when present,
        // which matches what the init block accepts.
        if (botMenuData.isNotEmpty()) {
            builder.openElement("keyboard")

            for (row in botMenuData) {
                builder.openElement("row")
                for (button in row) {
                    builder.openElement("button")
                    if (button.id != null)
                        builder.element("id", button.id)
                    builder.element("text", button.text)
                    builder.closeElement("button")
                }
                builder.closeElement("row")
            }

            builder.closeElement("keyboard")
        }

        return builder.closeElement(this).toString()
    }
}
