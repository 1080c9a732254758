/*
 * Chat message for a call, with an optional recording that can be downloaded and played. Recording
 * state comes from the record's fileExists flag. Download state comes from a task flag that
 * DownloadFileService supplies when the model is built. Each state change returns a changed clone,
 * never a change in place, and equals covers both record and flag, so every transition gives a
 * model that compares unequal to the old one. Play or pause menu text and icon are read from
 * AudioPlayerController each time they are accessed.
 */
package com.fenteno.web.ui.chat.models.messages

import com.fenteno.web.R
import com.fenteno.web.audioplayer.AudioPlayerController
import com.fenteno.web.domain.entities.messages.MessageEntity
import com.fenteno.web.services.downloadfile.DownloadFileService
import com.fenteno.web.ui.chat.interfaces.IDownloadableMessage
import com.fenteno.web.ui.chat.interfaces.IPlayableMessage
import com.fenteno.web.ui.chat.models.CallRecordModel
import com.fenteno.web.ui.chat.models.ChatItemType
import com.fenteno.web.ui.chat.models.MessageAuthorModel
import com.fenteno.web.utils.Utils

class CallMessageModel(isOwn: Boolean,
                       authorModel: MessageAuthorModel,
                       messageEntity: MessageEntity,
                       val hasComments: Boolean,
                       val title: String,
                       val message: String,
                       record: CallRecordModel?
) : BaseMessageModel(isOwn, authorModel, messageEntity), IDownloadableMessage, IPlayableMessage {

    /**
     * Replaced, never changed in place, on the clones made by setNotDownloaded, so the original
     * model keeps its own record.
     */
    var record: CallRecordModel? = record
        private set

    /**
     * The record title shows only the hour and minute of the message time.
     */
    override val audioTitle get() = Utils.getString(R.string.activity_chat_conversation_record_at, messageTime.toString("HH:mm"))

    /**
     * Queried from the service once, at construction; clones copy the value, and only
     * setDownloadStarted and setDownloadCanceled change it afterwards.
     */
    var isDownloadTaskExist: Boolean = DownloadFileService.taskExist(messageID)
        private set

    override fun clone(): Any = super.clone()

    override val quoteAuthorName: String get() = author.name
    /**
     * The title serves as the quote body, so an empty title gives a quote with only the header and
     * the separators.
     */
    override val quoteTextToSend: String get() = getQuoteOrForwardText(author.name, messageTime) { title }
    override val quoteTextToDisplay: CharSequence get() = title

    override fun canBeAutoDownloaded() = false
    override val isTransient get() = false

    /**
     * Without a record, nothing counts as downloaded.
     */
    override val isDownloadSuccessfully get() = record?.fileExists ?: false
    /**
     * Only the day of messageTime goes into the name, in dd.MM.yyyy form.
     */
    override val downloadFileName get() = "CALL_RECORD_${messageTime.toString("dd.MM.yyyy")}.mp3"
    /**
     * canBeDownloaded is false when record is null, because null == false is false, so this throw
     * is hit only without that check.
     */
    override val downloadSource get() = record?.recordLink ?: throw IllegalStateException("Record should not be null to download")
    override val downloadSourceType get() = DownloadFileService.SourceType.URL
    override val externalStorageType get() = IDownloadableMessage.ExternalStorageType.DOWNLOADS

    override val type: ChatItemType get() = ChatItemType.CALL
    override val aboutMenuTextResource: Int get() = R.string.activity_chat_message_menu_about_call
    override fun canBeQuoted() = true
    override fun canBeOpened() = record?.fileExists ?: false
    override fun canBePlayed() = record?.fileExists ?: false
    /**
     * When no playback info exists for this message, the play text is shown.
     */
    override val actionFileMenuTextResource: Int get() = AudioPlayerController.getMediaPlaybackInfo(messageID).let { if (it?.isPlaying == true) R.string.activity_chat_message_menu_pause_audio_file else R.string.activity_chat_message_menu_play_audio_file }
    override val actionFileMenuDrawableResource: Int get() = AudioPlayerController.getMediaPlaybackInfo(messageID).let { if (it?.isPlaying == true) R.drawable.ic_vector_message_menu_pause else R.drawable.ic_vector_message_menu_play }
    /**
     * Needs both a record and a running task.
     */
    override val isDownloadingInProgress get() = record != null && isDownloadTaskExist
    /**
     * Worked cases: no record gives false; fileExists true gives false; fileExists false with no
     * task gives true; fileExists false with a task gives false.
     */
    override fun canBeDownloaded(): Boolean = record?.fileExists == false && !isDownloadTaskExist

    /**
     * The clone gets its own copy of the record, so the original model keeps its state and the
     * two no longer compare equal. Without a record, this same instance is returned.
     */
    override fun setNotDownloaded(): BaseMessageModel = if (record != null) (clone() as CallMessageModel).apply { record = record?.copy(fileExists = false) } else this
    /**
     * Only the clone gets the flag, so the original keeps its old download state.
     */
    override fun setDownloadStarted(): BaseMessageModel = (clone() as CallMessageModel).apply { isDownloadTaskExist = true }

    override fun setDownloadCanceled(): BaseMessageModel = (clone() as CallMessageModel).apply { isDownloadTaskExist = false }
    /**
     * The exact class must match before the base fields and then the call fields are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CallMessageModel

        if (hasComments != other.hasComments) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (record != other.record) return false
        if (isDownloadTaskExist != other.isDownloadTaskExist) return false

        return true
    }

    /**
     * Hashes the same fields as equals; a missing record adds 0.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + hasComments.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (record?.hashCode() ?: 0)
        result = 31 * result + isDownloadTaskExist.hashCode()
        return result
    }
}
