/*
 * Read-only contract for a support line chat message, covering its ids, owner, author, type, Joda
 * time and text.
 */
package com.fenteno.web.data.xmpp.models

import com.fenteno.web.domain.new_arch.enums.ChatMessageType
import org.joda.time.DateTime

interface SupportLineChatXmppMessage {
    val messageId: String
    val messageTime: DateTime
    val messageType: ChatMessageType
    val supportLineId: String
    val ownerUserId: String
    val authorId: String
    val text: String
}
