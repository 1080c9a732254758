/*
 * Room database that declares the entity tables, at schema version 1 with no migrations defined.
 * It implements IRemoteDatabaseExtended, so one object provides the DAO accessors, clear() and
 * runInTransaction.
 */
package com.fenteno.web.services.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.fenteno.web.data.database.models.*

@Database(
    entities = [
        SupportLineRoom::class, SupportLineScheduleRoom::class, AgentSessionRoom::class,
        CounterpartRoom::class, CounterpartDetailsRoom::class,
        UnreadTicketRoom::class, IceServerRoom::class, EndpointRoom::class,
        P2PMessageRoom::class, P2PFileTransferRoom::class,
        DepartmentRoom::class, ColleagueRoom::class, ClientUserRoom::class,
        BusinessContactRoom::class,
        AgentDetailsRoom::class, CounterpartResponsiblePersonRoom::class,
        CounterpartParameterRoom::class, TreatmentQualityRoom::class,
        TicketRoom::class, TicketTypeRoom::class, TicketKindRoom::class,
        TicketStatusRoom::class, TicketChannelRoom::class,
        TicketAdditionalFieldValueRoom::class, TicketHistoryItemRoom::class,
        TicketFileRoom::class, CommentRoom::class, ReadMarkRoom::class, HintForMessageRoom::class,
        SupportLineMessageRoom::class, SupportLineFileTransferRoom::class,
        ConferenceMessageRoom::class, ConferenceFileTransferRoom::class,
        ConferenceRoom::class, ConferenceMemberRoom::class,
        PartnerReportRoom::class, PartnerNotificationRoom::class,
        VoiceRecordRoom::class, ConversationRecordRoom::class
    ],
    version = 1
)
/**
 * Uses the same converter as LocalDatabase, so dates are stored in the same form in both
 * databases.
 */
@TypeConverters(DateConverterEntity::class)
abstract class RemoteDatabase : RoomDatabase(), IRemoteDatabaseExtended {

    // Deletes the rows from every entity table listed above but keeps the tables themselves. Room
    // rejects this call on the main thread.
    override fun clear() {
        clearAllTables()
    }
}
