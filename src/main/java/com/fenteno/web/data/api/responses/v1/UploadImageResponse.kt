/*
 * Upload result for an image, with preview links and sizes added.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Gson fills the preview_* keys here and the shared keys through UploadResponse's annotations.
 */
class UploadImageResponse(
    fileTransferID: String,
    url: String,
    size: Int,
    fileID: String,
    @SerializedName("preview_hash") val previewHash: String,
    @SerializedName("preview_url") val previewUrl: String,
    @SerializedName("preview_hi_url") val previewHighUrl: String,
    @SerializedName("preview_hi_sizes") val previewSizes: String
) : UploadResponse(fileTransferID, url, size, fileID)
