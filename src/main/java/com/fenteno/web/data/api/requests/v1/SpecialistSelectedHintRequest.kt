/*
 * Links a request to the chosen result; Gson writes selectedID as result_id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class SpecialistSelectedHintRequest(
    @SerializedName("request_id") val requestID: String,
    @SerializedName("result_id") val selectedID: String
)
