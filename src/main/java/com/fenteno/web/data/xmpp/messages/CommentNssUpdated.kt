/*
 * Represents an edit to an existing nss comment: the caller supplies the comment id to reuse
 * rather than a new UUID. It implements Comment.Updated, with subtype nss-updated.
 */
package com.fenteno.web.data.xmpp.messages

import org.jivesoftware.smack.packet.Message

class CommentNssUpdated : Comment, Comment.Updated {
    companion object {
        const val type = "comment"
        const val subtype = "nss-updated"
    }

    override val type
        get() = CommentNssUpdated.type

    override val subtype
        get() = CommentNssUpdated.subtype

    constructor(
        messageID: String,
        commentID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String
    ) : super(
        messageID,
        commentID,
        currentUserID,
        clientUserID,
        supportLineID
    )

    constructor(message: Message) : super(message)
}
