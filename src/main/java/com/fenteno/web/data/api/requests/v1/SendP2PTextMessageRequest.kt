/*
 * Body for sending a text to one recipient; Gson writes recipientID under the key "id".
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class SendP2PTextMessageRequest(
    @SerializedName("id") val recipientID: String,
    @SerializedName("message_id") val messageID: String,
    val text: String
)
