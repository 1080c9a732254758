/*
 * Gson body sending a conference text message, with the conference identifier under id and the
 * caller-supplied message identifier under message_id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class SendConferenceTextMessageRequest(
    @SerializedName("id")
    val conferenceID: String,
    @SerializedName("message_id")
    val messageID: String,
    val text: String,
)
