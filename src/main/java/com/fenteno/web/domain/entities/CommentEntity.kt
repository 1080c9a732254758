/*
 * Copies a stored comment's ID and text and parses its time, keeping the author passed in.
 */
package com.fenteno.web.domain.entities

import com.fenteno.web.data.database.models.CommentRoom
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

class CommentEntity(
    roomModel: CommentRoom,
    val authorAgent: AgentShortEntity
) {
    val commentID: String
    val text: String
    val time: DateTime

    init {
        commentID = roomModel.commentID
        text = roomModel.comment
        // The !! throws NullPointerException when toDateTime returns null, so a comment whose time
        // cannot be parsed cannot be built.
        time = toDateTime(roomModel.commentTime, "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")!!
    }
}
