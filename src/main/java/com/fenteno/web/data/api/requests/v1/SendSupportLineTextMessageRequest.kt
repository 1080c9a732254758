/*
 * Body for a text message on a support line, carrying both IDs; Gson writes them as line_id and
 * user_id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class SendSupportLineTextMessageRequest(
    @SerializedName("line_id") val supportLineID: String,
    @SerializedName("user_id") val ownerUserID: String,
    @SerializedName("message_id") val messageID: String,
    val text: String
)
