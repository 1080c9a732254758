/*
 * Query directions whose Gson names match their value strings, for example PREVIOUS as "prev".
 */
package com.fenteno.web.data.enums

import com.google.gson.annotations.SerializedName

enum class QueryDirection(val value: String) {
    @SerializedName("prev")
    PREVIOUS("prev"),
    @SerializedName("next")
    NEXT("next"),
    @SerializedName("around")
    AROUND("around"),
}
