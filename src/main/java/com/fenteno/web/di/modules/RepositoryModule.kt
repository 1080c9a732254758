/*
 * Wires the app's data layer by hand. Each public method takes services and repositories that were
 * already built, passes them by name to one concrete repository, and returns it behind its
 * interface type. No method looks up its own inputs, so the caller must build them first and in
 * dependency order. Repositories that need only the database or the API client come first, then
 * AgentRepository, then CurrentUserRepository, and the support line repository before the tickets
 * one. The only state kept is one RetrofitRemoteUtilities, which every ProfileRepository made by
 * this module shares. Nothing is cached, so two calls to the same method give two separate
 * repositories.
 */
package com.fenteno.web.di.modules

import android.content.Context

import com.fenteno.web.data.repositories.agent.AgentRepository
import com.fenteno.web.data.repositories.agent.IAgentRepository
import com.fenteno.web.data.repositories.auth.AuthRepository
import com.fenteno.web.data.repositories.auth.IAuthRepository
import com.fenteno.web.data.repositories.businesscontact.BusinessContactRepository
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository
import com.fenteno.web.data.repositories.client.ClientUserRepository
import com.fenteno.web.data.repositories.client.IClientUserRepository
import com.fenteno.web.data.repositories.colleague.ColleagueRepository
import com.fenteno.web.data.repositories.colleague.IColleagueRepository
import com.fenteno.web.data.repositories.comment.CommentRepository
import com.fenteno.web.data.repositories.comment.ICommentRepository
import com.fenteno.web.data.repositories.conference.ConferenceRepository
import com.fenteno.web.data.repositories.conference.IConferenceRepository
import com.fenteno.web.data.repositories.conversationrecord.ConversationRecordRepository
import com.fenteno.web.data.repositories.conversationrecord.IConversationRecordRepository
import com.fenteno.web.data.repositories.counterpart.CounterpartRepository
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository
import com.fenteno.web.data.repositories.currentUser.CurrentUserRepository
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository
import com.fenteno.web.data.repositories.department.DepartmentRepository
import com.fenteno.web.data.repositories.department.IDepartmentRepository
import com.fenteno.web.data.repositories.endpoint.EndpointRepository
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository
import com.fenteno.web.data.repositories.file.FileRepository
import com.fenteno.web.data.repositories.file.IFileRepository
import com.fenteno.web.data.repositories.hintformessage.HintForMessageRepository
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository
import com.fenteno.web.data.repositories.iceserver.IIceServerRepository
import com.fenteno.web.data.repositories.iceserver.IceServerRepository
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository
import com.fenteno.web.data.repositories.localsettings.LocalSettingsRepository
import com.fenteno.web.data.repositories.messages.conference.ConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository
import com.fenteno.web.data.repositories.messages.p2p.P2PMessagesRepository
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.supportline.SupportLineMessageRepository
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository
import com.fenteno.web.data.repositories.messages.ticket.TicketHistoryRepository
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository
import com.fenteno.web.data.repositories.partnernotification.PartnerNotificationRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.partnernotificationstatistic.PartnerNotificationStatisticRepository
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository
import com.fenteno.web.data.repositories.partnerreport.PartnerReportRepository
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository
import com.fenteno.web.data.repositories.supportline.SupportLineRepository
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository
import com.fenteno.web.data.repositories.ticketfile.TicketFileRepository
import com.fenteno.web.data.repositories.tickets.ITicketsRepository
import com.fenteno.web.data.repositories.tickets.TicketsRepository
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository
import com.fenteno.web.data.repositories.voicerecordrepository.VoiceRecordRepository
import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.services.xmpp.XmppService

import connect.core.data.local.IProfileLocalStorage
import connect.core.data.remote.IProfileRemoteStorage
import connect.core.data.repository.ProfileRepository
import connect.remote.okhttp_retrofit.ApiService
import connect.remote.okhttp_retrofit.RetrofitRemoteUtilities

/**
 * A plain class whose methods act as factory functions. One instance also carries the
 * remote-utilities object used when building profile repositories.
 */
class RepositoryModule {

