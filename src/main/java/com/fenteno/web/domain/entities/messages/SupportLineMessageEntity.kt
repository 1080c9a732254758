/*
 * Wraps a stored support line message, adding support line, owner user and subscription IDs.
 */
package com.fenteno.web.domain.entities.messages

import com.fenteno.web.data.database.models.SupportLineMessageRoom
import com.fenteno.web.domain.new_arch.enums.ChatMessageType

class SupportLineMessageEntity(messageDB: SupportLineMessageRoom) : MessageEntity(messageDB) {

    val supportLineID: String = messageDB.supportLineID
    val ownerUserID: String = messageDB.ownerUserID
    val subscriptionID: String = messageDB.subscriptionID

    /**
     * Text, quality and old ticket system message types count as system messages, as do
     * NOTIFICATION and REPORT.
     */
    override val isSystemMessage: Boolean = ChatMessageType.isSupportLineTextSystemMessage(messageType) ||
            ChatMessageType.isSupportLineQualitySystemMessage(messageType) ||
            ChatMessageType.isSupportLineTicketSystemMessageOld(messageType) ||
            messageType == ChatMessageType.NOTIFICATION ||
            messageType == ChatMessageType.REPORT
}
