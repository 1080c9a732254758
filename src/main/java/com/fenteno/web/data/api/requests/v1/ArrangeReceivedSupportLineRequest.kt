/*
 * Request body that names one received support line by its id, under the JSON key id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class ArrangeReceivedSupportLineRequest(
    @SerializedName("id")
    val supportLineID: String,
)
