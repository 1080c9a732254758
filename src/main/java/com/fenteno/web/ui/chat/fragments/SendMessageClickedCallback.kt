/*
 * Forwards each message string it is called with to the fragment's onSendMessageClicked.
 */
package com.fenteno.web.ui.chat.fragments

internal class SendMessageClickedCallback(private val fragment: ChatBaseFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        fragment.onSendMessageClicked(message)
    }
}
