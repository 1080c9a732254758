/*
 * Turns a ticket file entity plus a transfer status into a list row model for the ticket files
 * screen. The init block copies the entity fields, converts the upload time to local time, and
 * computes the time label and the group header label once, relative to the moment of construction.
 * Description, storage category and menu resources are getters, so they are recomputed from
 * status, size and extension on each read. Rows are sorted with compareTo, and equals/hashCode
 * cover every field, including the computed labels.
 */
package com.fenteno.web.ui.tickets.files.models

import android.webkit.MimeTypeMap
import com.fenteno.web.R
import com.fenteno.web.domain.entities.TicketFileEntity
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.DateTimeUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.dividers.GroupHeaderDecoration
import com.fenteno.web.utils.toLocal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.DateTime

class TicketFileModel(entity: TicketFileEntity, status: TicketFileStatus) : Cloneable, Comparable<TicketFileModel>,
    GroupHeaderDecoration.HeaderItem {
    /**
     * Shared storage category a file is saved to; it is derived from the MIME type of the
     * extension.
     */
    enum class ExternalStorageType {
        MUSIC,
        PICTURES,
        MOVIES,
        DOWNLOADS
    }

    val id: String
    val name: String
    val extension: String
    val authorID: String
    private val hash: String
    val previewSizes: String?
    val previewUrl: String?

    val size: Long

    var changeTime: DateTime
    val url: String

    var status: TicketFileStatus
    val description: String
        get() {
            // Failed or unknown files show an error text instead of their size, so reassigning
            // status changes this value.
            return if (status == TicketFileStatus.UPLOADING_FAILED || status == TicketFileStatus.UNKNOWN) {
                Utils.getString(R.string.fragment_ticket_files_status_error_description)
            } else Utils.formatFileSize(size)
        }

    val formattedUploadedAt: String

    val externalStorageType: ExternalStorageType
        get() {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
            if (mimeType.startsWith("audio")) return ExternalStorageType.MUSIC
            if (mimeType.startsWith("image")) return ExternalStorageType.PICTURES
            return if (mimeType.startsWith("video")) ExternalStorageType.MOVIES else ExternalStorageType.DOWNLOADS
        }

    val externalStorageMenuDrawableRes: Int
        get() = when (externalStorageType) {
            ExternalStorageType.MUSIC -> R.drawable.ic_vector_menu_save_to_audio
            ExternalStorageType.PICTURES -> R.drawable.ic_vector_menu_save_to_pictures
            ExternalStorageType.MOVIES -> R.drawable.ic_vector_menu_save_to_video
            ExternalStorageType.DOWNLOADS -> R.drawable.ic_vector_menu_save_to_downloads
        }

    val externalStorageMenuTextRes: Int
        get() = when (externalStorageType) {
            ExternalStorageType.MUSIC -> R.string.fragment_ticket_files_save_file_to_audio
            ExternalStorageType.PICTURES -> R.string.fragment_ticket_files_save_file_to_pictures
            ExternalStorageType.MOVIES -> R.string.fragment_ticket_files_save_file_to_video
            ExternalStorageType.DOWNLOADS -> R.string.fragment_ticket_files_save_file_to_downloads
        }

    // Uploading files come first, the rest are ordered newest first, then by name descending
    override fun compareTo(other: TicketFileModel): Int {
        var cmp = 1
        val thisUploading = status == TicketFileStatus.UPLOADING
        val otherUploading = other.status == TicketFileStatus.UPLOADING
        // Example: an uploading row against an uploaded one gives -1. Two rows with the same
        // upload state, both uploading or both not, are compared newest first, because the compare
        // is reversed.
        if (thisUploading && !otherUploading) cmp = -1 else if (!thisUploading && otherUploading) cmp = 1 else {
            cmp = other.changeTime.compareTo(changeTime)
            // Equal times fall back to the reversed name order, so "b.txt" sorts before "a.txt".
            if (cmp == 0) cmp = other.name.compareTo(this.name)
        }
        return cmp
    }

    public override fun clone(): TicketFileModel {
        // Shallow copy, so a copy's status or changeTime can be reassigned without touching the
        // original.
        return super.clone() as TicketFileModel
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing the exact class means a subclass instance never equals this one.
        if (other?.javaClass != javaClass) return false
        other as TicketFileModel
        if (id != other.id) return false
        if (name != other.name) return false
        if (extension != other.extension) return false
        if (authorID != other.authorID) return false
        if (hash != other.hash) return false
        if (previewSizes != other.previewSizes) return false
        if (previewUrl != other.previewUrl) return false
        if (size != other.size) return false
        if (changeTime != other.changeTime) return false
        // The computed labels take part, so two models built from the same entity on different
        // days are not equal.
        if (formattedUploadedAt != other.formattedUploadedAt) return false
        if (url != other.url) return false
        if (status != other.status) return false
        if (description != other.description) return false
        if (headerText != other.headerText) return false
        return true
    }

    /**
     * Uses the same fields as equals, keeping equal objects at equal hash codes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + extension.hashCode()
        result = 31 * result + authorID.hashCode()
        result = 31 * result + hash.hashCode()
        result = 31 * result + (previewSizes?.hashCode() ?: 0)
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + size.hashCode()
        result = 31 * result + changeTime.hashCode()
        result = 31 * result + formattedUploadedAt.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + headerText.hashCode()
        return result
    }

    /**
     * Group label read by GroupHeaderDecoration. It is fixed in init and does not follow later
     * changes to changeTime.
     */
    override val headerText: String

    init {
        this.id = entity.id
        this.name = entity.name
        // The extension is the second part that FileUtils.splitFileName returns for the name.
        this.extension = FileUtils.splitFileName(name, false).second
        this.authorID = entity.authorID
        this.hash = entity.hash
        this.previewSizes = entity.previewSizes
        this.previewUrl = entity.previewUrl
        this.size = entity.size
        this.changeTime = entity.uploadedAt.toLocal()
        this.url = entity.url
        this.status = status
        // Captured once so the day, month and year checks all compare against the same moment.
        val now = DateTime()
        val isTheSameDay: Boolean = DateTimeUtils.isTheSameDay(changeTime, now)
        // Files from today show hours:minutes; older files show day.month.year.
        formattedUploadedAt = if (isTheSameDay) changeTime.toString("HH:mm") else changeTime.toString("dd.MM.yyyy")
        // The checks go from narrowest to widest: today, then day plus month name, then the
        // standalone month name ("LLLL"), then month and year.
        headerText = when {
            isTheSameDay -> Utils.getString(R.string.common_today)
            DateTimeUtils.isTheSameMonth(changeTime, now) -> changeTime.toString("d MMMM")
            DateTimeUtils.isTheSameYear(changeTime, now) -> SimpleDateFormat(
                "LLLL",
                Locale.getDefault()
            ).format(Date(changeTime.millis))
            else -> SimpleDateFormat(
                "LLLL yyyy",
                Locale.getDefault()
            ).format(Date(changeTime.millis))
        }
    }
}
