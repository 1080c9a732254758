package com.fenteno.web.services.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Every table queried by a DAO in IRemoteDatabaseExtended must be listed here. Room checks DAO
 * queries against these entities at compile time.
 */
@Database(
    entities = [
        SupportLineEntity::class, SupportLineScheduleEntity::class, AgentSessionEntity::class,
        CounterpartEntity::class, CounterpartDetailsEntity::class,
        UnreadTicketEntity::class, IceServerEntity::class, EndpointEntity::class,
        P2PMessageEntity::class, P2PFileTransferEntity::class,
        DepartmentEntity::class, ColleagueEntity::class, ClientUserEntity::class,
        BusinessContactEntity::class,
        AgentDetailsEntity::class, CounterpartResponsiblePersonEntity::class,
        CounterpartParametersEntity::class, TreatmentQualityEntity::class,
        TicketEntity::class, TicketTypeEntity::class, TicketKindEntity::class,
        TicketStatusEntity::class, TicketChannelEntity::class,
        TicketAdditionalFieldValueEntity::class, TicketHistoryItemEntity::class,
        TicketFileEntity::class, CommentEntity::class, ReadMarkEntity::class, HintForMessageEntity::class,
        SupportLineMessageEntity::class, SupportLineFileTransferEntity::class,
        ConferenceMessageEntity::class, ConferenceFileTransferEntity::class,
        ConferenceEntity::class, ConferenceMemberEntity::class,
        PartnerReportEntity::class, PartnerNotificationEntity::class,
        VoiceRecordEntity::class, ConversationRecordEntity::class
    ],
    version = 1
)
/**
 * The same converter as LocalDatabase, so date fields are stored in the same form in both
 * databases.
 */
@TypeConverters(DateConverterEntity::class)
abstract class RemoteDatabase : RoomDatabase(), IRemoteDatabaseExtended {

    /**
     * Deletes the rows of every entity table and keeps the schema. Room forbids calling this on
     * the main thread.
     */
    override fun clear() {
        clearAllTables()
    }
}
