/*
 * Base for chat message entities: the secondary constructor turns a stored message row's raw
 * strings into enums and Joda DateTime values, subclasses add their own IDs and decide
 * isSystemMessage, and the natural order puts the newest messages first.
 */
package com.fenteno.web.domain.entities.messages

import com.fenteno.web.data.database.interfaces.IMessageRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

abstract class MessageEntity(
    val messageID: String,
    val messageType: ChatMessageType,
    val authorID: String,
    val text: String,
    val messageTime: DateTime,
    val state: MessageState,
    val readTime: DateTime?,
    val status: MessageStatus,
    val lastUpdateTime: DateTime?
) :
    Comparable<MessageEntity> {

    /**
     * Every time string is parsed with the same microsecond pattern; the !! on messageTime throws
     * if toDateTime returns null. readTime is still parsed when it holds a placeholder, so a
     * non-null readTime alone does not mean the message was read.
     */
    constructor(messageRoom: IMessageRoom) : this(
        messageRoom.messageID,
        ChatMessageType.getInstanceByValue(messageRoom.messageType),
        messageRoom.authorID,
        messageRoom.text,
        toDateTime(messageRoom.messageTime, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!,
        MessageState.getInstanceByValue(messageRoom.state),
        if (messageRoom.readTime != null) toDateTime(messageRoom.readTime!!, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") else null,
        // A real read time (not an empty placeholder date) marks the message as read
        if (isNotNullOrEmpty(messageRoom.readTime) && !messageRoom.readTime!!.contains("0001-01-01") && !messageRoom.readTime!!.contains("0000-00-00")
        ) MessageStatus.IS_READ else MessageStatus.valueOf(messageRoom.status),
        if (messageRoom.lastUpdateTime != null) toDateTime(messageRoom.lastUpdateTime!!, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ") else null
    )

    abstract val isSystemMessage: Boolean

    override fun compareTo(other: MessageEntity): Int {
        // Arguments are swapped so later times sort first: a 10:00 message comes before a 09:00
        // one.
        val compare = other.messageTime.compareTo(this.messageTime)
        // Equal times fall back to ascending messageID, so distinct messages never compare as
        // equal.
        return if (compare == 0) this.messageID.compareTo(other.messageID) else compare
    }

    /**
     * True once the message has been sent or read.
     */
    val isRemote: Boolean
        get() = status == MessageStatus.IS_SENT || status == MessageStatus.IS_READ
}
