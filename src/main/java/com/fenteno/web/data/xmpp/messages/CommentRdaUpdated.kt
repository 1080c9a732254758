/*
 * Update variant of the "rda" comment. Unlike CommentRda, it takes the existing commentID instead
 * of generating one, and it marks itself with Comment.Updated and the subtype "rda-updated".
 */
package com.fenteno.web.data.xmpp.messages

import org.jivesoftware.smack.packet.Message

class CommentRdaUpdated : Comment, Comment.Updated {
    constructor(
        messageID: String,
        commentID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String
    ) : super(messageID, commentID, currentUserID, clientUserID, supportLineID)

    constructor(message: Message) : super(message)

    override val type: String
        get() = Companion.type
    override val subtype: String
        get() = Companion.subtype

    companion object {

        const val type = "comment"
        const val subtype = "rda-updated"

    }
}
