/*
 * Implements the message lookup contract by forwarding each call to the repositories, use cases or
 * local storage passed to the constructor, mostly with the argument unchanged. It keeps no data of
 * its own besides those dependencies. A few methods add logic: several turn nullable repository
 * results into non-null ones with !!, and getFileTransfer picks a repository call by chat contact
 * type. isRecordFileExists checks the stored file through the app context. getLastMessage tries
 * three sources in order and wraps a support line hit in MessageEntity.
 */
package com.fenteno.web.domain.interactors.messagefabric

import com.fenteno.web.BaseApp
import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.TreatmentQuality
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.comment.ICommentRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.conversationrecord.IConversationRecordRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.domain.entities.BaseFileTransferEntity
import com.fenteno.web.domain.entities.ConferenceEntity
import com.fenteno.web.domain.entities.ConversationRecordEntity
import com.fenteno.web.domain.entities.PartnerNotificationEntity
import com.fenteno.web.domain.entities.PartnerReportEntity
import com.fenteno.web.domain.entities.TicketChannelEntity
import com.fenteno.web.domain.entities.TicketEntity
import com.fenteno.web.domain.entities.TicketHistoryItemEntity
import com.fenteno.web.domain.entities.TicketKindEntity
import com.fenteno.web.domain.entities.TicketStatusEntity
import com.fenteno.web.domain.entities.TicketTypeEntity
import com.fenteno.web.domain.entities.VoiceRecordEntity
import com.fenteno.web.domain.entities.agents.AgentEntity
import com.fenteno.web.domain.entities.agents.AgentShortEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartEntity
import com.fenteno.web.domain.entities.counterparts.CounterpartShortEntity
import com.fenteno.web.domain.entities.supportlines.BaseSupportLineEntity
import com.fenteno.web.domain.new_arch.entities.MessageEntity
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase
import com.fenteno.web.utilities.files.FileUtils

/**
 * All seventeen dependencies are private constructor values; nothing is created or cached here, so
 * every result comes straight from its source.
 */
