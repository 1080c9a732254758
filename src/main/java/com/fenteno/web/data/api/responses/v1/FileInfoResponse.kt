/*
 * Holds one file record parsed by Gson, mapping snake_case JSON keys such as file_id, agent_id and
 * audio_message onto Kotlin property names.
 */
package com.fenteno.web.data.api.responses.v1

import com.google.gson.annotations.SerializedName

/**
 * Properties typed with ? accept a null or missing JSON value; the rest are declared non-null.
 */
data class FileInfoResponse(
    val id: String,

    @SerializedName("file_id")
    val fileId: String,

    @SerializedName("url")
    val fileUrl: String?,

    @SerializedName("agent_id")
    val authorId: String,

    @SerializedName("uploaded_at")
    val uploadedAt: String?,

    val name: String,
    val size: Long,
    val hash: String,
    val status: Int,

    @SerializedName("preview_link")
    val previewLink: String?,

    @SerializedName("preview_sizes")
    val previewSizes: String?,

    @SerializedName("audio_message")
    val voiceRecord: VoiceRecordResponse?,
)
