/*
 * Holds one conference chat message and exposes it through IMessageRoom. It is built from a
 * locally composed message, a server MessageResponse or a ConferenceMessageData object, and
 * toDataObject converts it back. Each constructor stores the time both as a formatted string and
 * as epoch milliseconds, parsing or formatting with one shared pattern so the two stay in step.
 * Status is kept as a MessageStatus name and state as a MessageState value string.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.interfaces.IMessageRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMessageData
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

class ConferenceMessageRoom() : BaseRoom(), IMessageRoom {

    override var messageID: String = ""

    lateinit var conferenceID: String
    override var messageType: Int = 0
    override lateinit var authorID: String
    override lateinit var messageTime: String
    /**
     * A numeric copy of messageTime. Every secondary constructor sets both together, so change
     * them as a pair.
     */
    var messageTimeMillis: Long = 0
    override lateinit var text: String
    override lateinit var status: String
    override lateinit var state: String
    override var readTime: String? = null
    override var lastUpdateTime: String? = null

    constructor(
        messageID: String,
        conferenceID: String,
        messageType: ChatMessageType,
        authorID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState
    ) : this() {
        this.messageID = messageID
        this.conferenceID = conferenceID
        this.messageType = messageType.value
        this.authorID = authorID
        // This pattern is the one the other two constructors parse back, so the string round-trips
        // to the same millis.
        this.messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.messageTimeMillis = messageTime.millis
        this.text = text
        // Status is stored as the enum name, while state uses the enum's value field.
        this.status = status.name
        this.state = state.value
    }

    constructor(
        conferenceID: String,
        response: MessageResponse
    ) : this() {
        this.messageID = response.id
        this.conferenceID = conferenceID
        this.messageType = response.type
        this.authorID = response.authorID
        this.messageTime = response.time
        // response.time must match the pattern: if toDateTime returns null, the !! throws
        // NullPointerException and no record is built.
        this.messageTimeMillis = this.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        this.text = response.message
        // Any message coming from the server counts as sent.
        this.status = MessageStatus.IS_SENT.name
        this.state = response.state
        this.readTime = response.readTime
        this.lastUpdateTime = response.updateTime
    }

    constructor(
        data: ConferenceMessageData
    ) : this() {
        this.messageID = data.messageID
        this.conferenceID = data.conferenceID
        this.messageType = data.messageType
        this.authorID = data.authorID
        this.messageTime = data.messageTime
        this.messageTimeMillis = data.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        this.text = data.text
        // Status is derived from readTime: a non-null readTime gives IS_READ, and null gives
        // IS_SENT.
        this.status = if (data.readTime != null) {
            MessageStatus.IS_READ.name
        } else {
            MessageStatus.IS_SENT.name
        }
        this.state = data.state
        this.readTime = data.readTime
        this.lastUpdateTime = data.lastUpdateTime
    }

    /**
     * Arguments are positional, and conferenceID comes before messageID here, unlike the field
     * order. The order must match ConferenceMessageData's parameters.
     */
    fun toDataObject(): ConferenceMessageData = ConferenceMessageData(
        this.conferenceID,
        this.messageID,
        this.authorID,
        this.messageType,
        this.messageTime,
        this.text,
        this.state,
        this.status,
        this.readTime,
        this.lastUpdateTime
    )

}
