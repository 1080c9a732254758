/*
 * Moves handling of a sent message onto the main dispatcher, where SentStatusUpdate marks the
 * presenter's stored copy IS_SENT and redraws the chat list.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [SendMessageDispatch] — обработка отправленного сообщения в главном потоке.
 * [T] — тип [ChatBaseView].
 */
internal class SendMessageDispatch<T : ChatBaseView, M : BaseChatModel>(
    private val presenter: ChatBasePresenter<T, M>
) {
    suspend operator fun invoke(messageEntity: MessageEntity) {
        withContext(Dispatchers.Main) {
            // The caller suspends until this update finishes.
            SentStatusUpdate(presenter, messageEntity).invoke()
        }
    }
}
