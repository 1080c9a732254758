/*
 * Maps a one-to-one chat's message responses into Room rows, tagging each message and file
 * transfer with the recipient ID.
 */
package com.fenteno.web.utils.messageresponsemapper

import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.models.P2PFileTransferRoom
import com.fenteno.web.data.database.models.P2PMessageRoom

/**
 * Маппит ответ по сообщениям `MessageResponse` в объекты Room.
 */
class P2PMessageResponseMapper(
    private val recipientID: String,
    messages: List<MessageResponse>,
) : MessageResponseMapper<P2PMessageRoom, P2PFileTransferRoom>(messagesResponse = messages) {

    /**
     * Mapping runs here, so recipientID is already assigned when the base class calls the two
     * factory methods below.
     */
    init {
        init()
    }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): P2PFileTransferRoom =
        P2PFileTransferRoom(recipientID = recipientID, fileResponse = fileInfoResponse)

    override fun createMessage(messageResponse: MessageResponse): P2PMessageRoom =
        P2PMessageRoom(recipientID = recipientID, response = messageResponse)
}
