/*
 * Holds a subset of SupportLineResponse's fields, which Gson decodes using the same JSON keys.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Only the two avatar URLs are declared nullable.
 */
@Suppress("PropertyName")
data class SupportLineShortResponse(
    @SerializedName("avatar_small_url") val avatarSmallUrl: String?,
    @SerializedName("avatar_url") val avatarUrl: String?,
    val description: String,
    val id: String,
    val name: String,
    @SerializedName("web_link") val webLink: String
)
