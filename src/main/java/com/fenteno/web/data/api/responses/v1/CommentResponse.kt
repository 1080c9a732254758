/*
 * Holds one comment as Gson parses it, with author_id and message_id mapped onto the ID fields.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class CommentResponse(
    @SerializedName("author_id")
    val authorID: String,
    val date: String,
    val id: String,
    @SerializedName("message_id")
    val messageID: String,
    val text: String
)
