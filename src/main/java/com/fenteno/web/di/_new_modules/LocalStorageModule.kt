/*
 * Builds each local storage behind its domain interface, so callers receive an interface type
 * while this class picks the concrete class and its data sources. Most providers read the DAOs
 * they need from the remoteCache of the DatabaseService they are given. A storage that spans
 * several tables gets all of its DAOs at once. The common and user settings storages instead take
 * a DAO passed in by the caller, such as the ones DaoModule creates, and the current user storage
 * wraps the PreferenceService. No instance is cached here: each call constructs a new storage
 * around whatever service or DAO it receives.
 */
package com.fenteno.web.di._new_modules

import com.fenteno.web._new_arch.storages.local.AgentLocalStorage
import com.fenteno.web._new_arch.storages.local.BusinessContactLocalStorage
import com.fenteno.web._new_arch.storages.local.ClientLocalStorage
import com.fenteno.web._new_arch.storages.local.ColleagueLocalStorage
import com.fenteno.web._new_arch.storages.local.CommentLocalStorage
import com.fenteno.web._new_arch.storages.local.CommonSettingsLocalStorage
import com.fenteno.web._new_arch.storages.local.ConferenceLocalStorage
import com.fenteno.web._new_arch.storages.local.ConferenceMessageLocalStorage
import com.fenteno.web._new_arch.storages.local.CounterpartLocalStorage
import com.fenteno.web._new_arch.storages.local.CurrentUserLocalStorage
import com.fenteno.web._new_arch.storages.local.DepartmentLocalStorage
import com.fenteno.web._new_arch.storages.local.FileInfoLocalStorage
import com.fenteno.web._new_arch.storages.local.P2PMessageLocalStorage
import com.fenteno.web._new_arch.storages.local.PartnerNotificationLocalStorage
import com.fenteno.web._new_arch.storages.local.PartnerReportLocalStorage
import com.fenteno.web._new_arch.storages.local.ReadMarkLocalStorage
import com.fenteno.web._new_arch.storages.local.ServerLocalStorage
import com.fenteno.web._new_arch.storages.local.SupportLineLocalStorage
import com.fenteno.web._new_arch.storages.local.SupportLineMessageLocalStorage
import com.fenteno.web._new_arch.storages.local.TicketLocalStorage
import com.fenteno.web._new_arch.storages.local.UserSettingsLocalStorage
import com.fenteno.web._new_arch.storages.local.VoiceRecordLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICommentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IFileInfoLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IPartnerNotificationLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IPartnerReportLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IReadMarkLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IVoiceRecordLocalStorage
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.database.dao.CommonSettingsDao
import com.fenteno.web.services.database.dao.UserSettingsDao
import com.fenteno.web.services.preferences.PreferenceService

// Модуль для предоставления локальных хранилищ данных
class LocalStorageModule {

    // ------ BD ---------------

    fun provideAgentStorage(dbService: DatabaseService): IAgentLocalStorage {
        // The three DAOs are passed positionally, so their order must follow the AgentLocalStorage
        // constructor; agent, details and session data are reached through this one storage.
        return AgentLocalStorage(
            dbService.remoteCache.agentDao,
            dbService.remoteCache.agentDetailsDao,
            dbService.remoteCache.agentSessionDao
        )
    }

    fun provideBusinessContactStorage(dbService: DatabaseService): IBusinessContactLocalStorage {
        // One DAO is enough here, and the same single-DAO pattern repeats for clients, colleagues,
        // comments and the other one-table storages below.
        return BusinessContactLocalStorage(dbService.remoteCache.businessContactDao)
    }

    fun provideClientStorage(dbService: DatabaseService): IClientLocalStorage {
        return ClientLocalStorage(dbService.remoteCache.clientUserDao)
    }

    fun provideColleagueStorage(dbService: DatabaseService): IColleagueLocalStorage {
        return ColleagueLocalStorage(dbService.remoteCache.colleagueDao)
    }

    fun provideCommentStorage(dbService: DatabaseService): ICommentLocalStorage {
        return CommentLocalStorage(dbService.remoteCache.commentDao)
    }

    /**
     * Unlike the database providers, this takes the DAO itself rather than DatabaseService, so the
     * caller decides which CommonSettingsDao instance backs the storage; DaoModule's provider
     * yields a new one each time.
     */
    fun provideCommonSettingsStorage(commonSettingsDao: CommonSettingsDao): ICommonSettingsLocalStorage {
        return CommonSettingsLocalStorage(commonSettingsDao)
    }

    fun provideConferenceStorage(dbService: DatabaseService): IConferenceLocalStorage {
        // The conference DAO and its member DAO are passed together, so one storage covers a
        // conference and its members.
        return ConferenceLocalStorage(
            dbService.remoteCache.conferenceDao,
            dbService.remoteCache.conferenceMemberDao
        )
    }

