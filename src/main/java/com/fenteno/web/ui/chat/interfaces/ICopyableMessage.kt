/*
 * Message whose copyText supplies the text placed on copy.
 */
package com.fenteno.web.ui.chat.interfaces

interface ICopyableMessage : IMessage {
    val copyText: String
}
