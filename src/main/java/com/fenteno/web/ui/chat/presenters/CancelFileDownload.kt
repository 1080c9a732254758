/*
 * Cancels the download for the message's ID through fileInteractor, then stores the message
 * returned by setDownloadCanceled back into the chat items map.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.models.chatviewmodel.BaseChatModel
import com.fenteno.web.ui.chat.views.ChatBaseView

import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage

suspend fun <T : ChatBaseView, M : BaseChatModel> ChatBasePresenter<T, M>.cancelFileDownload(
    downloadableMessage: IDownloadableMessage,
) {
    fileInteractor.cancelDownload(downloadableMessage.messageID)

    updateMessageInChatItemsMap(
        downloadableMessage.setDownloadCanceled()
    )
}
