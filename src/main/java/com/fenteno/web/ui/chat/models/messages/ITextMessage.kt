/*
 * Declares the message parts, full text and hint count a text message exposes.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.ui.chat.interfaces.IMessagePart

interface ITextMessage {
    val messageParts: List<IMessagePart>
    val fullMessageText: String
    val hintsCount: Int
}
