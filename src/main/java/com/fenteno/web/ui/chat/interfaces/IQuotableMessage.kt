package com.fenteno.web.ui.chat.interfaces

/**
 * Quote has two forms: a CharSequence shown in the feed and a plain String that is sent.
 */
interface IQuotableMessage: IMessage {
    /**
     * Quoted text can be displayed in chat feed as an additional info
     * to the message
     * @return quoted text
     */
    val quoteTextToDisplay : CharSequence
    /**
     * @return quoted text to send
     */
    val quoteTextToSend : String
    /**
     * Is used to display name of quoted message author
     * @return author
     */
    val quoteAuthorName : String
    /**
     * @return true if message can be quoted
     */
    fun canBeQuoted() : Boolean
}
