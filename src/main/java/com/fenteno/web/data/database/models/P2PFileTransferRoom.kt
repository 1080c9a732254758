/*
 * Stores the state of one peer-to-peer file transfer: who sent it, who receives it, the file's
 * name, size, checksum and status, plus optional upload time, URL and preview data. Four
 * constructors fill it from an API response, a data object, a bare set of transfer basics, or a
 * full explicit list. Upload time is kept twice, as a formatted string and as epoch milliseconds,
 * and every path that sets a time fills both.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.database.interfaces.IP2PFileTransferRoom
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.domain.new_arch.data_objects.P2PFileInfoData
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

class P2PFileTransferRoom : BaseRoom, IP2PFileTransferRoom {
    override var fileTransferID: String = ""
    /**
     * This and the other lateinit fields are empty after the no-arg constructor. Reading one
     * before it is assigned throws UninitializedPropertyAccessException, so each filling
     * constructor sets all of them.
     */
    override lateinit var authorAgentID: String
    override lateinit var recipientAgentID: String
    override var uploadedAt: String? = null
    /**
     * Sort-friendly copy of uploadedAt. It is 0 when no upload time is known, so an epoch of 0
     * also means "unknown".
     */
    var uploadedAtInMillis: Long = 0
    override lateinit var fileName: String
    override var fileSize: Long = 0
    override lateinit var fileChecksumMD5: String
    override var fileID: String? = null
    override lateinit var fileStatus: String
    override var fileUrl: String? = null
    override var previewFile: String? = null
    override var previewChecksumMD5: String? = null
    override var previewFileHigh: String? = null
    override var previewSizes: String? = null

    constructor(): super()

    constructor(recipientID: String, fileResponse: FileInfoResponse): this() {
        this.fileTransferID = fileResponse.id
        this.authorAgentID = fileResponse.authorId
        this.recipientAgentID = recipientID
        this.uploadedAt = fileResponse.uploadedAt
        // Parses with the same pattern that the full constructor uses to format. When uploadedAt
        // is null, the safe-call chain yields 0.
        this.uploadedAtInMillis = fileResponse.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        this.fileName = fileResponse.name
        this.fileSize = fileResponse.size
        this.fileChecksumMD5 = fileResponse.hash
        this.fileID = fileResponse.fileId
        this.fileUrl = fileResponse.fileUrl
        // The status is stored as the string form of the response's status value.
        this.fileStatus = fileResponse.status.toString()
        this.previewFileHigh = fileResponse.previewLink
        this.previewSizes = fileResponse.previewSizes
    }

    constructor(data: P2PFileInfoData): this() {
        this.fileTransferID = data.fileTransferID
        this.authorAgentID = data.authorAgentID
        this.recipientAgentID = data.recipientID
        this.uploadedAt = data.uploadedAt
        this.uploadedAtInMillis = data.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        this.fileName = data.fileName
        this.fileSize = data.fileSize
        this.fileChecksumMD5 = data.fileHash
        this.fileID = data.fileID
        this.fileStatus = data.fileStatus.toString()
        this.previewFileHigh = data.previewUrl
        this.previewSizes = data.previewSizes
    }

    /**
     * Sets only the transfer basics. uploadedAt stays null and uploadedAtInMillis stays 0. The
     * checksum is set to an empty string so the lateinit field is initialised.
     */
    constructor(
        fileTransferId: String,
        sourceAgentId: String,
        recipientID: String,
        fileName: String,
        fileSize: Long,
        fileStatus: ChatFileStatus,
    ): this() {
        this.fileTransferID = fileTransferId
        this.authorAgentID = sourceAgentId
        this.recipientAgentID = recipientID
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileStatus = fileStatus.value
        this.fileChecksumMD5 = ""
    }

    constructor(
        fileTransferId: String,
        sourceAgentId: String,
        recipientID: String,
        time: DateTime?,
        fileName: String,
        fileSize: Long,
        fileChecksumMD5: String,
        fileId: String,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?,
    ): this() {
        this.fileTransferID = fileTransferId
        this.authorAgentID = sourceAgentId
        this.recipientAgentID = recipientID
        // Writes time and millis from the same DateTime, so they always agree. For example,
        // 1970-01-01T00:00:01 UTC gives millis 1000, and a null time gives a null string and 0.
        this.uploadedAt = time?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.uploadedAtInMillis = time?.millis ?: 0
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileChecksumMD5 = fileChecksumMD5
        this.fileID = fileId
        this.fileUrl = fileUrl
        this.fileStatus = fileStatus.value
        this.previewFile = previewFile
        this.previewChecksumMD5 = previewChecksumMD5
        this.previewFileHigh = previewFileHigh
        this.previewSizes = previewSizes
    }
}
