/*
 * Sealed base for upload responses; the JSON keys id and file map to fileTransferID and fileID.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

sealed class UploadResponse(
    @SerializedName("id") val fileTransferID: String,
    val url: String,
    val size: Int,
    @SerializedName("file") val fileID: String
)
