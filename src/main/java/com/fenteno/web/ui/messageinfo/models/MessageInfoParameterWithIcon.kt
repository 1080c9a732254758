/*
 * Info row made of a text and a drawable resource icon. title returns the text, and type is fixed
 * at 2, which sets it apart from value rows, which report 1.
 */
package com.fenteno.web.ui.messageinfo.models

import androidx.annotation.DrawableRes

class MessageInfoParameterWithIcon(
    val text: String, @DrawableRes val iconRes: Int
) : IMessageInfoParameter {

    override val title: String
        get() = text

    override val type: Int
        get() = 2

    /**
     * Two rows are equal only when both the text and the icon resource id match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageInfoParameterWithIcon) return false

        if (text != other.text) return false
        if (iconRes != other.iconRes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + iconRes
        return result
    }

    override fun toString(): String {
        return "MessageInfoParameterWithIcon(text=$text, iconRes=$iconRes)"
    }
}