class MessageFabricInteractor(
    private val commentRepository: ICommentRepository,
    private val currentUserRepository: ICurrentUserRepository,
    private val agentRepository: IAgentRepository,
    private val counterpartRepository: ICounterpartRepository,
    private val conferenceRepository: IConferenceRepository,
    private val supportLineRepository: ISupportLineRepository,
    private val notificationRepository: IPartnerNotificationRepository,
    private val fileRepository: IFileRepository,
    private val reportRepository: IPartnerReportRepository,
    private val conversationRecordRepository: IConversationRecordRepository,
    private val voiceRecordRepository: IVoiceRecordRepository,
    private val hintForMessageRepository: IHintForMessageRepository,
    private val ticketRepository: ITicketsRepository,
    private val ticketHistoryRepository: ITicketHistoryRepository,
    private val getColleagueLastMessage: IGetColleagueLastMessageUseCase,
    private val getConferenceLastMessage: IGetConferenceLastMessageUseCase,
    private val supportLineMessageLocalStorage: ISupportLineMessageLocalStorage
) : IMessageFabricInteractor {
    /**
     * The return type is inferred from the repository call and must stay Boolean to match the
     * interface.
     */
    override fun checkMessageHasComments(messageID: String) =
            commentRepository.checkMessageHasComments(messageID)

    override fun getCurrentUserID(): String = currentUserRepository.getCurrentUserID()

    override fun getSecondsToEdit(): Int = currentUserRepository.getSecondsToEdit()

    override suspend fun getAgentShort(agentID: String): AgentShortEntity =
        agentRepository.getAgentShort(agentID)

    /**
     * Both agent lookups are suspend and pass the ID straight to the agent repository.
     */
    override suspend fun getAgent(agentID: String): AgentEntity =
        agentRepository.getAgent(agentID)

    override suspend fun getCounterpart(counterpartID: String): CounterpartEntity =
        counterpartRepository.getCounterpart(counterpartID)

    override fun getCounterpartShort(counterpartID: String): CounterpartShortEntity =
        counterpartRepository.getCounterpartShort(counterpartID)

    /**
     * Conference and conference name are separate nullable lookups; either may be null.
     */
    override fun getConference(conferenceID: String): ConferenceEntity? =
        conferenceRepository.getConference(conferenceID)

    override fun getConferenceName(conferenceID: String): String? =
        conferenceRepository.getConferenceName(conferenceID)

    override suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity =
        supportLineRepository.getSupportLine(supportLineID)

    /**
     * Looks the treatment quality up by message ID through the support line repository; a null
     * result passes through to the caller.
     */
    override fun getTreatmentQuality(messageID: String): TreatmentQuality? =
            supportLineRepository.getTreatmentQualityByMessageID(messageID)

    override fun getPartnerNotification(notificationID: String): PartnerNotificationEntity =
            notificationRepository.getNotification(notificationID)

    override fun getFileTransfer(
        messageID: String,
        chatContactType: ChatContactType
    ): BaseFileTransferEntity? = when (chatContactType) {
        ChatContactType.SUPPORT_LINE,
        ChatContactType.CLIENT_USER -> fileRepository.getSupportLineFileTransfer(messageID)
        ChatContactType.BUSINESS,
        ChatContactType.COLLEAGUE -> fileRepository.getP2PFileTransfer(messageID)
        ChatContactType.CONFERENCE -> fileRepository.getConferenceFileTransfer(messageID)
        // A TICKET contact type throws IllegalArgumentException instead of returning null, so
        // callers must not ask for attachments in ticket history.
        ChatContactType.TICKET -> throw IllegalArgumentException("Files are not supported in ticket history")
    }

    override fun getPartnerReport(reportID: String, messageID: String): PartnerReportEntity? =
        reportRepository.getPartnerReport(reportID, messageID)

    override fun getCallRecord(callID: String): ConversationRecordEntity? {
        return conversationRecordRepository.getConversationRecord(callID)
    }

    /**
     * A null path gives false without touching storage; otherwise FileUtils checks that path with
     * the context taken from BaseApp.component, so the app component has to be set up before this
     * is called.
     */
    override fun isRecordFileExists(messageID: String): Boolean =
        fileRepository.getFilePath(messageID)?.let {
            FileUtils.isFileExists(BaseApp.component.context, it)
        } ?: false

    /**
     * A null from the voice record repository passes through unchanged.
     */
    override fun getVoiceRecord(messageID: String): VoiceRecordEntity? =
        voiceRecordRepository.getVoiceRecord(messageID)

    /**
     * Counts what the cache call returns; an empty result gives 0.
     */
    override suspend fun getHintsCount(messageID: String): Int =
        hintForMessageRepository.getHintsForMessageFromCache(messageID).count()

    /**
     * The !! turns a null owner from the repository into a NullPointerException here, rather than
     * a null for the caller.
     */
    override suspend fun getOwnerUserIDBySupportLineMessageID(supportLineMessageID: String): String =
        supportLineRepository.getOwnerUserIDBySupportLineMessageID(supportLineMessageID)!!

    /**
     * Same !! rule: a ticket missing from the cache throws NullPointerException.
     */
    override suspend fun getTicketEntityFromCache(ticketID: String): TicketEntity =
        ticketRepository.getTicketFromCache(ticketID)!!

    /**
     * The history list is returned directly; its type is non-null, so no check is added.
     */
    override fun getTicketHistoryFromCache(ticketID: String): List<TicketHistoryItemEntity> =
        ticketHistoryRepository.getTicketHistory(ticketID)

    /**
     * Channel, kind and status lookups throw NullPointerException on a null repository result.
     */
    override fun getChannel(ticketChannelID: String): TicketChannelEntity =
        ticketRepository.getChannel(ticketChannelID)!!

    override fun getKind(ticketKindID: String): TicketKindEntity =
        ticketRepository.getKind(ticketKindID)!!

    /**
     * Unlike its neighbours there is no !! here; the repository result is returned as is.
     */
    override fun getType(ticketTypeID: String): TicketTypeEntity =
        ticketRepository.getType(ticketTypeID)

    override fun getStatus(ticketStatusID: String): TicketStatusEntity =
        ticketRepository.getStatus(ticketStatusID)!!

    /**
     * The chat type is not passed, so the ID is looked up as a P2P partner, then as a conference,
     * then as a received support line; the first stored message found is returned.
     */
    override suspend fun getLastMessage(chatContactID: String): MessageEntity? =
        getColleagueLastMessage(chatContactID)
            ?: getConferenceLastMessage(chatContactID)
            ?: supportLineMessageLocalStorage.getLastMessageForReceivedSupportLine(chatContactID)?.let { MessageEntity(it) }
}
