/*
 * Holds one user hint from the JSON: its id, question text, accuracy and request_id.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class UserHintsResponse(
    val accuracy: Float,
    val id: String,
    val question: String,
    @SerializedName("request_id") val requestID: String
)
