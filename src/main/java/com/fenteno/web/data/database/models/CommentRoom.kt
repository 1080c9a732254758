/*
 * Stores one comment attached to a message, built from a v1 API response, a CommentData object or
 * explicit values with a Joda DateTime. Every path stores the comment time as a string. The
 * explicit-values constructor formats its DateTime to that string itself.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.CommentResponse
import com.fenteno.web.domain.new_arch.data_objects.CommentData
import org.joda.time.DateTime

class CommentRoom() : BaseRoom() {
    lateinit var messageID: String
    lateinit var authorID: String
    var commentID: String = ""

    lateinit var commentTime: String
    lateinit var comment: String

    constructor(response: CommentResponse):this() {
        messageID = response.messageID
        authorID = response.authorID
        commentID = response.id
        commentTime = response.date
        comment = response.text
    }

    constructor(data: CommentData):this() {

            messageID = data.messageID
            authorID = data.authorID
            commentID = data.commentID
            commentTime = data.commentTime
            comment = data.comment
        }

    constructor(messageID: String, authorID: String, commentID: String,
                commentTime: DateTime, comment: String):this() {
                this.messageID = messageID
                this.authorID = authorID
                this.commentID = commentID
                // The pattern writes six fraction-of-second digits and a zone offset in ZZ form
                // (with a colon), the same pattern ConferenceFileTransferRoom uses for upload
                // times.
                this.commentTime = commentTime.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
                this.comment = comment
    }
}
