/*
 * Rebuilds the chat view model when an agent update names the current user, and sends any failure
 * to the presenter's error handler.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

internal class EventCurrentAgentUpdateAction<T : ChatBaseView, M : BaseChatModel>(
    private val agentID: String,
    private val presenter: ChatBasePresenter<T, M>
) {

    suspend operator fun invoke() {
        try {

            // Updates for any other agent ID are ignored.
            if (agentID == presenter.chatViewModel.await().currentUserID) {
                // Later awaits get the rebuilt model because this replaces the old deferred.
                presenter.chatViewModel = presenter.createChatViewModelAsync()
            }
        } catch (e: Exception) {
            presenter.handleError(e)
        }
    }
}
