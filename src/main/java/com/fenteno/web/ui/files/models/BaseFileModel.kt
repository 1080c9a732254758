/*
 * Turns a file-transfer entity into a list-item model for a chat's file list. The init block
 * copies the entity fields and derives the extension, the description, the preview and a
 * download-task flag. Models sort newest first and act as header items for group-header
 * decoration. Header and date text are computed against the moment the model was created. Download
 * methods prefer the URL over the file id. Equality and hash use every property except the URL.
 */
package com.fenteno.web.ui.files.models

import com.fenteno.web.R
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.DateTimeUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.toLocal
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseFileModel(fileTransferEntity: BaseFileTransferEntity) : Cloneable,
    Comparable<BaseFileModel>, GroupHeaderDecoration.HeaderItem {

    /**
     * Uses Object.clone, so this is a shallow field copy and the copy shares the formatters and
     * the creation timestamp.
     */
    public override fun clone(): BaseFileModel {
        return super.clone() as BaseFileModel
    }

    /**
     * The dates are compared as other-to-this, so later uploads sort first: for this at 10:00 and
     * other at 12:00 the result is positive and this goes after. Equal times fall back to
     * ascending message id.
     */
    override fun compareTo(other: BaseFileModel): Int {
        val result = other.uploadedAtDate?.compareTo(uploadedAtDate)
        return if (result == 0)
            messageId.compareTo(other.messageId)
        else
            result ?: 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BaseFileModel

        if (messageId != other.messageId) return false
        if (fileID != other.fileID) return false
        if (name != other.name) return false
        if (ext != other.ext) return false
        if (description != other.description) return false
        if (status != other.status) return false
        if (authorId != other.authorId) return false
        if (exists != other.exists) return false
        if (uploadedAtDate != other.uploadedAtDate) return false
        if (preview != other.preview) return false
        if (isDownloadTaskExist != other.isDownloadTaskExist) return false
        if (hasPreviewSizes != other.hasPreviewSizes) return false
        // headerText is a computed getter, so two models made on different days can differ here
        // even with identical data.
        if (headerText != other.headerText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + (fileID?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + ext.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + exists.hashCode()
        result = 31 * result + authorId.hashCode()
        result = 31 * result + uploadedAtDate.hashCode()
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + isDownloadTaskExist.hashCode()
        result = 31 * result + hasPreviewSizes.hashCode()
        result = 31 * result + headerText.hashCode()
        return result
    }


    private val fileID: String?
    private val fileUrl: String?

    val name: String
    val ext: String
    val description: String
    val status: ChatFileStatus
    /**
     * Mutable, unlike the other properties, so callers can update it on an existing model.
     */
    var exists: Boolean
    val messageId: String
    val authorId: String

    val uploadedAtDate: DateTime
    val preview: String?

    var isDownloadTaskExist: Boolean
    val hasPreviewSizes: Boolean

    /**
     * The "LLLL" pattern gives the standalone month name in the default locale. It is used only by
     * headerText.
     */
    private val fullMonthFormatter = SimpleDateFormat("LLLL", Locale.getDefault())
    private val fullMonthAndYearFormatter = SimpleDateFormat("LLLL yyyy", Locale.getDefault())
    /**
     * Captured once at construction, so a model kept past midnight keeps its earlier "today"
     * labels.
     */
    private val now = DateTime()

    init {
        messageId = fileTransferEntity.id
        fileID = fileTransferEntity.fileId
        fileUrl = fileTransferEntity.fileUrl
        name = fileTransferEntity.fileName
        // Keeps the second part of the split and removes every dot, so a part like ".pdf" becomes
        // "pdf".
        ext = FileUtils.splitFileName(name).second.replace(".", "")
        status = fileTransferEntity.fileStatus
        authorId = fileTransferEntity.sourceAgentId
        exists = fileTransferEntity.fileExists
        // Only loaded files show a formatted size; other statuses show the status text instead.
        description =
            if (status == ChatFileStatus.LOADED) {
                Utils.formatFileSize(fileTransferEntity.fileSizeInBytes)
            } else {
                status.fullDescription
            }
        // Construction fails for entities with no upload time; the time is converted to local
        // before any date logic.
        uploadedAtDate = fileTransferEntity.uploadedAt?.toLocal()
            ?: throw IllegalArgumentException("UploadedAtDate is null")
        // For loaded files the high-resolution preview wins when it is non-empty, otherwise the
        // plain preview, which may be null. Other statuses get an empty string.
        preview =
            if (status == ChatFileStatus.LOADED) {
                val previewFileHigh = fileTransferEntity.previewFileHigh
                if (!previewFileHigh.isNullOrEmpty())
                    previewFileHigh
                else
                    fileTransferEntity.previewFile
            } else ""

        // A snapshot taken at creation of whether the download service already holds a task for
        // this message.
        isDownloadTaskExist = DownloadFileService.taskExist(messageId)

        val previewSizes = fileTransferEntity.previewSizes
        hasPreviewSizes = !previewSizes.isNullOrEmpty()
    }

    // Ссылка на файл приоритетнее его идентификатора
    fun getDownloadSource(): String? {
        if (!fileUrl.isNullOrEmpty()) {
            return fileUrl
        } else if (!fileID.isNullOrEmpty()) {
            return fileID
        }
        return null
    }

    /**
     * Runs the same checks as getDownloadSource, so the returned type always matches the returned
     * value. It is null when both are empty.
     */
    fun getDownloadSourceType(): DownloadFileService.SourceType? {
        if (!fileUrl.isNullOrEmpty()) {
            return DownloadFileService.SourceType.URL
        } else if (!fileID.isNullOrEmpty()) {
            return DownloadFileService.SourceType.FILE_ID
        }
        return null
    }

    /**
     * Same day as creation shows only "HH:mm"; anything else shows the full date.
     */
    fun getFormattedUploadedDate(): String {
        if (DateTimeUtils.isTheSameDay(uploadedAtDate, now))
            return uploadedAtDate.toString("HH:mm")
        return uploadedAtDate.toString("dd.MM.yyyy")
    }

    /**
     * The branches are checked in order, so today wins over same month. Same month gives day and
     * month, e.g. "5 March". Same year gives the month name only. Older files give month and year.
     */
    override val headerText: String get() {
        return when {
            DateTimeUtils.isTheSameDay(uploadedAtDate, now) ->
                Utils.getString(R.string.common_today)
            DateTimeUtils.isTheSameMonth(uploadedAtDate, now) ->
                uploadedAtDate.toString("d MMMM")
            DateTimeUtils.isTheSameYear(uploadedAtDate, now) ->
                fullMonthFormatter.format(Date(uploadedAtDate.millis))
            else ->
                fullMonthAndYearFormatter.format(Date(uploadedAtDate.millis))
        }
    }

}
