/*
 * Stores one file transfer within a conference and implements IConferenceFileTransferRoom. It is
 * built from a v1 file response, a ConferenceFileInfoData object, a short set of values for a new
 * transfer, or a full set of values with a DateTime. Alongside the upload time string it keeps
 * uploadedAtInMillis, a numeric epoch value derived from the same time. Each constructor sets
 * every lateinit field. The constructors fill different subsets of the optional preview and URL
 * fields.
 */
package com.fenteno.web.data.database.models

import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.database.interfaces.IConferenceFileTransferRoom
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.domain.new_arch.data_objects.ConferenceFileInfoData
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime

class ConferenceFileTransferRoom() : BaseRoom(), IConferenceFileTransferRoom {
    override lateinit var conferenceID: String // ID conference, не null
    override var fileTransferID: String = ""
    override lateinit var authorAgentID: String
    override var uploadedAt: String? = null
    /**
     * Epoch milliseconds of uploadedAt, outside the interface; 0 whenever the time is absent or
     * toDateTime yields null.
     */
    var uploadedAtInMillis: Long = 0
    override lateinit var fileName: String
    override var fileSize: Long = 0
    override lateinit var fileChecksumMD5: String
    override var fileID: String? = null
    override var fileUrl: String? = null
    override lateinit var fileStatus: String
    override var previewFile: String? = null
    override var previewChecksumMD5: String? = null
    override var previewFileHigh: String? = null
    override var previewSizes: String? = null

    constructor(conferenceId: String, fileResponse: FileInfoResponse) : this() {
        conferenceID = conferenceId
        fileTransferID = fileResponse.id
        authorAgentID = fileResponse.authorId
        uploadedAt = fileResponse.uploadedAt
        // A null uploadedAt skips parsing and the elvis falls back to 0.
        uploadedAtInMillis = fileResponse.uploadedAt?.let {
            it.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        }?.millis ?: 0
        fileName = fileResponse.name
        fileSize = fileResponse.size
        fileChecksumMD5 = fileResponse.hash
        fileID = fileResponse.fileId
        fileUrl = fileResponse.fileUrl
        // Status is stored through toString here and in the data constructor, while the
        // ChatFileStatus constructors store its value property.
        fileStatus = fileResponse.status.toString()
        // Only previewLink maps here, into previewFileHigh; previewFile and previewChecksumMD5
        // stay null.
        previewFileHigh = fileResponse.previewLink
        previewSizes =  fileResponse.previewSizes
    }

    /**
     * fileUrl is not set by this constructor and stays null.
     */
    constructor(data: ConferenceFileInfoData) : this() {
        conferenceID = data.conferenceID
        fileTransferID = data.fileTransferID
        authorAgentID = data.authorAgentID
        uploadedAt = data.uploadedAt
        uploadedAtInMillis = data.uploadedAt.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        fileName = data.fileName
        fileSize = data.fileSize
        fileChecksumMD5 = data.fileHash
        fileID = data.fileID
        fileStatus = data.fileStatus.toString()
        previewFileHigh = data.previewUrl
        previewSizes =  data.previewSizes
    }

    /**
     * Leaves uploadedAt null, uploadedAtInMillis 0, and fileID, URL and preview fields null.
     */
    constructor(fileTransferId: String, sourceAgentId: String, conferenceID: String, fileName: String,
                fileSize: Long, fileStatus: ChatFileStatus): this() {
        fileTransferID = fileTransferId
        this.conferenceID = conferenceID
        authorAgentID = sourceAgentId
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileStatus = fileStatus.value
        // fileChecksumMD5 is lateinit, so an empty string is assigned to keep later reads from
        // throwing.
        fileChecksumMD5 = ""
    }

    constructor(
        fileTransferId: String,
        conferenceId: String, sourceAgentId: String,
        time: DateTime?, fileName: String, fileSize: Long,
        fileChecksumMD5: String, fileId: String,
        fileUrl: String?, fileStatus: ChatFileStatus,
        previewFile: String?, previewChecksumMD5: String?, previewFileHigh: String?, previewSizes: String?
    ): this() {
        fileTransferID = fileTransferId
        conferenceID = conferenceId
        this.authorAgentID = sourceAgentId
        // A null time leaves uploadedAt null and, on the next line, uploadedAtInMillis 0.
        this.uploadedAt = time?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        this.uploadedAtInMillis = time?.millis ?: 0
        this.fileName = fileName
        this.fileSize = fileSize
        this.fileChecksumMD5 = fileChecksumMD5
        this.fileID = fileId
        this.fileUrl = fileUrl
        this.fileStatus = fileStatus.value
        this.previewFile = previewFile
        this.previewChecksumMD5 =  previewChecksumMD5
        this.previewFileHigh = previewFileHigh
        this.previewSizes = previewSizes
    }
}
