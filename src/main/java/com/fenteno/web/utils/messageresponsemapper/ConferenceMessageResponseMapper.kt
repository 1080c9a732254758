/*
 * Maps one conference's message responses into Room rows, tagging each message and file transfer
 * with the conference ID.
 */
package com.fenteno.web.utils.messageresponsemapper

import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.models.ConferenceFileTransferRoom
import com.fenteno.web.data.database.models.ConferenceMessageRoom

/**
 * Маппит ответ по сообщениям `MessageResponse` в объекты Room.
 */
class ConferenceMessageResponseMapper(
    private val conferenceID: String,
    messages: List<MessageResponse>,
) : MessageResponseMapper<ConferenceMessageRoom, ConferenceFileTransferRoom>(messagesResponse = messages) {

    /**
     * The base init() runs here rather than in the base constructor. createMessage and
     * createFileTransfer read conferenceID, which is only assigned once this class's constructor
     * runs.
     */
    init {
        init()
    }

    override fun createFileTransfer(fileInfoResponse: FileInfoResponse): ConferenceFileTransferRoom =
        ConferenceFileTransferRoom(conferenceId = conferenceID, fileResponse = fileInfoResponse)

    override fun createMessage(messageResponse: MessageResponse): ConferenceMessageRoom =
        ConferenceMessageRoom(conferenceID = conferenceID, response = messageResponse)
}
