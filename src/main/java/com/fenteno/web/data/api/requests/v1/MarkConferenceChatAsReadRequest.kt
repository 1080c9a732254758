/*
 * Gson body marking a conference chat read up to a message, sending conferenceID under the key id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class MarkConferenceChatAsReadRequest(
    @SerializedName("id")
    val conferenceID: String,
    @SerializedName("message_id")
    val messageID: String,
)
