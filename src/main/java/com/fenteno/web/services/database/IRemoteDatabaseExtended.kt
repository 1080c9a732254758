/*
 * Extends IRemoteDatabase with one DAO accessor per data area, plus clear() and runInTransaction.
 * RemoteDatabase, an abstract Room database, implements it. Its clear() calls clearAllTables, and
 * runInTransaction(Runnable) matches the method RoomDatabase already provides. DatabaseService
 * holds an instance as remoteCache and calls clear() when wiping all data.
 */
package com.fenteno.web.services.database

import com.fenteno.web.services.database.dao.AgentDetailsDao
import com.fenteno.web.services.database.dao.AgentSessionDao
import com.fenteno.web.services.database.dao.BusinessContactDao
import com.fenteno.web.services.database.dao.ClientUserDao
import com.fenteno.web.services.database.dao.ColleagueDao
import com.fenteno.web.services.database.dao.CommentDao
import com.fenteno.web.services.database.dao.ConferenceDao
import com.fenteno.web.services.database.dao.ConferenceFileTransferDao
import com.fenteno.web.services.database.dao.ConferenceMemberDao
import com.fenteno.web.services.database.dao.ConferenceMessageDao
import com.fenteno.web.services.database.dao.ConversationRecordDao
import com.fenteno.web.services.database.dao.CounterpartDao
import com.fenteno.web.services.database.dao.CounterpartDetailsDao
import com.fenteno.web.services.database.dao.CounterpartParametersDao
import com.fenteno.web.services.database.dao.CounterpartResponsiblePersonDao
import com.fenteno.web.services.database.dao.DepartmentDao
import com.fenteno.web.services.database.dao.EndpointDao
import com.fenteno.web.services.database.dao.HintForMessageDao
import com.fenteno.web.services.database.dao.IceServerDao
import com.fenteno.web.services.database.dao.P2PFileTransferDao
import com.fenteno.web.services.database.dao.P2PMessageDao
import com.fenteno.web.services.database.dao.PartnerNotificationDao
import com.fenteno.web.services.database.dao.PartnerReportDao
import com.fenteno.web.services.database.dao.ReadMarkDao
import com.fenteno.web.services.database.dao.SupportLineDao
import com.fenteno.web.services.database.dao.SupportLineFileTransferDao
import com.fenteno.web.services.database.dao.SupportLineMessageDao
import com.fenteno.web.services.database.dao.SupportLineScheduleDao
import com.fenteno.web.services.database.dao.TicketAdditionalFieldValueDao
import com.fenteno.web.services.database.dao.TicketChannelDao
import com.fenteno.web.services.database.dao.TicketDao
import com.fenteno.web.services.database.dao.TicketFileDao
import com.fenteno.web.services.database.dao.TicketHistoryItemDao
import com.fenteno.web.services.database.dao.TicketKindDao
import com.fenteno.web.services.database.dao.TicketStatusDao
import com.fenteno.web.services.database.dao.TicketTypeDao
import com.fenteno.web.services.database.dao.TreatmentQualityDao
import com.fenteno.web.services.database.dao.UnreadTicketDao
import com.fenteno.web.services.database.dao.VoiceRecordDao
import connect.local.room.IRemoteDatabase

interface IRemoteDatabaseExtended : IRemoteDatabase {
    /**
     * Directory group: departments, colleagues, client users and business contacts.
     */
    val departmentDao: DepartmentDao
    val colleagueDao: ColleagueDao
    val clientUserDao: ClientUserDao
    val businessContactDao: BusinessContactDao

    /**
     * Support line group, including schedules, agent sessions and details, and counterpart
     * responsible persons.
     */
    val supportLineDao: SupportLineDao
    val supportLineScheduleDao: SupportLineScheduleDao
    val agentSessionDao: AgentSessionDao
    val agentDetailsDao: AgentDetailsDao
    val counterpartResponsiblePersonDao: CounterpartResponsiblePersonDao

    /**
     * Counterpart group, with details, parameters and treatment quality.
     */
    val counterpartDao: CounterpartDao
    val counterpartDetailsDao: CounterpartDetailsDao
    val counterpartParametersDao: CounterpartParametersDao
    val treatmentQualityDao: TreatmentQualityDao

    /**
     * Ticket group: tickets, their types, kinds, statuses and channels, additional field values,
     * history items, files, comments and unread tickets.
     */
    val ticketDao: TicketDao
    val ticketTypeDao: TicketTypeDao
    val ticketKindDao: TicketKindDao
    val ticketStatusDao: TicketStatusDao
    val ticketChannelDao: TicketChannelDao
    val ticketAdditionalFieldValueDao: TicketAdditionalFieldValueDao
    val ticketHistoryItemDao: TicketHistoryItemDao
    val ticketFileDao: TicketFileDao
    val commentDao: CommentDao
    val unreadTicketDao: UnreadTicketDao

    /**
     * Peer-to-peer group: ICE servers, endpoints, messages, file transfers, read marks and message
     * hints.
     */
    val iceServerDao: IceServerDao
    val endpointDao: EndpointDao
    val p2PMessageDao: P2PMessageDao
    val p2PFileTransferDao: P2PFileTransferDao
    val readMarkDao: ReadMarkDao
    val hintForMessageDao: HintForMessageDao

    /**
     * Support line chat messages and file transfers, kept separate from the peer-to-peer ones
     * above.
     */
    val supportLineMessageDao: SupportLineMessageDao
    val supportLineFileTransferDao: SupportLineFileTransferDao

    /**
     * Conference group: messages, file transfers, conferences and their members.
     */
    val conferenceMessageDao: ConferenceMessageDao
    val conferenceFileTransferDao: ConferenceFileTransferDao
    val conferenceDao: ConferenceDao
    val conferenceMemberDao: ConferenceMemberDao

    /**
     * Partner reports and notifications.
     */
    val partnerReportDao: PartnerReportDao
    val partnerNotificationDao: PartnerNotificationDao

    /**
     * Voice and conversation recordings.
     */
    val voiceRecordDao: VoiceRecordDao
    val conversationRecordDao: ConversationRecordDao

    /**
     * Wipes all remote-cache data. RemoteDatabase does this with clearAllTables, which keeps the
     * schema and must not run on the main thread.
     */
    fun clear()

    /**
     * In RemoteDatabase this is RoomDatabase's own method. Writes the runnable makes across
     * several DAOs commit together, or roll back if it throws.
     */
    fun runInTransaction(runnable: Runnable)
}
