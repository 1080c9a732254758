/*
 * Splits a list of message responses into separate Room row collections, one per kind of attached
 * data. A subclass calls init once from its own initializer. init walks the responses in order and
 * fills the collections, asking the subclass to build the message and file transfer rows. Callers
 * then read the results through chained callbacks, each receiving one collection and returning the
 * mapper.
 */
package com.fenteno.web.utils.messageresponsemapper

import com.fenteno.web.data.api.responses.v1.FileInfoResponse
import com.fenteno.web.data.api.responses.v1.MessageResponse
import com.fenteno.web.data.database.interfaces.IFileTransferRoom
import com.fenteno.web.data.database.interfaces.IMessageRoom
import com.fenteno.web.data.database.models.CommentRoom
import com.fenteno.web.data.database.models.ConversationRecordRoom
import com.fenteno.web.data.database.models.PartnerNotificationRoom
import com.fenteno.web.data.database.models.PartnerReportRoom
import com.fenteno.web.data.database.models.TicketChannelRoom
import com.fenteno.web.data.database.models.TicketKindRoom
import com.fenteno.web.data.database.models.TicketRoom
import com.fenteno.web.data.database.models.TicketStatusRoom
import com.fenteno.web.data.database.models.TicketTypeRoom
import com.fenteno.web.data.database.models.TreatmentQualityRoom
import com.fenteno.web.data.database.models.VoiceRecordRoom
import com.fenteno.web.domain.new_arch.enums.ChatMessageType

/**
 * Маппит ответ по сообщениям `MessageResponse` в объекты Room.
 */
abstract class MessageResponseMapper<M : IMessageRoom, F : IFileTransferRoom>(
    private val messagesResponse: List<MessageResponse>
) {
    /**
     * Only init fills these collections, and they keep response order. The ticket lookups are
     * sets, so entries that are equal by equals and hashCode are kept once.
     */
    private val fileTransfers: ArrayList<F> = arrayListOf()
    internal val messages: ArrayList<M> = arrayListOf()
    private val reports: ArrayList<PartnerReportRoom> = arrayListOf()
    private val qualities: ArrayList<TreatmentQualityRoom> = arrayListOf()
    private val notifications: ArrayList<PartnerNotificationRoom> = arrayListOf()
    private val comments: ArrayList<CommentRoom> = arrayListOf()
    private val callRecords: ArrayList<ConversationRecordRoom> = arrayListOf()
    private val voiceRecords: ArrayList<VoiceRecordRoom> = arrayListOf()
    private val tickets: ArrayList<TicketRoom> = arrayListOf()
    private val ticketChannels: HashSet<TicketChannelRoom> = hashSetOf()
    private val ticketStatuses: HashSet<TicketStatusRoom> = hashSetOf()
    private val ticketKinds: HashSet<TicketKindRoom> = hashSetOf()
    private val ticketTypes: HashSet<TicketTypeRoom> = hashSetOf()

    /**
     * Must run exactly once, after subclass fields are set, since it calls the abstract factories;
     * a second call appends every row again. Example: a BUSINESS_CONTACT_HIDE response adds no
     * rows, and a CONVERSATION_RECORD response adds one call record. A plain response whose file
     * info has a voice record adds one message, one file transfer and one voice record.
     */
    protected fun init() {
        messagesResponse.forEach { messageResponse ->
            if (messageResponse.shouldSkip()) return@forEach
            // A file info yields a file transfer row. If it carries a voice record, that also
            // yields a voice record row keyed by the message ID.
            messageResponse.fileInfo?.let { fileInfoResponse ->
                fileTransfers.add(createFileTransfer(fileInfoResponse))
                fileInfoResponse.voiceRecord?.let { voiceRecordResponse ->
                    voiceRecords.add(VoiceRecordRoom(messageID = messageResponse.id, response = voiceRecordResponse))
                }
            }
            messageResponse.reportInfo?.let { reportInfoResponse ->
                reports.add(PartnerReportRoom(reportInfoResponse))
            }
            messageResponse.quality?.let { qualityResponse ->
                qualities.add(TreatmentQualityRoom(qualityResponse))
            }
            messageResponse.notificationInfo?.let { notificationInfoResponse ->
                notifications.add(PartnerNotificationRoom(notificationInfoResponse))
            }
            // Each comment of a message becomes its own row, and a null list adds nothing.
            messageResponse.comments?.forEach { commentResponse ->
                comments.add(CommentRoom(commentResponse))
            }
            // A ticket adds its own row plus channel, status, kind and type lookup rows. The sets
            // keep one copy of equal entries across messages.
            messageResponse.ticket?.let { ticketResponse ->
                tickets.add(TicketRoom(ticketResponse))
                ticketChannels.add(TicketChannelRoom(ticketResponse.channel))
                ticketStatuses.add(TicketStatusRoom(ticketResponse.status))
                ticketKinds.add(TicketKindRoom(ticketResponse.kind))
                ticketTypes.add(TicketTypeRoom(ticketResponse.type))
            }
            // Every kept response lands in exactly one of callRecords or messages, so conversation
            // records never appear in getMessages.
            if (messageResponse.type == ChatMessageType.CONVERSATION_RECORD.value) {
                callRecords.add(ConversationRecordRoom(messageResponse))
            } else {
                messages.add(createMessage(messageResponse))
            }
        }
    }

    /**
     * Определяет, нужно ли не обрабатывать сообщение.
     */
    private fun MessageResponse.shouldSkip(): Boolean {
        // Responses of these three business contact types are dropped entirely, along with any
        // attachments.
        return type == ChatMessageType.BUSINESS_CONTACT_HIDE.value
            || type == ChatMessageType.BUSINESS_CONTACT_ACCEPT.value
            || type == ChatMessageType.BUSINESS_CONTACT_DELETE.value
    }

    /**
     * Runs the callback at once with the internal list itself, not a copy, and returns this mapper
     * so calls can chain. The other accessors below work the same way.
     */
    fun fileTransfers(map: (List<F>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(fileTransfers) }
    }

    fun messages(map: (List<M>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(messages) }
    }

    fun reports(map: (List<PartnerReportRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(reports) }
    }

    fun qualities(map: (List<TreatmentQualityRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(qualities) }
    }

    fun notifications(map: (List<PartnerNotificationRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(notifications) }
    }

    fun comments(map: (List<CommentRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(comments) }
    }

    fun callRecords(map: (List<ConversationRecordRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(callRecords) }
    }

    fun voiceRecords(map: (List<VoiceRecordRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(voiceRecords) }
    }

    fun tickets(map: (List<TicketRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(tickets) }
    }

    fun ticketChannels(map: (HashSet<TicketChannelRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(ticketChannels) }
    }

    fun ticketStatuses(map: (HashSet<TicketStatusRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(ticketStatuses) }
    }

    fun ticketKinds(map: (HashSet<TicketKindRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(ticketKinds) }
    }

    fun ticketTypes(map: (HashSet<TicketTypeRoom>) -> Unit): MessageResponseMapper<M, F> {
        return also { map(ticketTypes) }
    }

    /**
     * Returns the same list that messages passes to its callback.
     */
    fun getMessages(): List<M> = messages

    /**
     * Called from init for each kept response that has file info. A subclass adds its
     * chat-specific key here.
     */
    protected abstract fun createFileTransfer(fileInfoResponse: FileInfoResponse): F

    protected abstract fun createMessage(messageResponse: MessageResponse): M

}
