/*
 * Comment of subtype "rda". It either builds a new outgoing comment, passing a fresh random UUID
 * in the slot where CommentRdaUpdated passes commentID, or wraps a received Message. It reports
 * its type pair through the companion constants.
 */
package com.fenteno.web.data.xmpp.messages

import java.util.UUID

import org.jivesoftware.smack.packet.Message

class CommentRda : Comment {

    constructor(
        messageID: String,
        currentUserID: String,
        clientUserID: String,
        supportLineID: String
    ) : super(messageID, UUID.randomUUID().toString(), currentUserID, clientUserID, supportLineID)

    constructor(message: Message) : super(message)

    override val type: String
        get() = Companion.type
    override val subtype: String
        get() = Companion.subtype

    companion object {

        const val type = "comment"
        const val subtype = "rda"

    }

}
