/*
 * Describes an uploaded ticket file decoded from JSON; preview fields are nullable, size is a Long
 * and uploadedAt stays an unparsed string.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

data class TicketFileResponse(
    val id: String,
    val name: String,
    @SerializedName("author_id") val authorID: String,
    val hash: String,
    @SerializedName("preview_size") val previewSize: String?,
    @SerializedName("preview_url") val previewUrl: String?,
    val size: Long,
    @SerializedName("uploaded_at") val uploadedAt: String,
    val url: String,
)
