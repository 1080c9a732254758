/*
 * Immutable record of one support-line file: owner, uploader, transfer, name, size, hash, status,
 * and optional upload time and preview.
 */
package com.fenteno.web.domain.new_arch.data_objects

data class SupportLineFileInfoData(
    val supportLineID: String,
    val ownerUserID: String,
    val fileTransferID: String,
    val authorAgentID: String,
    val uploadedAt: String?,
    val fileName: String,
    val fileSize: Long,
    val fileHash: String,
    val fileID: String?,
    val fileStatus: Int,
    val previewUrl: String?,
    val previewSizes: String?,


) {

}
