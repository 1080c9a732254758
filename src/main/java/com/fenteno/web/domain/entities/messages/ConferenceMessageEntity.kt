/*
 * Wraps a stored conference message, adding its conference ID and counting conference system
 * message types and CALL_CONFERENCE_END as system messages.
 */
package com.fenteno.web.domain.entities.messages

import com.fenteno.web.data.database.models.ConferenceMessageRoom
import com.fenteno.web.domain.new_arch.enums.ChatMessageType

class ConferenceMessageEntity(messageDB: ConferenceMessageRoom) : MessageEntity(messageDB) {

    val conferenceID: String = messageDB.conferenceID

    override val isSystemMessage: Boolean =
        ChatMessageType.isConferenceSystemMessage(messageType) || messageType == ChatMessageType.CALL_CONFERENCE_END
}
