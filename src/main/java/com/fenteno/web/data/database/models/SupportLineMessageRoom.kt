/*
 * Maps one support-line chat message to a row of support_line_messages. A row can be built from
 * enum and DateTime arguments, from a SupportLineMessageData or from an API MessageResponse, and
 * toDataObject turns it back into SupportLineMessageData. Each typed constructor first delegates
 * to the empty constructor and then fills the columns. It derives messageTimeMillis from the
 * message time and subscriptionID from the owner and the line. The status column holds a
 * MessageStatus name, chosen differently for each source.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.interfaces.IMessageRoom
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.new_arch.data_objects.SupportLineMessageData
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

@Entity(tableName = "support_line_messages")
class SupportLineMessageRoom : BaseRoom, IMessageRoom {
    @PrimaryKey
    @ColumnInfo(name = "messageID")
    override var messageID : String = ""

    @ColumnInfo(name = "supportLineID")
    lateinit var supportLineID : String

    @ColumnInfo(name = "messageType")
    override var messageType : Int = 0

    @ColumnInfo(name = "authorID")
    override lateinit var authorID : String

    @ColumnInfo(name = "ownerUserID")
    lateinit var ownerUserID : String

    @ColumnInfo(name = "messageTime")
    override lateinit var messageTime : String

    /**
     * Epoch milliseconds of messageTime, kept as a number alongside the string.
     */
    @ColumnInfo(name = "messageTimeMillis")
    var messageTimeMillis : Long = 0

    @ColumnInfo(name = "text")
    override lateinit var text : String

    @ColumnInfo(name = "status")
    override lateinit var status : String

    @ColumnInfo(name = "state")
    override lateinit var state : String

    @ColumnInfo(name = "readTime")
    override var readTime : String? = null

    @ColumnInfo(name = "lastUpdateTime")
    override var lastUpdateTime : String? = null

    /**
     * Joins owner user and support line with a dash, so owner "u1" and line "s9" give "u1-s9".
     * Every typed constructor builds it the same way.
     */
    @ColumnInfo(name = "subscriptionID")
    lateinit var subscriptionID : String

    constructor(
        messageID: String,
        supportLineID: String,
        messageType: ChatMessageType,
        authorID: String,
        ownerUserID: String,
        messageTime: DateTime,
        text: String,
        status: MessageStatus,
        state: MessageState
    ) : this() {
        this.messageID = messageID
        this.supportLineID = supportLineID
        this.messageType = messageType.value
        this.authorID = authorID
        this.ownerUserID = ownerUserID
        // Uses the same pattern the other constructors parse messageTime with, so the string and
        // the millis describe one instant.
        this.messageTime = messageTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.messageTimeMillis = messageTime.millis
        this.text = text
        this.status = status.name
        this.state = state.value
        this.subscriptionID = "${ownerUserID}-${supportLineID}"
    }

    constructor(data: SupportLineMessageData) : this() {
        this.messageID = data.messageID
        this.supportLineID = data.supportLineID
        this.messageType = data.messageType
        this.authorID = data.authorID
        this.ownerUserID = data.ownerUserID
        this.messageTime = data.messageTime
        this.text = data.text
        // Status is inferred: a non-null readTime gives IS_READ, otherwise IS_SENT.
        this.status = if(data.readTime != null) MessageStatus.IS_READ.name else MessageStatus.IS_SENT.name
        this.state = data.state
        this.readTime = data.readTime
        this.lastUpdateTime = data.lastUpdateTime
        this.subscriptionID = "${data.ownerUserID}-${data.supportLineID}"
        // Because of !!, if toDateTime returns null for messageTime this throws
        // NullPointerException instead of storing 0.
        this.messageTimeMillis = data.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
    }

    constructor(supportLineID: String, ownerUserID: String, response: MessageResponse) : this() {
        this.messageID = response.id
        this.supportLineID = supportLineID
        this.messageType = response.type
        this.authorID = response.authorID
        this.ownerUserID = ownerUserID
        this.messageTime = response.time
        // Parses the messageTime set above, so it must follow that assignment; a null parse result
        // throws through !!.
        this.messageTimeMillis = this.messageTime.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!.millis
        this.text = response.message
        // Messages built from a response are always stored as IS_SENT, whatever readTime holds.
        this.status = MessageStatus.IS_SENT.name
        this.state = response.state
        this.readTime = response.readTime
        this.lastUpdateTime = response.updateTime
        this.subscriptionID = "${ownerUserID}-${supportLineID}"
    }

    /**
     * Room uses this to instantiate rows, and the typed constructors delegate to it before filling
     * the columns.
     */
    constructor () {}

    /**
     * Converts back to the domain object. messageTimeMillis and subscriptionID are not passed on,
     * because the constructors derive them from the other fields.
     */
    fun toDataObject() = SupportLineMessageData(
        supportLineID = this.supportLineID,
        ownerUserID = this.ownerUserID,
        messageID = this.messageID,
        authorID = this.authorID,
        messageType = this.messageType,
        messageTime = this.messageTime,
        text = this.text,
        status = this.status,
        state = this.state,
        readTime = this.readTime,
        lastUpdateTime = this.lastUpdateTime,
    )


}
