/*
 * Represents one file message in the chat list. It is built from a file transfer record, an
 * optional comment and an optional voice record. From that state it decides which actions the UI
 * may offer: play, open, download, upload, edit, delete, quote, forward and copy. Later changes,
 * such as starting or cancelling a download, starting an upload, marking the file not downloaded
 * or applying highlights, are made on the object returned by clone(), not on this instance. equals
 * and hashCode compare the file fields, flags, comment and highlight state, so a changed copy
 * differs from the one it came from.
 */
package com.fenteno.web.ui.chat.models.messages

import android.webkit.MimeTypeMap

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.data.enums.ChatFileStatus
import com.fenteno.web.data.enums.MessageState
import com.fenteno.web.data.enums.MessageStatus
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.inputview.emoji.EmojiDecoder
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.services.downloadfile.UploadFileService
import com.fenteno.web.ui.chat.interfaces.ICopyableMessage
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage.ExternalStorageType
import com.fenteno.web.ui.chat.interfaces.IEditableMessage
import com.fenteno.web.ui.chat.interfaces.IForwardableMessage
import com.fenteno.web.ui.chat.interfaces.IHighlightMessage
import com.fenteno.web.ui.chat.interfaces.IPlayableMessage
import com.fenteno.web.ui.chat.interfaces.IUploadableMessage
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.ui.chat.models.MessagePartTextItem
import com.fenteno.web.ui.chat.models.MessagePreviewSizeCalculator
import com.fenteno.web.ui.chat.models.VoiceRecordModel
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utilities.files.FileUtils
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.xmpp.XmppController

import org.joda.time.DateTime

/**
 * secondsToEditOrDelete is the edit window in seconds. A non-null voiceRecord turns this into a
 * voice message, which changes playback, menu icons and text, and the storage target.
 */
