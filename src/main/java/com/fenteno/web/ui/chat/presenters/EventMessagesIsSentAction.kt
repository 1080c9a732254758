/*
 * Marks stored messages as sent with their local send times, redraws the chat list once if any
 * changed, then marks the chat as read, and sends errors to the presenter's handler.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utils.toLocal
import org.joda.time.DateTime

internal class EventMessagesIsSentAction<T : ChatBaseView, M : BaseChatModel>(
    private val messageIDsAndTime: Collection<Pair<String, DateTime>>,
    private val presenter: ChatBasePresenter<T, M>
) {

    suspend operator fun invoke() {
        try {

            var needToShowChatItems = false

            messageIDsAndTime
                .forEach { pair ->
                    presenter.chatMessagesStorage[pair.first]?.let {
                        presenter.updateMessageInChatItemsMap(
                            it.setMessageSent(pair.second.toLocal())
                        )
                        needToShowChatItems = true
                    }
                }

            // The list is redrawn once after the loop, not once per message. For example, three
            // IDs of which two are stored give two updates and one redraw.
            if (needToShowChatItems) presenter.showChatItems()

            // This runs even when no message was updated.
            presenter.markChatAsRead(presenter.chatMessagesStorage)

        } catch (e: Exception) {
            presenter.handleError(e)
        }
    }
}
