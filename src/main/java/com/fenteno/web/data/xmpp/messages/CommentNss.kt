/*
 * Represents a new nss comment: the id-based constructor generates a random UUID as the comment
 * id, so each instance gets a distinct comment_uid. toXML writes type comment with subtype nss.
 */
package com.fenteno.web.data.xmpp.messages

import java.util.UUID
import org.jivesoftware.smack.packet.Message

class CommentNss : Comment {
    companion object {
        const val type = "comment"
        const val subtype = "nss"
    }

    override val type
        get() = CommentNss.type

    override val subtype
        get() = CommentNss.subtype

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
