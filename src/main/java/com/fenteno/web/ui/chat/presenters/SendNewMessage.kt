/*
 * Adds a newly sent message to the chat: the entity becomes a message model, goes into the chat
 * items map, and then, on the main dispatcher, the list is shown anchored to the bottom and the
 * input is reset.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.domain.entities.messages.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T,M>.sendNewMessage(
    entity: MessageEntity,
    isQuoteChecked: Boolean,
    quote: String,
    message: String
) {

    // The factory also receives the chat contact type from initialModel and the
    // failedFileDownloads collection.
    val messageModel = entity.let { messageEntity ->
        messageFabric.create(
            messageEntity,
            initialModel.chatContactType,
            failedFileDownloads
        )
    }

    putNewMessageInChatItemsMap(
        messageModel
    )

    // The map is filled before switching, so the list shown here already holds the new message.
    withContext(Dispatchers.Main) {

        showChatItemsWithAnchorToBottom(true)

        resetInputState()

        //* В случае чекнутого флажка отметки сообщения как цитаты:
        if (isQuoteChecked) {
            // Runs only after the input reset, and only when the quote box was checked.
            onQuoteCheckedMessageWritten(
                messageEntity = entity,
                quote = quote,
                message = message,
            )
        }

    }

}
