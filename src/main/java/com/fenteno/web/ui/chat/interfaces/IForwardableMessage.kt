package com.fenteno.web.ui.chat.interfaces

import androidx.annotation.StringRes

interface IForwardableMessage: IMessage {
    /**
     * @return forwarded text to display
     */
    val forwardTextToDisplay : CharSequence

    /**
     * @return forwarded text to send
     */
    val forwardTextToSend : String

    val forwardAuthorName : String

    /**
     * @return - true if message can be forwarded
     */
    fun canBeForwarded() : Boolean

    /**
     * StringRes applies to the getter, so implementations return a string resource ID.
     */
    @get:StringRes val forwardMenuTextResource : Int
}
