/*
 * Queues an uploadable message's file for upload to the current chat object, then marks the
 * message as upload-in-progress in the chat items map.
 */
package com.fenteno.web.ui.chat.presenters

import com.fenteno.web.ui.chat.interfaces.IUploadableMessage

internal fun ChatBasePresenter<*, *>.scheduleUpload(uploadableMessage: IUploadableMessage) {
    // The status is set before the form and name are read, and all four interactor calls use the
    // same fileTransferID.
    interactor.setMessageStatusInProgress(uploadableMessage.fileTransferID)
    val fileForm = interactor.getAttachFileForm(uploadableMessage.fileTransferID)
    val fileName = interactor.getAttachFileName(uploadableMessage.fileTransferID)
    interactor.scheduleFileToUpload(uploadableMessage.fileTransferID, fileName,
                initialModel.chatObjectID, fileForm, uploadableMessage.attachedComment)
    updateMessageInChatItemsMap(uploadableMessage.setUploadInProgress())
}
