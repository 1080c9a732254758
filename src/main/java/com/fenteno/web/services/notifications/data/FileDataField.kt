/*
 * Carries file metadata that Gson maps from snake_case JSON keys; the URL and preview fields are
 * nullable, while the ID, MD5 hash and voice flag are declared non-null.
 */
package com.fenteno.web.services.notifications.data

import com.google.gson.annotations.SerializedName

data class FileDataField(
    @SerializedName("file_id") val fileID: String,
    @SerializedName("url") val fileUrl: String?,
    @SerializedName("hash_md5") val fileHashMD5: String,
    @SerializedName("preview_link") val preview: String?,
    @SerializedName("preview_link_hi") val previewHigh: String?,
    @SerializedName("preview_hi_sizes") val previewHighSizes: String?,
    @SerializedName("is_audio_message") val isVoice: Boolean,
)
