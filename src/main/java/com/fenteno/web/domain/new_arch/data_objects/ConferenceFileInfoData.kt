/*
 * Immutable file metadata value in which uploadedAt, fileID, previewUrl and previewSizes accept
 * null.
 */
package com.fenteno.web.domain.new_arch.data_objects

/**
 * fileSize is a Long, so it holds sizes beyond the Int range.
 */
data class ConferenceFileInfoData(
    val conferenceID: String,
    val fileTransferID : String,
    val authorAgentID : String,
    val uploadedAt : String?,

    val fileName : String,
    val fileSize :Long,
    val fileHash : String,
    val fileID : String?,
    val fileStatus :Int,
    val previewUrl: String?,
    val previewSizes: String?
)
