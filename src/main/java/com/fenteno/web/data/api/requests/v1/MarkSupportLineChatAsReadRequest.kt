/*
 * Gson body marking a support line chat read up to a message, identified by line, owning user and
 * message under snake_case keys.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class MarkSupportLineChatAsReadRequest(
    @SerializedName("line_id")
    val supportLineID: String,
    @SerializedName("user_id")
    val ownerUserID: String,
    @SerializedName("message_id")
    val messageID: String,
)
