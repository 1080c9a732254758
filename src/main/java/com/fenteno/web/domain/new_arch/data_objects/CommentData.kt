/*
 * Immutable value holding five strings, and data-class equality compares all of them.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class CommentData(
    val messageID: String,
    val commentID: String,
    val authorID: String,
    val commentTime: String,
    val comment: String
)
