/*
 * Wraps a message list and, when invoked, hands it to the presenter's setupChatItems.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.domain.entities.messages.MessageEntity

internal class ChatItemsSetup(
        private val presenter: ChatBasePresenter<*, *>,
        private val messages: List<MessageEntity>)
{
    suspend operator fun invoke() = presenter.setupChatItems(messages)
}
