/*
 * Carries a suggested answer for a message, parsed by Gson with request_id mapped to requestID.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class HintForMessageResponse(
    val id: String,
    val name: String,
    val answer: String,
    val accuracy: Float,
    @SerializedName("request_id") val requestID: String
) {
    companion object {

        /**
         * Builds a new placeholder instance on each call, using fixed constant values and zero
         * accuracy.
         */
        fun createDummyHint(): HintForMessageResponse {
            return HintForMessageResponse(
                "00000000-0000-0000-0000-000000000000",
                "",
                "",
                0F,
                ""
            )
        }
    }
}
