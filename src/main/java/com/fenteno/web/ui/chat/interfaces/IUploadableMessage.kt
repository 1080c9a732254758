package com.fenteno.web.ui.chat.interfaces

import com.fenteno.web.ui.chat.models.messages.BaseMessageModel

interface IUploadableMessage : IMessage {
    /**
     * file transfer id
     */
    val fileTransferID: String
    /**
     * comment attached to the file
     */
    val attachedComment : String
    /**
     * size of the file in bytes
     */
    val fileSizeInBytes : Long
    val isUploadingInProgress : Boolean
    /**
     * @return true if document can be deleted
     */
    fun canBeDeleted() : Boolean
    /**
     * true if uploading failed
     */
    val isUploadingFailed: Boolean

    /**
     * Like the download setters, returns a BaseMessageModel rather than Unit; callers continue
     * with the returned model.
     */
    fun setUploadInProgress() : BaseMessageModel
}