class FileMessageModel(own: Boolean,
                       authorModel: MessageAuthorModel,
                       messageEntity: MessageEntity,
                       fileTransfer: BaseFileTransferEntity,
                       comment: String,
                       private val secondsToEditOrDelete: Int,
                       isDownloadFailed: Boolean,
                       val voiceRecord: VoiceRecordModel?)
    : BaseMessageModel(own, authorModel, messageEntity), IDownloadableMessage, IUploadableMessage, ICopyableMessage, IPlayableMessage, IForwardableMessage, IHighlightMessage, IEditableMessage {

    /**
     * The comment is wrapped once here and read by the copy, quote, forward, edit and highlight
     * members.
     */
    private val commentTextPart = MessagePartTextItem(comment)

    /**
     * The setter is private; only setDownloadStarted clears this flag, on a clone. While it is
     * true, canBeAutoDownloaded returns false.
     */
    var isDownloadFailed = isDownloadFailed
        private set

    /**
     * Only voice records whose file is on the device and is neither DELETED nor EXPIRE can be
     * played.
     */
    override fun canBePlayed(): Boolean = voiceRecord != null && fileExists && fileStatus != ChatFileStatus.DELETED && fileStatus != ChatFileStatus.EXPIRE

    /**
     * A message sent at 14:05 puts "14:05" into the voice record title string.
     */
    override val audioTitle: String get() = Utils.getString(R.string.activity_chat_voice_record_at, messageTime.toString("HH:mm"))

    /**
     * Voice records always go to DOWNLOADS; any other file gets its storage type from the MIME
     * type of its extension.
     */
    override val externalStorageType: ExternalStorageType get() {
        if (voiceRecord != null) return ExternalStorageType.DOWNLOADS
        else {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.splitFileName(fileName, false).second)
            return ExternalStorageType.getByMimeType(mimeType ?: "*/*")
        }
    }

    /**
     * Mutable HACK
     */
    override var highlightEntries: Set<String>? = null
        set(value) {
            // keep only the entries found in the comment or the file name
            field = value?.let { set ->
                set.flatMap { query ->
                    listOf(
                            if (commentTextPart.text.contains(query, true)) query else null,
                            if (fileName.contains(query, true)) query else null
                    ).filterNotNull()
                }.toSet().takeIf { it.isNotEmpty() }
            }
        }

    /**
     * Stored as given, unlike highlightEntries, which its setter filters.
     */
    override var highlightQuery: String? = null

    /**
     * Assigning through the filtering setter on the clone keeps only queries found in the comment
     * or file name. For example, entries {"rep","zz"} with file "report.pdf" and no comment give
     * {"rep"}; if nothing matches, the copy gets null.
     */
    override fun copyHighlightEntries(entries: Set<String>?, query: String?): IHighlightMessage {
        val copy = clone() as FileMessageModel
        copy.highlightEntries = entries
        copy.highlightQuery = query
        return copy
    }

    val fileName = fileTransfer.fileName
    override val fileSizeInBytes = fileTransfer.fileSizeInBytes
    private val fileId = fileTransfer.fileId
    private val fileUrl = fileTransfer.fileUrl
    private val fileTransferId = fileTransfer.id

    val fileStatus = fileTransfer.fileStatus
    /**
     * The high-quality preview is preferred; previewFile is used when previewFileHigh is null or
     * empty.
     */
    val filePreview = fileTransfer.let { if (it.previewFileHigh.isNullOrEmpty()) it.previewFile else it.previewFileHigh }
    /**
     * It is a var so that setNotDownloaded can clear it on a clone.
     */
    private var fileExists = fileTransfer.fileExists
    private val md5 = fileTransfer.fileChecksumMD5

    /**
     * The transfer ID reported here is the message ID, not fileTransferId.
     */
    override val fileTransferID: String get() = messageID
    fun getFileExists() = fileExists

    override val isDownloadSuccessfully get() = fileExists

    /**
     * Computed once at construction: true if either service has a task keyed by messageID. After
     * that it changes only on clones.
     */
    var isLoadTaskExist = DownloadFileService.taskExist(messageID) || UploadFileService.taskExist(messageID)

    /**
     * True only when previewSizes is neither null nor empty.
     */
    val hasPreviewSizes = !fileTransfer.previewSizes.isNullOrEmpty()

    val previewWidth: Int
    val previewHeight: Int

    init {
        // The raw preview dimensions are scaled by the IMAGE-type calculator, and the scaled pair
        // is stored.
        val (width, height) = MessagePreviewSizeCalculator(MessagePreviewSizeCalculator.Type.IMAGE).calculate(fileTransfer.previewWidth, fileTransfer.previewHeight)
        previewWidth = width
        previewHeight = height
    }

    override val isTransient get() = true

    /**
     * A download counts as running only while the file is LOADED and a task exists; LOADING is
     * handled on the upload side by isUploadingInProgress.
     */
    override val isDownloadingInProgress get() = fileStatus == ChatFileStatus.LOADED && isLoadTaskExist

    /**
     * A file is offered for download only when it is loaded, absent from the device and has no
     * task, so no second task is offered while one is running.
     */
    override fun canBeDownloaded() = fileStatus == ChatFileStatus.LOADED && !fileExists && !isLoadTaskExist

    override val aboutMenuTextResource get() = R.string.activity_chat_message_menu_about_file

    @get:DrawableRes
    override val actionFileMenuDrawableResource: Int
        get() = if (voiceRecord != null) {
            // Playback info is looked up by messageID; a null result counts as not playing, so the
            // play icon is shown.
            val isCurrentlyPlaying = AudioPlayerController.getMediaPlaybackInfo(messageID)?.isPlaying
                    ?: false
            if (isCurrentlyPlaying) R.drawable.ic_vector_message_menu_pause else R.drawable.ic_vector_message_menu_play
        } else R.drawable.ic_vector_menu_open_file

    @get:StringRes
    override val actionFileMenuTextResource: Int
        get() = if (voiceRecord != null) {
            // This must use the same test as the icon getter above so that the text matches the
            // icon.
            val isCurrentlyPlaying = AudioPlayerController.getMediaPlaybackInfo(messageID)?.isPlaying
                    ?: false
            if (isCurrentlyPlaying) R.string.activity_chat_message_menu_pause_audio_file else R.string.activity_chat_message_menu_play_audio_file
        } else R.string.activity_chat_message_menu_open_file

    /**
     * An upload is running when the message is own, the file is still LOADING and the message
     * status is IN_PROGRESS.
     */
    override val isUploadingInProgress get() = fileStatus == ChatFileStatus.LOADING && isOwn && status == MessageStatus.IN_PROGRESS

    /**
     * The same case, but with status ERROR.
     */
    override val isUploadingFailed get() = fileStatus == ChatFileStatus.LOADING && isOwn && status == MessageStatus.ERROR

    /**
     * The comment is decoded for the quote target, and originalText reuses the result.
     */
    override val editableTextToDisplay get() = EmojiDecoder.decode(commentTextPart.text.toString(), EmojiDecoder.Target.CHAT_MESSAGE_QUOTE)

    override val originalText get() = editableTextToDisplay.toString()

    /**
     * The edited text is sent unchanged.
     */
    override fun getEditedTextToSend(newText: String) = newText

    /**
     * Editing needs a connection, an own message, a LOADED file and elapsed time below the window.
     */
    override fun canBeEdited() = XmppController.isConnected &&
            timeLeftForEdit < secondsToEditOrDelete &&
            isOwn && fileStatus == ChatFileStatus.LOADED

    /**
     * Elapsed whole seconds since the message time; each side is truncated to seconds before
     * subtracting. Sent at 10:00:00 and checked at 10:01:30, it gives 90, so a 300-second window
     * still allows editing.
     */
    private val timeLeftForEdit: Long
        get() = ((DateTime.now().millis / 1000L) - (messageTime.millis / 1000L))

    /**
     * Unlike canBeEdited, this check does not look at the time window.
     */
    override fun canBeDeleted() = isOwn && fileStatus == ChatFileStatus.LOADED && XmppController.isConnected

    /**
     * The clone marks a task as running and clears the failed flag, so auto-download is allowed
     * again later.
     */
    override fun setDownloadStarted(): BaseMessageModel = (clone() as FileMessageModel).apply {
        isLoadTaskExist = true
        isDownloadFailed = false
    }

    /**
     * Only the task flag is cleared; isDownloadFailed keeps its value.
     */
    override fun setDownloadCanceled() = (clone() as FileMessageModel).apply { isLoadTaskExist = false }

    /**
     * With status IN_PROGRESS, isUploadingInProgress becomes true while the file is LOADING.
     */
    override fun setUploadInProgress(): BaseMessageModel = (clone() as FileMessageModel).apply {
        status = MessageStatus.IN_PROGRESS
        isLoadTaskExist = true
    }

    /**
     * Returns an empty string when there is no comment text.
     */
    override val copyText get() = commentTextPart?.text?.toString() ?: ""

    override val forwardMenuTextResource get() = R.string.activity_chat_message_menu_forward_text

    override val forwardAuthorName get() = Utils.getString(R.string.activity_chat_forwarded_from, author.name)

    override val forwardTextToDisplay: CharSequence get() = commentTextPart?.text ?: ""

    /**
     * Only the comment is forwarded, formatted with the forward author and message time; with no
     * comment text the result is "".
     */
    override val forwardTextToSend get() = commentTextPart?.text?.let {
        getQuoteOrForwardText(
                forwardAuthorName,
                messageTime,
                { it.toString() }
        )
    } ?: ""

    /**
     * Forwarding needs a non-empty comment and a file that is LOADED or EXPIRE.
     */
    override fun canBeForwarded() = commentTextPart?.text.isNotNullOrEmpty() && (fileStatus == ChatFileStatus.LOADED || fileStatus == ChatFileStatus.EXPIRE)

    override val quoteAuthorName get() = author.name

    /**
     * Falls back to the file name when the comment is null or empty.
     */
    override val quoteTextToDisplay: CharSequence get() = commentTextPart?.text.let { if (it.isNullOrEmpty()) fileName else it!! }

    /**
     * The quoted body is the file name, followed by a newline and the comment if there is one, for
     * example "a.pdf\nsee this".
     */
    override val quoteTextToSend get() = getQuoteOrForwardText(
            quoteAuthorName,
            messageTime,
            {
                StringBuilder(fileName).apply {
                    val text = commentTextPart?.text
                    if (text.isNotNullOrEmpty()) {
                        append("\n").append(text)
                    }
                }.toString()
            }
    )

    override fun canBeQuoted() = fileStatus == ChatFileStatus.LOADED || fileStatus == ChatFileStatus.EXPIRE

    /**
     * Opening needs the file on the device and a status other than DELETED or EXPIRE.
     */
    override fun canBeOpened() = fileExists && fileStatus != ChatFileStatus.DELETED && fileStatus != ChatFileStatus.EXPIRE

    override val downloadFileName get() = fileName

    /**
     * The URL takes precedence over fileId. With neither present this throws
     * IllegalArgumentException, so callers must check first. downloadSourceType uses the same
     * order so that source and type match.
     */
    override val downloadSource get() = when {
        !fileUrl.isNullOrEmpty() -> fileUrl!!
        !fileId.isNullOrEmpty() -> fileId!!
        else -> throw IllegalArgumentException("fileUrl or fileID should exist to download file")
    }

    /**
     * Must keep the same order as downloadSource.
     */
    override val downloadSourceType get() = when {
        !fileUrl.isNullOrEmpty() -> DownloadFileService.SourceType.URL
        !fileId.isNullOrEmpty() -> DownloadFileService.SourceType.FILE_ID
        else -> throw IllegalArgumentException("fileUrl or fileID should exist to download file")
    }

    override val type get() = ChatItemType.FILE

    override val attachedComment: String get() = commentTextPart?.text?.toString() ?: ""

    // 10 MB
    override fun canBeAutoDownloaded() = fileSizeInBytes < 10485760 &&
            !fileExists &&
            fileStatus == ChatFileStatus.LOADED &&
            status != MessageStatus.ERROR &&
            !isDownloadFailed

    /**
     * The clone has fileExists false, so canBeDownloaded becomes true again if the file is LOADED
     * and has no task.
     */
    override fun setNotDownloaded(): BaseMessageModel {
        return (clone() as FileMessageModel)
                .apply { fileExists = false }
    }

    /**
     * Every copy-on-change method uses this; it returns Any, so callers cast it to
     * FileMessageModel.
     */
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * A LOADED file shows its formatted size, for example from fileSizeInBytes. A LOADING file
     * with message status ERROR shows the error string; any other case shows the status's own
     * chatDescription.
     */
    fun getCellSubtitle(): String = if (fileStatus == ChatFileStatus.LOADED) Utils.formatFileSize(fileSizeInBytes)
    else if (fileStatus == ChatFileStatus.LOADING && status == MessageStatus.ERROR) Utils.getString(R.string.file_status_error)
    else fileStatus.chatDescription

    /**
     * Returns null for a deleted message or a deleted file, so no comment part is shown.
     */
    fun getFileCommentPart() = if (state == MessageState.DELETED || fileStatus == ChatFileStatus.DELETED) null else commentTextPart

    /**
     * Base fields are checked first through super.equals, then this model's file, flag, comment
     * and highlight fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is FileMessageModel) return false
        if (!super.equals(other)) return false

        if (fileName != other.fileName) return false
        if (fileSizeInBytes != other.fileSizeInBytes) return false
        if (fileId != other.fileId) return false
        if (fileTransferId != other.fileTransferId) return false
        if (fileStatus != other.fileStatus) return false
        if (filePreview != other.filePreview) return false
        if (fileExists != other.fileExists) return false
        if (md5 != other.md5) return false
        if (isLoadTaskExist != other.isLoadTaskExist) return false
        if (hasPreviewSizes != other.hasPreviewSizes) return false
        if (previewWidth != other.previewWidth) return false
        if (previewHeight != other.previewHeight) return false
        if (commentTextPart != other.commentTextPart) return false
        if (secondsToEditOrDelete != other.secondsToEditOrDelete) return false
        if (isDownloadFailed != other.isDownloadFailed) return false
        if (voiceRecord != other.voiceRecord) return false
        if (highlightEntries != other.highlightEntries) return false
        if (highlightQuery != other.highlightQuery) return false

        return true
    }

    /**
     * Mixes the same fields as equals, in the same order, with the factor 31; nullable fields add
     * 0 when null.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + fileSizeInBytes.hashCode()
        result = 31 * result + (fileId?.hashCode() ?: 0)
        result = 31 * result + fileTransferId.hashCode()
        result = 31 * result + fileStatus.hashCode()
        result = 31 * result + (filePreview?.hashCode() ?: 0)
        result = 31 * result + fileExists.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + isLoadTaskExist.hashCode()
        result = 31 * result + hasPreviewSizes.hashCode()
        result = 31 * result + previewWidth
        result = 31 * result + previewHeight
        result = 31 * result + commentTextPart.hashCode()
        result = 31 * result + (secondsToEditOrDelete.hashCode())
        result = 31 * result + (isDownloadFailed.hashCode())
        result = 31 * result + (voiceRecord?.hashCode() ?: 0)
        result = 31 * result + (highlightEntries?.hashCode() ?: 0)
        result = 31 * result + (highlightQuery?.hashCode() ?: 0)
        return result
    }


}
