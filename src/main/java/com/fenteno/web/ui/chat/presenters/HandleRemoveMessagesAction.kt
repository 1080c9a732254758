/*
 * Removes each given message ID from the presenter's message storage and skips IDs that are not
 * stored. The chat list is not redrawn here.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal class HandleRemoveMessagesAction<T : ChatBaseView, M : BaseChatModel>(
    private val messageIDs: List<String>,
    private val presenter: ChatBasePresenter<T, M>
) {

    suspend operator fun invoke() {
        messageIDs.forEach {
            presenter.chatMessagesStorage[it]?.let { message ->
                presenter.chatMessagesStorage.remove(message.messageID)
            }
        }
    }
}
