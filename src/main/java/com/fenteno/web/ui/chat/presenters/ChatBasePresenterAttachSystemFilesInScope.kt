/*
 * Sends the system files the user picked through the chat presenter, either as one captioned
 * attachment or as a separate comment followed by bare attachments.
 */
package com.fenteno.web.ui.chat.presenters

import android.content.Context
import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView
import com.fenteno.web.ui.systemfiles.model.SystemFilesSendible

internal suspend fun<T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.attachSystemFilesInScope(context: Context, comment: String, selectedItems : List<SystemFilesSendible>) {
    // An empty selection sends nothing, not even the comment.
    if (selectedItems.isEmpty()) {
        return
    }

    // A single file carries the comment as its own caption.
    if (selectedItems.size == 1) {
        sendSystemFilesAttachment(context, comment, selectedItems[0])
        return
    }

    // Several files: the comment goes as a separate message, the files without it
    if (comment.isNotBlank()) {
        send(comment)
    }

    selectedItems.forEach { systemFilesSendible ->
        sendSystemFilesAttachment(context, "", systemFilesSendible)
    }
}
