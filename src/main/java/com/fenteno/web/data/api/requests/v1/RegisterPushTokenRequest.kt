/*
 * Gson body registering a push token, with app and service types sent as plain integers under
 * snake_case keys.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class RegisterPushTokenRequest(
    val token: String,
    @SerializedName("app_type")
    val appType: Int,
    @SerializedName("service_type")
    val serviceType: Int,
)
