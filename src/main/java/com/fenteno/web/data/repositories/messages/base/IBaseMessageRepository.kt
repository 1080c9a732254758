/*
 * Declares the message-repository operations shared across chat kinds. These cover read-mark
 * storage and state keyed by entity ID, marking messages deleted or edited, existence checks,
 * cache removal and sending typing events.
 */
package com.fenteno.web.data.repositories.messages.base

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.domain.entities.ReadMarkEntity
import com.fenteno.web.domain.entities.messages.MessageEntity

interface IBaseMessageRepository {

    fun writeReadMark(entityID: String, lastReadMessageID: String, lastReadMessageTime: String, chatContactType: ChatContactType, state: ReadingState)

    fun setReadMarkState(entityID: String, state: ReadingState)

    fun getLastReadMessageID(entityID: String): String?

    fun getReadMark(entityID: String): ReadMarkEntity?

    fun setMessageDeleted(messageID: String)

    /**
     * time is nullable, so an edit can be recorded without supplying a new timestamp.
     */
    fun setMessageEdited(messageID: String, content: String, time: String?)

    fun checkMessageExist(messageID: String): Boolean

    fun removeMessageFromCache(messageID: String)

    fun removeReadMarkFromCache(entityID: String)

    fun sendTypingEvent(to: String, currentUserID: String, destinationObjectID: String, additionalID: String, isGroupChat: Boolean)
}
