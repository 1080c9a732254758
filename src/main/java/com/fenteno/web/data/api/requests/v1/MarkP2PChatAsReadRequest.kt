/*
 * Gson body marking a one-to-one chat read up to a message, sending recipientID under the key id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

class MarkP2PChatAsReadRequest(
    @SerializedName("id")
    val recipientID: String,
    @SerializedName("message_id")
    val messageID: String,
)
