/*
 * Represents an edit to an existing call comment: the caller passes the comment id to reuse
 * instead of a fresh UUID. It implements Comment.Updated, with subtype call-updated.
 */
package com.fenteno.web.data.xmpp.messages

import org.jivesoftware.smack.packet.Message

class CommentCallUpdated : Comment, Comment.Updated {
    companion object {
        const val type = "comment"
        const val subtype = "call-updated"
    }

    /**
     * Qualified with the class name because an unqualified type would resolve to this property
     * itself and recurse.
     */
    override val type
        get() = CommentCallUpdated.type

    override val subtype
        get() = CommentCallUpdated.subtype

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
