package com.fenteno.web.ui.messageinfo.models

/**
 * A row of plain text in the message info list; its type is 0.
 */
class MessageInfoParameterText(
    value: String
) : IMessageInfoParameter {

    val text: String = value

    override val title: String
        get() = text

    override val type: Int
        get() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageInfoParameterText) return false

        return text == other.text
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String {
        return "MessageInfoParameterText(text=$text)"
    }
}
