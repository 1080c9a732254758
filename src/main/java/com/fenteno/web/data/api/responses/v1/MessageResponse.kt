/*
 * Turns one message from a v1 API response, read by Gson with snake_case keys mapped through
 * SerializedName, into the app's data objects. Each extract method builds the objects for one
 * context (support line, peer-to-peer chat or conference) or for the attachments common to all. It
 * passes them to its callback once, synchronously, then returns the same response so calls can be
 * chained. The three to...DataObject methods copy the same message fields and derive the status
 * from whether a read time is present.
 */
package com.fenteno.web.data.api.responses.v1

import com.fenteno.web.domain.new_arch.data_objects.CommentData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.ConferenceMessageData
import com.fenteno.web.domain.new_arch.data_objects.P2PFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.P2PMessageData
import com.fenteno.web.domain.new_arch.data_objects.PartnerNotificationData
import com.fenteno.web.domain.new_arch.data_objects.ReportData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineFileInfoData
import com.fenteno.web.domain.new_arch.data_objects.SupportLineMessageData
import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.fenteno.web.domain.new_arch.data_objects.TreatmentQualityData
import com.fenteno.web.domain.new_arch.data_objects.VoiceRecordData
import com.fenteno.web.domain.new_arch.enums.MessageStatus
import com.google.gson.annotations.SerializedName

