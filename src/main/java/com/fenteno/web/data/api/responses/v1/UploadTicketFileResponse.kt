/*
 * Standalone upload result for a ticket file, with nullable preview fields and a Long size.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

class UploadTicketFileResponse(
    val file: String,
    val id: String,
    @SerializedName("preview_hi_sizes") val previewSizes: String?,
    @SerializedName("preview_hi_url") val previewUrl: String?,
    val size: Long,
    val url: String
)
