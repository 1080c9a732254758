/*
 * Declares lookups used when assembling chat messages, keyed by message, user, conference, support
 * line, report, call or ticket ID. They cover sender details, attachments, records, hint counts,
 * and ticket metadata and history. Suspend and plain members are mixed, so only the suspend ones
 * need a coroutine, and nullable return types mark lookups that may find nothing.
 */
package com.fenteno.web.domain.interactors.messagefabric

import com.fenteno.web.data.enums.ChatContactType
import com.fenteno.web.data.enums.TreatmentQuality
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

interface IMessageFabricInteractor {
    fun checkMessageHasComments(messageID: String): Boolean
    fun getCurrentUserID(): String
    fun getSecondsToEdit(): Int
    suspend fun getAgentShort(agentID: String): AgentShortEntity
    suspend fun getAgent(agentID: String): AgentEntity
    suspend fun getCounterpart(counterpartID: String): CounterpartEntity
    /**
     * Plain call, while the full counterpart lookup above is suspend.
     */
    fun getCounterpartShort(counterpartID: String): CounterpartShortEntity
    fun getConference(conferenceID: String): ConferenceEntity?
    fun getConferenceName(conferenceID: String): String?
    suspend fun getSupportLine(supportLineID: String): BaseSupportLineEntity
    fun getTreatmentQuality(messageID: String): TreatmentQuality?
    fun getPartnerNotification(notificationID: String): PartnerNotificationEntity
    /**
     * The chat contact type is needed as well as the message ID because it decides which file
     * lookup is used.
     */
    fun getFileTransfer(messageID: String, chatContactType: ChatContactType): BaseFileTransferEntity?
    fun getPartnerReport(reportID: String, messageID: String): PartnerReportEntity?
    fun getCallRecord(callID: String): ConversationRecordEntity?
    fun isRecordFileExists(messageID: String): Boolean
    fun getVoiceRecord(messageID: String): VoiceRecordEntity?
    suspend fun getHintsCount(messageID: String): Int
    /**
     * Non-null String: a missing owner cannot be expressed as null through this signature.
     */
    suspend fun getOwnerUserIDBySupportLineMessageID(supportLineMessageID: String): String
    suspend fun getTicketEntityFromCache(ticketID: String): TicketEntity
    fun getTicketHistoryFromCache(ticketID: String): List<TicketHistoryItemEntity>
    /**
     * The four ticket reference lookups are plain calls returning non-null entities.
     */
    fun getChannel(ticketChannelID: String): TicketChannelEntity
    fun getKind(ticketKindID: String): TicketKindEntity
    fun getType(ticketTypeID: String): TicketTypeEntity
    fun getStatus(ticketStatusID: String): TicketStatusEntity
    /**
     * Returns the new_arch MessageEntity, written out in full, or null when no message is found.
     */
    suspend fun getLastMessage(chatContactID: String): com.fenteno.web.domain.new_arch.entities.MessageEntity?
}
