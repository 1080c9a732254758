/*
 * Builds support-line message and file-transfer room records from server message responses,
 * tagging each with the given user and support-line IDs through the two factory overrides of the
 * shared mapper base.
 */
package com.fenteno.web.utils.messageresponsemapper

import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.models.SupportLineFileTransferRoom
import com.fenteno.web.data.database.models.SupportLineMessageRoom

class SupportLineMessageResponseMapper(
    private val userID: String,
    private val supportLineID: String,
    messages: List<MessageResponse>,
) :
    MessageResponseMapper<SupportLineMessageRoom, SupportLineFileTransferRoom>(messages) {

    /**
     * Called here rather than in the base constructor so that userID and supportLineID are already
     * assigned when init() runs.
     */
    init {
        init()
    }

    override fun createMessage(messageResponse: MessageResponse): SupportLineMessageRoom {
        return SupportLineMessageRoom(supportLineID, userID, messageResponse)
    }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): SupportLineFileTransferRoom {
        return SupportLineFileTransferRoom(userID, supportLineID, fileInfoResponse)
    }
}
