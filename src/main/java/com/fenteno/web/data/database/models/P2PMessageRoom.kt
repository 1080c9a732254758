/*
 * Holds one person-to-person chat message as plain strings and numbers. It can be built from typed
 * values, from a server MessageResponse, or from a P2PMessageData, and toDataObject turns it back
 * into P2PMessageData. Each non-empty constructor stores the message time twice: as a string in
 * the microsecond pattern "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ" and as epoch milliseconds in
 * messageTimeMillis. Status and state are kept as strings taken from enums or from the source.
 */
package com.fenteno.web.data.database.models

import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.interfaces.IMessageRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.new_arch.data_objects.P2PMessageData
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime

class P2PMessageRoom : BaseRoom, IMessageRoom {
    @PrimaryKey()
    override var messageID = ""
    lateinit var recipientID: String
    override var messageType = 0
    override lateinit var authorID: String
    override lateinit var messageTime: String
    /**
     * Stays 0 after the empty constructor. Otherwise it is the epoch-millisecond form of
     * messageTime.
     */
    var messageTimeMillis: Long = 0
    override lateinit var text: String
    override lateinit var status: String
    override lateinit var state: String
    override var readTime: String? = null
    override var lastUpdateTime: String? = null

    constructor()

    constructor(
        messageID: String,
        recipientID: String,
        messageType: ChatMessageType,
        authorID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState
    ) {
        this.messageID = messageID
        this.recipientID = recipientID
        this.messageType = messageType.value
        this.authorID = authorID
        // The same pattern is used to parse in the other constructors, so a time written here can
        // be read back by them.
        this.messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        messageTimeMillis = messageTime.millis
        this.text = text
        // Status is stored as the enum constant's name, while state below is stored as the enum's
        // value property.
        this.status = status.name
        this.state = state.value
    }

    constructor(recipientID: String, response: MessageResponse) {
        messageID = response.id
        this.recipientID = recipientID
        messageType = response.type
        authorID = response.authorID
        messageTime = response.time
        // The !! throws if toDateTime yields null for the server's time string, so the record is
        // not built.
        messageTimeMillis = messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        text = response.message
        // Server messages always start as IS_SENT, even when response.readTime is set, unlike the
        // P2PMessageData constructor.
        status = "IS_SENT"
        state = response.state
        readTime = response.readTime
        lastUpdateTime = response.updateTime
    }

    constructor(data: P2PMessageData) {
        messageID = data.messageID
        recipientID = data.recipientID
        messageType = data.messageType
        authorID = data.authorID
        messageTime = data.messageTime
        messageTimeMillis = data.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        text = data.text
        // Status is derived from readTime: any non-null read time gives IS_READ, and null gives
        // IS_SENT.
        status = if (data.readTime != null) {
            MessageStatus.IS_READ.name
        } else {
            MessageStatus.IS_SENT.name
        }
        state = data.state
        readTime = data.readTime
        lastUpdateTime = data.lastUpdateTime
    }

    /**
     * The arguments are positional, with recipientID before messageID, so they must follow
     * P2PMessageData's parameter order.
     */
    fun toDataObject(): P2PMessageData {
        return P2PMessageData(
            recipientID,
            messageID,
            authorID,
            messageType,
            messageTime,
            text,
            state,
            status,
            readTime,
            lastUpdateTime,
        )
    }
}
