/*
 * Represents a new call comment: the id-based constructor generates a random UUID as the comment
 * id, so each instance gets a distinct comment_uid. toXML writes type comment with subtype call.
 */
package com.fenteno.web.data.xmpp.messages

import java.util.UUID
import org.jivesoftware.smack.packet.Message

class CommentCall : Comment {
    companion object {
        const val type = "comment"
        const val subtype = "call"
    }

    override val type
        get() = CommentCall.type

    override val subtype
        get() = CommentCall.subtype

    constructor(
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String
    ) : super(
        messageID,
        UUID.randomUUID().toString(),
        currentUserID,
        clientUserID,
        supportLineID
    )

    constructor(message: Message) : super(message)
}
