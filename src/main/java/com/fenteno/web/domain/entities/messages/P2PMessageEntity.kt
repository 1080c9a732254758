/*
 * Wraps a stored P2P message with its recipient ID; isSystemMessage depends only on the
 * business-contact system message check.
 */
package com.fenteno.web.domain.entities.messages

import com.fenteno.web.data.database.models.P2PMessageRoom
import com.fenteno.web.domain.new_arch.enums.ChatMessageType

class P2PMessageEntity(messageDB: P2PMessageRoom) : MessageEntity(messageDB) {

    val recipientID: String = messageDB.recipientID

    override val isSystemMessage: Boolean =
        ChatMessageType.isBusinessContactSystemMessage(messageType)
}
