/*
 * Sends an edit for a message only when the new text differs from its original text, converting it
 * through the message's getEditedTextToSend and sending it via provideMessageEdit under the
 * message's ID.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.ui.chat.interfaces.IEditableMessage

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.editMessageInBackground(
    message: IEditableMessage,
    editedMessageText: String
) {

    val originalMessageText = message.originalText

    // Equal text sends nothing, so saving without changes makes no request.
    if (editedMessageText != originalMessageText) {
        val editedMessageTextToSend = message.getEditedTextToSend(
            editedMessageText
        )
        provideMessageEdit(
            messageID = message.messageID,
            newText = editedMessageTextToSend
        )
    }

}
