/*
 * Builds a read-mark view from a stored ReadMarkRoom row, turning its time string and enum names
 * into typed values when the object is constructed.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.ReadMarkRoom
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime

class ReadMarkEntity(readMarkRoom: ReadMarkRoom) {
    val entityID: String = readMarkRoom.entityID
    val messageID: String = readMarkRoom.lastReadMessageID
    /**
     * Nullable because toDateTime can yield null, so callers must handle a missing
     * time.
     */
    val messageTime: DateTime? = toDateTime(readMarkRoom.lastReadMessageTime, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
    /**
     * valueOf throws IllegalArgumentException if the stored state string does not exactly match a
     * ReadingState constant, so a bad row fails construction.
     */
    private val state: ReadingState = ReadingState.valueOf(readMarkRoom.state)
    /**
     * The chat type is parsed the same way and fails the same way.
     */
    val chatType: ChatContactType = ChatContactType.valueOf(readMarkRoom.chatType)

}