    /**
     * Created once, when the module is constructed. It is passed as remoteExceptionUtilities to
     * every ProfileRepository this instance builds, and no other method reads it. A second
     * RepositoryModule would hold its own separate copy.
     */
    private val retrofitRemoteUtilities = RetrofitRemoteUtilities()
    /**
     * Builds the auth repository from the database, preferences and two network clients.
     * ConnectApiService keeps its own argument name, while the generic ApiService goes in as
     * restService. The two clients are distinct types, so they cannot be swapped at the call site
     * without a compile error.
     */
    fun provideSessionRefreshRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        apiService: ApiService,
        preferenceService: PreferenceService
    ): IAuthRepository {
        return AuthRepository(
            dbService = dbService,
            connectApiService = connectApiService,
            restService = apiService,
            preferenceService = preferenceService
        )
    }

    /**
     * Has the widest input list in this module: thirteen arguments, nine of them other
     * repositories. Current user, client user, counterpart, agent, support line message, file,
     * comment, partner notification and partner report must all exist before this call, so it runs
     * late in the build order.
     */
    fun provideSupportLinesRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        currentUserRepository: ICurrentUserRepository,
        counterpartRepository: ICounterpartRepository,
        agentRepository: IAgentRepository,
        xmppService: XmppService,
        supportLineMessageRepository: ISupportLineMessageRepository,
        clientUserRepository: IClientUserRepository,
        preferenceService: PreferenceService,
        fileRepository: IFileRepository,
        partnerNotificationRepository: IPartnerNotificationRepository,
        partnerReportRepository: IPartnerReportRepository,
        commentRepository: ICommentRepository
    ): ISupportLineRepository {
        // Named arguments tie each value to its constructor parameter even though xmppService sits
        // in a different place than in the parameter list above. Reordering either list therefore
        // cannot silently pair a value with the wrong parameter.
        return SupportLineRepository(
            dbService = dbService,
            xmppService = xmppService,
            connectApiService = connectApiService,
            currentUserRepository = currentUserRepository,
            counterpartRepository = counterpartRepository,
            agentRepository = agentRepository,
            supportLineMessageRepository = supportLineMessageRepository,
            clientUserRepository = clientUserRepository,
            preferenceService = preferenceService,
            fileRepository = fileRepository,
            partnerNotificationRepository = partnerNotificationRepository,
            partnerReportRepository = partnerReportRepository,
            commentRepository = commentRepository
        )
    }

    /**
     * Needs the counterpart and department repositories, so provideCounterpartsRepository and
     * provideDepartmentRepository must run first. Many methods below take an IAgentRepository,
     * which makes this one of the earliest builds that depends on other repositories.
     */
    fun provideAgentRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        counterpartRepository: ICounterpartRepository,
        departmentRepository: IDepartmentRepository
    ): IAgentRepository {
        return AgentRepository(
            dbService = dbService,
            connectApiService = connectApiService,
            counterpartRepository = counterpartRepository,
            departmentRepository = departmentRepository
        )
    }

    /**
     * Uses only the API client and the database, with no repository inputs, so it can be built at
     * any point. The agent, business contact, client user, support line and tickets repositories
     * all take its result.
     */
    fun provideCounterpartsRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService
    ): ICounterpartRepository {
        return CounterpartRepository(
            connectApiService = connectApiService,
            dbService = dbService
        )
    }

    /**
     * Requires the agent, counterpart and current user repositories plus the XMPP service. Current
     * user itself needs the agent repository, so the caller must build agent, then current user,
     * then this.
     */
    fun provideBusinessContactRepository(
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        connectApiService: ConnectApiService,
        xmppService: XmppService,
        currentUserRepository: ICurrentUserRepository
    ): IBusinessContactRepository {
        return BusinessContactRepository(
            dbService = dbService,
            agentRepository = agentRepository,
            counterpartRepository = counterpartRepository,
            connectApiService = connectApiService,
            xmppService = xmppService,
            currentUserRepository = currentUserRepository
        )
    }

    /**
     * Has the same ordering constraint as the business contact method: agent before current user,
     * and both before this. The five inputs are forwarded unchanged.
     */
    fun provideColleagueRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        currentUserRepository: ICurrentUserRepository,
        xmppService: XmppService
    ): IColleagueRepository {
        return ColleagueRepository(
            connectApiService = connectApiService,
            dbService = dbService,
            agentRepository = agentRepository,
            currentUserRepository = currentUserRepository,
            xmppService = xmppService
        )
    }

    /**
     * Needs the agent and endpoint repositories as well as preferences. Its result feeds the
     * support line, business contact, colleague, conference, client user and tickets repositories,
     * which places it in the middle of the construction order.
     */
    fun provideCurrentUserRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        xmppService: XmppService,
        endpointRepository: IEndpointRepository,
        preferenceService: PreferenceService
    ): ICurrentUserRepository {
        return CurrentUserRepository(
            connectApiService = connectApiService,
            dbService = dbService,
            xmppService = xmppService,
            agentRepository = agentRepository,
            endpointRepository = endpointRepository,
            preferenceService = preferenceService
        )
    }

    /**
     * The conference message repository must be built first. The ConferenceSubjectsInMemoryStorage
     * goes straight into the new repository, and this module never creates one. If other code must
     * share the same subjects, the caller has to pass the same storage instance to each place that
     * needs it.
     */
    fun provideConferencesRepository(
        connectApiService: ConnectApiService,
        dbService: DatabaseService,
        currentUserRepository: ICurrentUserRepository,
        xmppService: XmppService,
        conferenceMessageRepository: IConferenceMessageRepository,
        conferenceSubjectsInMemoryStorage: ConferenceSubjectsInMemoryStorage,
        preferenceService: PreferenceService
    ): IConferenceRepository {
        return ConferenceRepository(
            connectApiService = connectApiService,
            dbService = dbService,
            currentUserRepository = currentUserRepository,
            xmppService = xmppService,
            conferenceMessageRepository = conferenceMessageRepository,
            conferenceSubjectsInMemoryStorage = conferenceSubjectsInMemoryStorage,
            preferenceService =preferenceService
        )
    }

    /**
     * Needs the current user, agent and counterpart repositories. It must be ready before
     * provideSupportLinesRepository, which takes it as an argument.
     */
    fun provideClientUserRepository(
        dbService: DatabaseService,
        currentUserRepository: ICurrentUserRepository,
        agentRepository: IAgentRepository,
        xmppService: XmppService,
        connectApiService: ConnectApiService,
        counterpartRepository: ICounterpartRepository,
        preferenceService: PreferenceService
    ): IClientUserRepository {
        return ClientUserRepository(
            dbService = dbService,
            currentUserRepository = currentUserRepository,
            agentRepository = agentRepository,
            xmppService = xmppService,
            connectApiService = connectApiService,
            counterpartRepository = counterpartRepository,
            preferenceService = preferenceService
        )
    }

    /**
     * One of four message repositories built from the same five inputs: database, API client,
     * agent repository, file repository and XMPP service. The agent and file repositories have to
     * exist before this call.
     */
    fun provideP2PRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        fileRepository: IFileRepository,
        xmppService: XmppService
    ): IP2PMessagesRepository {
        return P2PMessagesRepository(
            dbService = dbService,
            connectApiService = connectApiService,
            agentRepository = agentRepository,
            fileRepository = fileRepository,
            xmppService = xmppService
        )
    }

    /**
     * Takes the same five inputs as the P2P variant. Its result is an argument to
     * provideSupportLinesRepository, so build it before that call.
     */
    fun provideSupportLineMessageRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        fileRepository: IFileRepository,
        xmppService: XmppService
    ): ISupportLineMessageRepository {
        return SupportLineMessageRepository(
            dbService = dbService,
            connectApiService = connectApiService,
            agentRepository = agentRepository,
            fileRepository = fileRepository,
            xmppService = xmppService
        )
    }
    /**
     * Takes the same five inputs again. The result is required by provideConferencesRepository.
     */
    fun provideConferenceMessageRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        fileRepository: IFileRepository,
        xmppService: XmppService
    ): IConferenceMessageRepository {
        return ConferenceMessageRepository(
            dbService = dbService,
            connectApiService = connectApiService,
            agentRepository = agentRepository,
            fileRepository = fileRepository,
            xmppService = xmppService
        )
    }
    /**
     * Apart from the partner report repository, this is the only repository here that takes an
     * Android Context. Its parameter named apiService has the ConnectApiService type, not the
     * ApiService type used by the auth method. The P2P, support line message, conference message,
     * ticket history and partner report repositories all need this result first.
     */
    fun provideFileRepository(
        context: Context,
        dbService: DatabaseService,
        xmppService: XmppService,
        apiService: ConnectApiService,
    ): IFileRepository {
        return FileRepository(
            context = context,
            dbService = dbService,
            xmppService = xmppService,
            apiService = apiService
        )
    }

    /**
     * Needs the agent repository and XMPP service. Its result is later passed into
     * provideSupportLinesRepository.
     */
    fun provideCommentRepository(
        dbService: DatabaseService,
        agentRepository: IAgentRepository,
        xmppService: XmppService
    ): ICommentRepository {
        return CommentRepository(
            dbService = dbService,
            agentRepository = agentRepository,
            xmppService = xmppService
        )
    }
    /**
     * Depends only on the database, so it can be built at any time. The support line repository
     * takes its result.
     */
    fun providePartnerNotificationRepository(
        dbService: DatabaseService
    ): IPartnerNotificationRepository {
        return PartnerNotificationRepository(
            dbService = dbService
        )
    }
    /**
     * Takes the Context and a file repository that is already built, so provideFileRepository must
     * run first. Its result feeds the support line repository.
     */
    fun providePartnerReportRepository(
        context: Context,
        dbService: DatabaseService,
        fileRepository: IFileRepository
    ): IPartnerReportRepository {
        return PartnerReportRepository(
            context = context,
            dbService = dbService,
            fileRepository = fileRepository
        )
    }
    /**
     * A database-only repository with no other inputs. It must exist before
     * provideAgentRepository, which takes it.
     */
    fun provideDepartmentRepository(
        dbService: DatabaseService
    ): IDepartmentRepository {
        return DepartmentRepository(
            dbService = dbService
        )
    }
    /**
     * A database-only repository with no other inputs, needed by provideCurrentUserRepository.
     */
    fun provideEndpointRepository(
        dbService: DatabaseService
    ): IEndpointRepository {
        return EndpointRepository(
            dbService = dbService
        )
    }
    /**
     * Database-only. No other method in this module takes its result.
     */
    fun provideIceServerRepository(
        dbService: DatabaseService
    ): IIceServerRepository {
        return IceServerRepository(
            dbService = dbService
        )
    }
    /**
     * Sits at the end of the chain. It takes the support line repository, which itself needs most
     * other repositories, so this is among the last calls a caller can make. The
     * suppLineRepository parameter is forwarded under the constructor name supportLineRepository.
     */
    fun provideTicketsRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        counterpartRepository: ICounterpartRepository,
        currentUserRepository: ICurrentUserRepository,
        suppLineRepository: ISupportLineRepository
    ): ITicketsRepository {
        return TicketsRepository(
            dbService = dbService,
            connectApiService = connectApiService,
            agentRepository = agentRepository,
            counterpartRepository = counterpartRepository,
            currentUserRepository = currentUserRepository,
            supportLineRepository = suppLineRepository
        )
    }
    /**
     * Built from the API client and the database. The API parameter is named apiService here but
     * has the ConnectApiService type.
     */
    fun provideHintForMessageRepository(
        apiService: ConnectApiService,
        dbService: DatabaseService
    ): IHintForMessageRepository {
        return HintForMessageRepository(
            apiService = apiService,
            dbService = dbService
        )
    }
    /**
     * Reads from the database and the preference service only. No repository inputs are needed, so
     * it can be built at any point.
     */
    fun provideLocalSettingsRepository(
        dbService: DatabaseService,
        preferenceService: PreferenceService
    ): ILocalSettingsRepository {
        return LocalSettingsRepository(
            dbService = dbService,
            preferenceService = preferenceService
        )
    }
    /**
     * Database-only, with no repository inputs, so call order does not matter for it.
     */
    fun provideConversationRepository(
        dbService: DatabaseService
    ): IConversationRecordRepository {
        return ConversationRecordRepository(
            dbService = dbService
        )
    }
    /**
     * Database-only, like the conversation record repository, and free of ordering constraints.
     */
    fun provideVoiceRecordRepository(
        dbService: DatabaseService
    ): IVoiceRecordRepository {
        return VoiceRecordRepository(
            dbService = dbService
        )
    }
    /**
     * Takes the same two inputs as the hint-for-message repository: ConnectApiService, named
     * apiService, and the database.
     */
    fun providePartnerNotificationStatisticRepository(
        apiService: ConnectApiService,
        dbService: DatabaseService
    ): IPartnerNotificationStatisticRepository {
        return PartnerNotificationStatisticRepository(
            apiService = apiService,
            dbService = dbService
        )
    }
    /**
     * Unlike every other method here, this returns the concrete ProfileRepository rather than an
     * interface. The local and remote storages come from the caller, while the exception utilities
     * are the module-wide field. All profile repositories made by one module instance therefore
     * share that object.
     */
    fun provideCoreProfileRepository(
        profileLocalStorage: IProfileLocalStorage,
        profileRemoteStorage: IProfileRemoteStorage,
    ): ProfileRepository {
        // The storage interfaces are passed as given, so their concrete types are decided wherever
        // the caller builds them, not here.
        return ProfileRepository(
            profileLocalStorage = profileLocalStorage,
            profileRemoteStorage = profileRemoteStorage,
            remoteExceptionUtilities = retrofitRemoteUtilities
        )
    }
    /**
     * Needs only the database and XMPP service, with no other repository, so it has no ordering
     * constraint beyond those services.
     */
    fun provideTicketFileRepository(
        dbService: DatabaseService,
        xmppService: XmppService
    ): ITicketFileRepository {
        return TicketFileRepository(
            dbService = dbService,
            xmppService = xmppService
        )
    }
    /**
     * The fourth message repository, built from the same five inputs as the P2P, support line
     * message and conference message ones. The agent and file repositories must already exist.
     */
    fun provideTicketHistoryRepository(
        dbService: DatabaseService,
        connectApiService: ConnectApiService,
        agentRepository: IAgentRepository,
        fileRepository: IFileRepository,
        xmppService: XmppService
    ): ITicketHistoryRepository {
        return TicketHistoryRepository(
            dbService = dbService,
            connectApiService = connectApiService,
            agentRepository = agentRepository,
            fileRepository = fileRepository,
            xmppService = xmppService
        )
    }

}
