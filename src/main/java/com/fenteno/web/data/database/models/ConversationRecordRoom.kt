/*
 * Holds a call id, record id and record link as Room columns, set either directly or by parsing
 * the XML body of a chat message. The message constructor first checks the message type. It then
 * walks the pull-parser events and copies the text that follows a callid, recordid or record_link
 * start tag into the matching field.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import com.fenteno.web.utils.XmlUtils
import org.xmlpull.v1.XmlPullParser

class ConversationRecordRoom() : BaseRoom() {
    @ColumnInfo(name = "call_id")
    var callID: String = ""
    @ColumnInfo(name = "record_id")
    var recordID: String = ""
    @ColumnInfo(name = "record_link")
    var recordLink: String = ""

    constructor(
        callID: String,
        recordID: String,
        recordLink: String
    ) : this() {
        this.callID = callID
        this.recordID = recordID
        this.recordLink = recordLink
    }

    constructor(messageResponse: MessageResponse) : this() {
        // Any message whose type is not the conversation-record value is rejected with
        // IllegalArgumentException before any XML is read.
        if (messageResponse.type != ChatMessageType.CONVERSATION_RECORD.value) {
            throw IllegalArgumentException("Message is not call record")
        }
        val parser = XmlUtils.createParser(messageResponse.message)
        // Each pass ends with next(), so the parser always moves forward. On a matched start tag,
        // next() lands on the text event. For <callid>42</callid>, the parser sits on START_TAG
        // callid, next() gives TEXT "42", and callID becomes "42". Tags that never appear leave
        // their fields at "".
        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            // Step once past a non-start event before reading the tag name
            if (parser.eventType != XmlPullParser.START_TAG) {
                parser.next()
            }
            when (parser.name) {
                "callid" -> {
                    parser.next()
                    callID = parser.text
                }
                "recordid" -> {
                    parser.next()
                    recordID = parser.text
                }
                "record_link" -> {
                    parser.next()
                    recordLink = parser.text
                }
            }
            parser.next()
        }
    }
}
