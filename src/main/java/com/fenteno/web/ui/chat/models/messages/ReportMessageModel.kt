/*
 * Builds a chat item for a partner PDF report from a support-line message, deriving the label,
 * size text, download-task flag and preview dimensions once in the constructor. Download state
 * lives in fileExist and isDownloadTaskExist, which change only on copies returned by
 * setNotDownloaded, setDownloadStarted and setDownloadCanceled, so each transition yields a new
 * instance that compares unequal. Those two flags decide canBeOpened, canBeDownloaded and
 * canBeAutoDownloaded. The download takes fileUrl as a URL source and saves under a name built
 * from reportName and the label.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.R
import com.fenteno.web.domain.entities.PartnerReportEntity
import com.fenteno.web.domain.entities.messages.SupportLineMessageEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.MessagePreviewSizeCalculator
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.Utils
import java.util.Locale

class ReportMessageModel : BaseMessageModel, IDownloadableMessage {

    val isSupported: Boolean
    val reportName: String
    val previewUrl: String
    val labelText: String
    private val fileUrl: String
    private val fileSizeInBytes: Long
    val fileSizeText: String
    var fileExist: Boolean
        private set
    var isDownloadTaskExist: Boolean
        private set
    val previewWidth: Int
    val previewHeight: Int

    constructor(
        authorModel: MessageAuthorModel,
        messageEntity: SupportLineMessageEntity,
        reportEntity: PartnerReportEntity
    ) : super(false, authorModel, messageEntity) {
        // Unsupported when either the PDF link or the preview size string is empty.
        isSupported = reportEntity.pdfLink.isNotEmpty() && reportEntity.previewSizes.isNotEmpty()
        reportName = reportEntity.reportName
        previewUrl = reportEntity.pdfPreviewLink
        fileUrl = reportEntity.pdfLink
        // Upper-cased second part of splitFileName on the URL; downloadFileName reuses it in lower
        // case as the extension.
        labelText = FileUtils.splitFileName(fileUrl, false).second.uppercase(Locale.getDefault())
        fileSizeInBytes = reportEntity.pdfSize
        fileSizeText = Utils.formatFileSize(reportEntity.pdfSize)
        fileExist = reportEntity.fileExists
        // Queried at construction, so a model rebuilt while its download runs already reports it
        // in progress.
        isDownloadTaskExist = DownloadFileService.taskExist(messageID)
        val (previewWidth, previewHeight) = MessagePreviewSizeCalculator(
            MessagePreviewSizeCalculator.Type.REPORT
        ).calculate(
            try {
                // previewSizes is read as "WxH", so "600x800" gives 600 and 800; a part that is
                // not an integer becomes -1 for the calculator. With no "x", both substring calls
                // return the whole string, so "600" yields 600 for both sides.
                reportEntity.previewSizes.substringBefore("x").toInt()
            } catch (_: Exception) {
                -1
            },
            try {
                reportEntity.previewSizes.substringAfter("x").toInt()
            } catch (_: Exception) {
                -1
            }
        )
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
    }

    override val quoteAuthorName: String get() {
        return author.name
    }

    override val quoteTextToSend: String get() {
        return getQuoteOrForwardText(author.name, messageTime) { reportName }
    }

    override val quoteTextToDisplay: CharSequence get() {
        return reportName
    }

    override fun canBeQuoted(): Boolean {
        return true
    }

    override val actionFileMenuDrawableResource: Int get() {
        return R.drawable.ic_vector_menu_open_file
    }

    override val actionFileMenuTextResource: Int get() {
        return R.string.activity_chat_message_menu_open_file
    }

    override fun canBeOpened(): Boolean {
        return fileExist
    }

    override val isDownloadingInProgress: Boolean get() {
        return isDownloadTaskExist
    }

    /**
     * Each download transition returns a modified copy and leaves this instance unchanged.
     */
    override fun setNotDownloaded(): BaseMessageModel {
        return (clone() as ReportMessageModel).apply { fileExist = false }
    }

    override fun setDownloadStarted(): BaseMessageModel {
        return (clone() as ReportMessageModel).apply { isDownloadTaskExist = true }
    }

    override fun setDownloadCanceled(): BaseMessageModel {
        return (clone() as ReportMessageModel).apply { isDownloadTaskExist = false }
    }

    override fun canBeDownloaded(): Boolean {
        // Offered only when the file is absent and no download task is running.
        return !fileExist && !isDownloadTaskExist
    }

    override val externalStorageType: IDownloadableMessage.ExternalStorageType get() {
        return IDownloadableMessage.ExternalStorageType.DOWNLOADS
    }

    /**
     * For example reportName "Q1" with label "PDF" gives "Q1.pdf".
     */
    override val downloadFileName: String get() {
        return "$reportName.${labelText.lowercase(Locale.getDefault())}"
    }

    override val downloadSourceType: DownloadFileService.SourceType get() {
        return DownloadFileService.SourceType.URL
    }

    override val downloadSource: String get() {
        return fileUrl
    }

    override fun canBeAutoDownloaded(): Boolean {
        // The limit is 524288 bytes (512 KiB) without a preview URL and 1048576 bytes (1 MiB) with
        // one, so a 700 KiB report auto-downloads only when a preview URL is set.
        val maxFileSizeInBytes = if (previewUrl.isEmpty()) 512 shl 10 else 1024 shl 10
        return fileSizeInBytes < maxFileSizeInBytes && !fileExist
    }

    override val type: ChatItemType get() {
        return ChatItemType.REPORT
    }

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * The download flags are compared too, so a model before and after a download transition is
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportMessageModel) return false
        if (!super.equals(other)) return false
        if (isSupported != other.isSupported) return false
        if (reportName != other.reportName) return false
        if (previewUrl != other.previewUrl) return false
        if (labelText != other.labelText) return false
        if (fileUrl != other.fileUrl) return false
        if (fileSizeInBytes != other.fileSizeInBytes) return false
        if (fileSizeText != other.fileSizeText) return false
        if (fileExist != other.fileExist) return false
        if (isDownloadTaskExist != other.isDownloadTaskExist) return false
        if (previewWidth != other.previewWidth) return false
        if (previewHeight != other.previewHeight) return false
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + isSupported.hashCode()
        result = 31 * result + reportName.hashCode()
        result = 31 * result + previewUrl.hashCode()
        result = 31 * result + labelText.hashCode()
        result = 31 * result + fileUrl.hashCode()
        result = 31 * result + fileSizeInBytes.hashCode()
        result = 31 * result + fileSizeText.hashCode()
        result = 31 * result + fileExist.hashCode()
        result = 31 * result + isDownloadTaskExist.hashCode()
        // Int fields are added to the hash directly instead of through hashCode().
        result = 31 * result + previewWidth
        result = 31 * result + previewHeight
        return result
    }
}
