/*
 * Gson body carrying one notification identifier, sent under the key id.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class NotificationStatisticRequest(
    @SerializedName("id")
    val notificationID: String,
)
