/*
 * Records the last read message for a chat as an entityID, message ID and time, chat type and
 * reading state. It is built from enum-typed values or from ReadMarkData.
 */
package com.fenteno.web.data.database.models

import androidx.room.Entity
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.ReadingState
import com.fenteno.web.domain.new_arch.data_objects.ReadMarkData

/**
 * The composite key allows one read mark per entity and chat type, so a new mark for the same pair
 * overwrites the old one.
 */
@Entity(primaryKeys = ["entityID", "chatType"])
class ReadMarkRoom : BaseRoom {
    var entityID = ""
    lateinit var lastReadMessageID: String
    var lastReadMessageTime = ""
    var chatType = ""
    var state = ""

    constructor()

    constructor(entityID: String, messageID: String, messageTime: String, chatContactType: ChatContactType, state: ReadingState) {
        this.entityID = entityID
        this.lastReadMessageID = messageID
        this.lastReadMessageTime = messageTime
        // Both enums are stored by their constant names.
        this.chatType = chatContactType.name
        this.state = state.name
    }

    constructor(data: ReadMarkData) {
        // The chatID from ReadMarkData becomes entityID.
        entityID = data.chatID
        lastReadMessageID = data.messageID
        lastReadMessageTime = data.messageTime
        chatType = data.chatType
        state = data.state
    }


}
