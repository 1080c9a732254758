/*
 * Gson model pairing an integer value with its id and author_id.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class QualityInfoResponse(
    @SerializedName("author_id")
    val authorID: String,
    val id: String,
    val value: Int
)
