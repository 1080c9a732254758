/*
 * Starts downloading a message's file for the current chat object, clears any earlier failure
 * record for that message, and marks it as download-started in the chat items map.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage

internal fun ChatBasePresenter<*, *>.startFileDownload(downloadableMessage: IDownloadableMessage) {
    fileInteractor.startDownload(initialModel.chatObjectID, downloadableMessage.downloadSource,
            downloadableMessage.downloadSourceType, downloadableMessage.messageID, downloadableMessage.downloadFileName)
    failedFileDownloads.remove(downloadableMessage.messageID)
    updateMessageInChatItemsMap(downloadableMessage.setDownloadStarted())
}
