/*
 * Gson fills these two server strings from the JSON keys AuthServer and RestServer.
 */
package com.fenteno.web.data.api.responses

import com.google.gson.annotations.SerializedName

data class RouteResponseData(
    @SerializedName("AuthServer") val authServer:String,
    @SerializedName("RestServer") val restServer: String
)