    fun provideConferenceMessageStorage(dbService: DatabaseService): IConferenceMessageLocalStorage {
        return ConferenceMessageLocalStorage(dbService.remoteCache.conferenceMessageDao)
    }

    fun provideCounterpartStorage(dbService: DatabaseService): ICounterpartLocalStorage {
        // Four counterpart DAOs go in constructor order: base record, details, parameters and
        // responsible persons.
        return CounterpartLocalStorage(
            dbService.remoteCache.counterpartDao,
            dbService.remoteCache.counterpartDetailsDao,
            dbService.remoteCache.counterpartParametersDao,
            dbService.remoteCache.counterpartResponsiblePersonDao
        )
    }

    /**
     * Nothing is read from DatabaseService here; the storage's only dependency is the
     * PreferenceService passed in.
     */
    fun provideCurrentUserStorage(prefsService: PreferenceService): ICurrentUserLocalStorage {
        return CurrentUserLocalStorage(prefsService)
    }

    fun provideDepartmentStorage(dbService: DatabaseService): IDepartmentLocalStorage {
        return DepartmentLocalStorage(dbService.remoteCache.departmentDao)
    }

    fun provideFileInfoStorage(dbService: DatabaseService): IFileInfoLocalStorage {
        // File transfer data is split across three DAOs, one each for P2P, conference and support
        // line transfers, and they are combined behind a single IFileInfoLocalStorage.
        return FileInfoLocalStorage(
            dbService.remoteCache.p2PFileTransferDao,
            dbService.remoteCache.conferenceFileTransferDao,
            dbService.remoteCache.supportLineFileTransferDao
        )
    }

    /**
     * P2P, conference and support line messages each get their own storage and DAO rather than
     * sharing one.
     */
    fun provideP2PMessageStorage(dbService: DatabaseService): IP2PMessageLocalStorage {
        return P2PMessageLocalStorage(dbService.remoteCache.p2PMessageDao)
    }

    fun providePartnerNotificationStorage(dbService: DatabaseService): IPartnerNotificationLocalStorage {
        return PartnerNotificationLocalStorage(dbService.remoteCache.partnerNotificationDao)
    }

    fun providePartnerReportStorage(dbService: DatabaseService): IPartnerReportLocalStorage {
        return PartnerReportLocalStorage(dbService.remoteCache.partnerReportDao)
    }

    fun provideReadMarkStorage(dbService: DatabaseService): IReadMarkLocalStorage {
        return ReadMarkLocalStorage(dbService.remoteCache.readMarkDao)
    }

    fun provideServerStorage(dbService: DatabaseService): IServerLocalStorage {
        // The endpoint and ICE server DAOs are combined into one server storage, and both come
        // from the same remoteCache.
        return ServerLocalStorage(dbService.remoteCache.endpointDao, dbService.remoteCache.iceServerDao)
    }

    fun provideSupportLineStorage(dbService: DatabaseService): ISupportLineLocalStorage {
        // The support line storage combines the line, schedule and treatment quality DAOs, passed
        // in that order.
        return SupportLineLocalStorage(
            dbService.remoteCache.supportLineDao,
            dbService.remoteCache.supportLineScheduleDao,
            dbService.remoteCache.treatmentQualityDao
        )
    }

    fun provideSupportLineMessageStorage(dbService: DatabaseService): ISupportLineMessageLocalStorage {
        return SupportLineMessageLocalStorage(dbService.remoteCache.supportLineMessageDao)
    }

    fun provideTicketStorage(dbService: DatabaseService): ITicketLocalStorage {
        // Ticket storage takes the most DAOs here, six in all: tickets, then channel, kind, status
        // and type, then unread tickets; they are positional and must match the TicketLocalStorage
        // constructor order.
        return TicketLocalStorage(
            dbService.remoteCache.ticketDao,
            dbService.remoteCache.ticketChannelDao,
            dbService.remoteCache.ticketKindDao,
            dbService.remoteCache.ticketStatusDao,
            dbService.remoteCache.ticketTypeDao,
            dbService.remoteCache.unreadTicketDao
        )
    }

    /**
     * As with the common settings provider, the DAO comes from the caller and not from dbService.
     */
    fun provideUserSettingsStorage(userSettingDao: UserSettingsDao): IUserSettingsLocalStorage {
        return UserSettingsLocalStorage(userSettingDao)
    }

    fun provideVoiceRecordStorage(dbService: DatabaseService): IVoiceRecordLocalStorage {
        // Voice records use a single DAO from the same remoteCache as the other database-backed
        // storages.
        return VoiceRecordLocalStorage(dbService.remoteCache.voiceRecordDao)
    }
}
