/*
 * Route request payload sent under the JSON keys Login, Mode and Version; only the login must be
 * given.
 */
package com.fenteno.web.data.api.requests

import com.google.gson.annotations.SerializedName

data class RouteRequestData(
    @SerializedName("Login")
    val login: String,
    @SerializedName("Mode")
    val mode: String = "Work",
    @SerializedName("Version")
    val version: String = "2.26.2"
)