data class MessageResponse(
    @SerializedName("author_id") val authorID: String,
    val id: String,
    val message: String,
    @SerializedName("read_time") val readTime: String?,
    val state: String,
    val time: String, // на стороне клиента все время в строке
    val type: Int,
    @SerializedName("update_time") val updateTime: String?,
    val comments: List<CommentResponse>?,
    @SerializedName("file_info") val fileInfo: FileInfoResponse?,
    @SerializedName("report_info") val reportInfo: ReportInfoResponse?,
    @SerializedName("notification_info") val notificationInfo: NotificationInfoResponse?,
    val quality: QualityInfoResponse?,
    val ticket: TicketResponse?
){
    /**
     * Builds the attachments that do not depend on the conversation kind. Each missing part is
     * passed to the callback as null, while missing comments become an empty list.
     */
    fun extractCommonData(
        callback: (
            comments: Collection<CommentData>,
            messageVoiceRecord: VoiceRecordData?,
            reportData: ReportData?,
            notificationData: PartnerNotificationData?,
            qualityData: TreatmentQualityData?) -> Unit
    ): MessageResponse {
        // Here it names the comment, so id is still the message id and ties each comment to its
        // message.
        val comments = comments?.map { CommentData(id, it.id, it.authorID, it.date, it.text) } ?: emptyList()
        // A voice record is built only when both the file info and its voiceRecord are present.
        val voiceRecord = fileInfo?.voiceRecord?.let { VoiceRecordData(id, it.signal, it.duration) }
        // Missing report fields fall back to empty strings and 0L, so a report without a PDF
        // yields pdfFile "" and pdfFileSize 0.
        val reportData = reportInfo?.run { ReportData(id, theme, pdfFile ?: "", pdfPreview ?: "", pdfFileSize ?: 0L, previewSizes ?: "") }
        // Inside run the notification is the receiver, so id here is NotificationInfoResponse's
        // own id, not the message id.
        val notificationData = notificationInfo?.run { PartnerNotificationData(id, theme, text, hint, url) }
        val qualityData = quality?.run { TreatmentQualityData(id, value, authorID) }

        callback(comments, voiceRecord, reportData, notificationData, qualityData)

        // Returning this lets callers chain, for example extractCommonData { ...
        // }.extractP2PData(recipientID) { ... }.
        return this
    }

    /**
     * Stamps supportLineID and ownerUserID onto the message and its file info. With no ticket, all
     * five ticket values are null, and each ticket sub-part is also null on its own when missing.
     */
    fun extractSupportLineData(
        supportLineID: String,
        ownerUserID: String,
        callback: (
            message: SupportLineMessageData,
            fileInfo: SupportLineFileInfoData?,
            ticketData: TicketData?,
            channelData: TicketChannelData?,
            statusData: TicketStatusData?,
            kindData: TicketKindData?,
            typeData: TicketTypeData?) -> Unit
    ): MessageResponse {
        // Note the argument order: toSupportLineDataObject takes the user id first, the reverse of
        // this method's parameters.
        val messageData = toSupportLineDataObject(ownerUserID, supportLineID)
        // The labelled this makes the file info take the message id rather than any id member of
        // the file info receiver.
        val fileInfoData = fileInfo?.run { SupportLineFileInfoData(supportLineID, ownerUserID, this@MessageResponse.id, authorId, uploadedAt, name, size, hash, fileId, status, previewLink, previewSizes) }
        val ticketData = ticket?.toDataObject()
        val channelData = ticket?.channel?.toDataObject()
        val statusData = ticket?.status?.toDataObject()
        val kindData = ticket?.kind?.toDataObject()
        val typeData = ticket?.type?.toDataObject()

        callback(messageData, fileInfoData, ticketData, channelData, statusData, kindData, typeData)

        return this
    }

    /**
     * Same flow as the support line version, keyed only by the recipient id and without ticket
     * data.
     */
    fun extractP2PData(
        recipientID: String,
        callback: (
            message: P2PMessageData,
            fileInfo: P2PFileInfoData?) -> Unit
    ): MessageResponse {
        val messageData = toP2PDataObject(recipientID)
        val fileInfoData = fileInfo?.run { P2PFileInfoData(recipientID, this@MessageResponse.id, authorId, uploadedAt, name, size, hash, fileId, status, previewLink, previewSizes) }

        callback(messageData, fileInfoData)

        return this
    }

    fun extractConferenceData(
        conferenceID: String,
        callback: (
            message: ConferenceMessageData,
            fileInfo: ConferenceFileInfoData?
        ) -> Unit
    ): MessageResponse {
        val messageData = toConferenceDataObject(conferenceID)
        val fileInfoData = fileInfo?.run { ConferenceFileInfoData(conferenceID, this@MessageResponse.id, authorId, uploadedAt, name, size, hash, fileId, status, previewLink, previewSizes) }

        callback(messageData, fileInfoData)

        return this
    }

    /**
     * status is stored as the enum name: a non-null readTime gives "IS_READ" and a null one gives
     * "IS_SENT". updateTime is copied unchanged into lastUpdateTime.
     */
    fun toP2PDataObject(recipientID: String): P2PMessageData {
        return P2PMessageData(
            recipientID   = recipientID,
            messageID            = id,
            authorID      = authorID,
            messageType          = type,
            messageTime          = time,
            text       = message,
            state         = state,
            readTime      = readTime,
            lastUpdateTime    = updateTime,
            status = (if(readTime != null) MessageStatus.IS_READ else MessageStatus.IS_SENT).name
        )
    }

    fun toSupportLineDataObject(userID: String, supportLineID: String): SupportLineMessageData {
        return SupportLineMessageData(
            supportLineID = supportLineID,
            ownerUserID        = userID,
            messageID            = id,
            authorID      = authorID,
            messageType          = type,
            messageTime          = time,
            text       = message,
            state         = state,
            readTime      = readTime,
            lastUpdateTime    = updateTime,
            status = (if(readTime != null) MessageStatus.IS_READ else MessageStatus.IS_SENT).name
        )
    }

    /**
     * Matches the other two mappers field for field, differing only in the conference id key.
     */
    fun toConferenceDataObject(conferenceID: String): ConferenceMessageData {
        return ConferenceMessageData(
            conferenceID  = conferenceID,
            messageID            = id,
            authorID      = authorID,
            messageType          = type,
            messageTime          = time,
            text       = message,
            state         = state,
            readTime      = readTime,
            lastUpdateTime    = updateTime,
            status = (if(readTime != null) MessageStatus.IS_READ else MessageStatus.IS_SENT).name
        )
    }
}
