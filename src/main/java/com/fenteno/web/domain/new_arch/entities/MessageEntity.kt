/*
 * Builds one chat message entity from any of three message data types: conference, peer-to-peer or
 * support line. Each constructor copies the same fields, converts the raw type and state through
 * the enums' getInstanceByValue, and derives the delivery status with the same rule. The three
 * constructors must therefore be changed together to keep messages from different chats
 * consistent.
 */
package com.fenteno.web.domain.new_arch.entities

import com.fenteno.web.domain.new_arch.data_objects.ConferenceMessageData
import com.fenteno.web.domain.new_arch.data_objects.P2PMessageData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineMessageData
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.domain.new_arch.enums.MessageState
import com.fenteno.web.domain.new_arch.enums.MessageStatus

class MessageEntity {
    val id: String
    val authorID: String
    val messageType: ChatMessageType
    val messageTime: String
    val text: String
    val state: MessageState
    private val readTime: String?
    private val lastUpdateTime: String?
    val status: MessageStatus

    constructor(data: ConferenceMessageData) {
        id = data.messageID
        authorID = data.authorID
        messageType = ChatMessageType.getInstanceByValue(data.messageType)
        messageTime = data.messageTime
        text = data.text
        state = MessageState.getInstanceByValue(data.state)
        readTime = data.readTime
        lastUpdateTime = data.lastUpdateTime
        // A set readTime wins over the reported status, so the message becomes IS_READ and
        // data.status is not looked at. An unrecognised status string only matters while readTime
        // is null.
        status = if (data.readTime != null) {
            MessageStatus.IS_READ
        } else {
            // Enum valueOf needs an exact constant name and throws IllegalArgumentException
            // otherwise.
            MessageStatus.valueOf(data.status)
        }
    }

    /**
     * Same mapping and status rule as the conference constructor.
     */
    constructor(data: P2PMessageData) {
        id = data.messageID
        authorID = data.authorID
        messageType = ChatMessageType.getInstanceByValue(data.messageType)
        messageTime = data.messageTime
        text = data.text
        state = MessageState.getInstanceByValue(data.state)
        readTime = data.readTime
        lastUpdateTime = data.lastUpdateTime
        status = if (data.readTime != null) {
            MessageStatus.IS_READ
        } else {
            MessageStatus.valueOf(data.status)
        }
    }

    /**
     * Same mapping and status rule as the conference constructor.
     */
    constructor(data: SupportLineMessageData) {
        id = data.messageID
        authorID = data.authorID
        messageType = ChatMessageType.getInstanceByValue(data.messageType)
        messageTime = data.messageTime
        text = data.text
        state = MessageState.getInstanceByValue(data.state)
        readTime = data.readTime
        lastUpdateTime = data.lastUpdateTime
        status = if (data.readTime != null) {
            MessageStatus.IS_READ
        } else {
            MessageStatus.valueOf(data.status)
        }
    }
}
