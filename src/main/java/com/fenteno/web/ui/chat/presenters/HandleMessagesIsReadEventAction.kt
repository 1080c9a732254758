/*
 * On the presenter's background path, marks as read each of the user's own sent messages that is
 * older than the read time, then redraws the chat once if any changed.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.utils.toLocal
import org.joda.time.DateTime

internal class HandleMessagesIsReadEventAction<T : ChatBaseView, M : BaseChatModel>(
    private val readTime: Long,
    private val presenter: ChatBasePresenter<T, M>
) {

    suspend operator fun invoke() {
        var messagesUpdated = false
        // The epoch-millisecond read time is converted with toLocal before it is compared with
        // message times.
        val localReadTime = DateTime(readTime).toLocal()

        presenter.onBackground {
            presenter
                .chatMessagesStorage
                .getSortedMessages()
                .filter {
                    // Only messages that are own and still IS_SENT are touched, so messages
                    // already read are not updated twice.
                    it.status == MessageStatus.IS_SENT
                            && it.isOwn
                            && it.messageTime.millis < localReadTime.millis
                }.forEach {
                    val newModel = it.setMessageRead()
                    presenter.updateMessageInChatItemsMap(newModel)
                    messagesUpdated = true
                }
        }
        if (messagesUpdated) presenter.showChatItems()
    }
}
