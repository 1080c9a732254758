/*
 * Has the same JSON shape as SpecialistSelectedHintRequest: request_id plus the chosen result_id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class UserSelectedHintRequest(
    @SerializedName("request_id") val requestID: String,
    @SerializedName("result_id") val selectedID: String
)
