/*
 * Sends a new comment for a file message only if it differs from the message's original text,
 * converting it with getEditedTextToSend and sending it through provideFileCommentEdit under the
 * message's ID.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.ui.chat.models.messages.FileMessageModel

internal suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.fileCommentInBackground(
    newCommentValue: String,
    fileMessage: FileMessageModel,
) {

    val originalComment = fileMessage.originalText

    // An unchanged comment sends no edit request.
    if (newCommentValue != originalComment) {

        val editedTextToSend = fileMessage
            .getEditedTextToSend(
                newCommentValue
            )

        provideFileCommentEdit(
            messageID = fileMessage.messageID,
            newText = editedTextToSend
        )

    }

}
