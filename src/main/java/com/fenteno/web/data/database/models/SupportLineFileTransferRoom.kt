/*
 * Maps one support-line file transfer to a row of the support_line_file_transfers table. A row can
 * be built from enum and DateTime arguments, from a domain SupportLineFileInfoData or from an API
 * FileInfoResponse. Upload time is kept twice: as a formatted string in uploadedAt and as epoch
 * milliseconds in uploadedAtInMillis. Each constructor that sets the time derives both from one
 * source and stores 0 millis when no time is known. Statuses are stored as strings, and the
 * no-argument constructor lets Room create an empty instance and fill the columns itself.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.database.interfaces.ISupportLineFileTransferRoom
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.domain.new_arch.data_objects.SupportLineFileInfoData
import com.fenteno.web.utils.toDateTime

import org.joda.time.DateTime

@Entity(tableName = "support_line_file_transfers")
class SupportLineFileTransferRoom : BaseRoom, ISupportLineFileTransferRoom {
    /**
     * fileTransferID is the primary key, so a second row with the same ID collides with the first.
     * The empty-string default only stands until a constructor or Room assigns the real value.
     */
    @PrimaryKey
    @ColumnInfo(name = "fileTransferID")
    override var fileTransferID : String = ""

    /**
     * The lateinit columns have no default, so reading one on an instance where neither a
     * constructor nor Room assigned it throws UninitializedPropertyAccessException.
     */
    @ColumnInfo(name = "ownerUserID")
    override lateinit var ownerUserID : String

    @ColumnInfo(name = "supportLineID")
    override lateinit var supportLineID : String

    @ColumnInfo(name = "authorAgentID")
    override lateinit var authorAgentID : String

    @ColumnInfo(name = "fileName")
    override lateinit var fileName : String

    @ColumnInfo(name = "fileSize")
    override var fileSize : Long = 0

    @ColumnInfo(name = "uploadedAt")
    override var uploadedAt: String? = null

    /**
     * Holds the same instant as uploadedAt as epoch milliseconds; 0 means no upload time was given
     * or it could not be parsed.
     */
    @ColumnInfo(name = "uploadedAtInMillis")
    var uploadedAtInMillis: Long = 0

    @ColumnInfo(name = "fileChecksumMD5")
    override lateinit var fileChecksumMD5: String

    @ColumnInfo(name = "fileID")
    override var fileID: String? = null

    @ColumnInfo(name = "fileUrl")
    override var fileUrl: String? = null

    @ColumnInfo(name = "fileStatus")
    override lateinit var fileStatus: String

    @ColumnInfo(name = "previewFileHigh")
    override var previewFileHigh: String? = null

    @ColumnInfo(name = "previewFile")
    override var previewFile: String? = null

    @ColumnInfo(name = "previewSizes")
    override var previewSizes: String? = null

    @ColumnInfo(name = "previewChecksumMD5")
    override var previewChecksumMD5: String? = null

    constructor(
        fileTransferId: String,
        ownerUserId: String,
        supportLineId: String,
        sourceAgentId: String,
        fileName: String,
        fileSize: Long,
        fileStatus: ChatFileStatus
    ) {
        this.fileTransferID = fileTransferId
        this.ownerUserID = ownerUserId
        this.supportLineID = supportLineId
        this.authorAgentID = sourceAgentId
        this.fileName = fileName
        this.fileSize = fileSize

        // The column is a String, so the enum's value is stored. The checksum is set to empty so
        // that the lateinit field is initialised even though no hash is passed in.
        this.fileStatus = fileStatus.value
        this.fileChecksumMD5 = ""
    }

    constructor(
        fileTransferId: String,
        ownerUserId: String,
        supportLineId: String,
        sourceAgentId: String,
        uploadedAt: DateTime?,
        fileName: String,
        fileSize: Long,
        fileChecksumMD5: String,
        fileId: String,
        fileUrl: String?,
        fileStatus: ChatFileStatus,
        previewFile: String?,
        previewChecksumMD5: String?,
        previewFileHigh: String?,
        previewSizes: String?
    ) {
        this.fileTransferID = fileTransferId
        this.ownerUserID = ownerUserId
        this.supportLineID = supportLineId
        this.authorAgentID = sourceAgentId
        // The pattern has six fractional-second digits and a zone offset. The other constructors
        // parse with this same pattern, so the string and the millis stay consistent.
        this.uploadedAt = uploadedAt?.toString("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")
        // A null DateTime leaves uploadedAt null and stores 0 millis.
        this.uploadedAtInMillis = uploadedAt?.millis ?: 0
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

    constructor(data : SupportLineFileInfoData) {
        this.fileTransferID = data.fileTransferID
        this.ownerUserID = data.ownerUserID
        this.supportLineID = data.supportLineID
        this.authorAgentID = data.authorAgentID
        this.uploadedAt = data.uploadedAt
        // Parses the string back with the shared pattern. If the string is null or toDateTime
        // returns null, the millis fall back to 0.
        this.uploadedAtInMillis = data.uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        this.fileName = data.fileName
        this.fileSize = data.fileSize
        this.fileChecksumMD5 = data.fileHash
        this.fileID = data.fileID
        this.fileStatus = data.fileStatus.toString()
        // The domain previewUrl is stored as the high preview. fileUrl, previewFile and
        // previewChecksumMD5 are not set here and keep their null defaults.
        this.previewFileHigh = data.previewUrl
        this.previewSizes = data.previewSizes
    }

    /**
     * The owner user and support line come from the arguments; every other column comes from the
     * response.
     */
    constructor(userId: String,  supportLineId: String, fileResponse: FileInfoResponse) {
        this.fileTransferID = fileResponse.id
        this.authorAgentID = fileResponse.authorId
        this.uploadedAt = fileResponse.uploadedAt
        // Reads the uploadedAt assigned just above, so this line must stay after that assignment.
        this.uploadedAtInMillis = uploadedAt?.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ")?.millis ?: 0
        this.ownerUserID = userId
        this.supportLineID = supportLineId
        this.fileName = fileResponse.name
        this.fileSize = fileResponse.size
        this.fileChecksumMD5 = fileResponse.hash
        this.fileID = fileResponse.fileId
        this.fileUrl = fileResponse.fileUrl
        this.fileStatus = fileResponse.status.toString()
        this.previewFileHigh = fileResponse.previewLink
        this.previewSizes = fileResponse.previewSizes
    }

    /**
     * Lets Room instantiate a row before it sets the columns.
     */
    constructor() : super()
}
