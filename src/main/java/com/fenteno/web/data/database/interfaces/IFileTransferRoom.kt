/*
 * Fields common to a stored file transfer, extended by the conference, peer-to-peer and
 * support-line variants; URL, previews, file ID and upload time are nullable.
 */
package com.fenteno.web.data.database.interfaces

interface IFileTransferRoom {
    val fileTransferID: String
    val fileName: String
    val fileUrl: String?
    val previewFileHigh: String?
    val previewFile: String?
    val previewSizes: String?
    val fileStatus: String
    val fileID: String?
    val authorAgentID: String
    val fileSize: Long
    val fileChecksumMD5: String
    val previewChecksumMD5: String?
    val uploadedAt: String?
}
