/*
 * Gson body for a support line search: query goes under q, exclude becomes a JSON array, and
 * lastID goes under after.
 */
package com.fenteno.web.data.api.requests.v1

import com.google.gson.annotations.SerializedName

data class ReceivedSupportLinesSearchRequest(
    @SerializedName("q")
    val query: String,
    val exclude: Collection<String>,
    @SerializedName("after")
    val lastID: String?,
)
