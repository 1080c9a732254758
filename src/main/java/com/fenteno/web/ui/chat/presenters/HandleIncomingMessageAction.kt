/*
 * Loads a message by ID, builds its chat model from the contact type and the failed-download set,
 * and adds it to the chat items.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal class HandleIncomingMessageAction<T : ChatBaseView, M : BaseChatModel>(
    private val presenter: ChatBasePresenter<T, M>,
    private val messageID: String
) {

    suspend operator fun invoke() {
        val newMessage = presenter.messageFabric.create(
            presenter.interactor.getMessageByID(
                messageID
            )!!,
            presenter.initialModel.chatContactType,
            presenter.failedFileDownloads
        )

        presenter.putNewMessageInChatItemsMap(newMessage)
    }
}
