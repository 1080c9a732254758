package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.models.messages.BaseMessageModel
import com.fenteno.web.ui.chat.views.ChatBaseView

/**
 * [SentStatusUpdate] — обновление статуса сообщения на IS_SENT.
 * [T] — тип [ChatBaseView].
 */
internal class SentStatusUpdate<T : ChatBaseView, M : BaseChatModel>(
    private val presenter: ChatBasePresenter<T, M>,
    private val messageEntity: MessageEntity
) {
    suspend operator fun invoke() {
        // If no entry exists for this ID, the status stays unchanged. Any text model takes it: a
        // ticket comment is a TicketHistoryMessageModel.
        val message = presenter.chatMessagesStorage[messageEntity.messageID]
        if (message != null) {
            // The status is set on the result of clone(), and that result is what gets stored.
            (message.clone() as BaseMessageModel).also {
                it.status = MessageStatus.IS_SENT
                presenter.putNewMessageInChatItemsMap(it)
            }

        }
        // Runs even when nothing matched, so the chat list is always redrawn.
        presenter.showChatItemsWithAnchorToBottom(false)
    }
}
