package com.fenteno.web.di.components;
import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.comment.ICommentRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.conversationrecord.IConversationRecordRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.department.IDepartmentRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.di._new_modules.DaoModule;
import com.fenteno.web.di._new_modules.LocalStorageModule;
import com.fenteno.web.di._new_modules.RemoteStorageModule;
import com.fenteno.web.di._new_modules.UseCaseModule;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetAgentUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetDepartmentNameUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetFullAgentUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetFullAgentsUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory;
import com.fenteno.web.di._new_modules.UtilsModule;
import com.fenteno.web.di._new_modules.UtilsModule_ProvideExceptionUtilsFactory;
import com.fenteno.web.di.modules.AppLocalStorageModule;
import com.fenteno.web.di.modules.AppRemoteStorageModule;
import com.fenteno.web.di.modules.AppUseCaseModule;
import com.fenteno.web.di.modules.ContextModule;
import com.fenteno.web.di.modules.InMemoryStorageModule;
import com.fenteno.web.di.modules.InteractorModule;
import com.fenteno.web.di.modules.InteractorModule_ProvideAudioPlayerInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideAuthInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideBaseP2PChatInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideBusinessContactChatInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideChatWorkerInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideClientDetailsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideClientSelectionInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideClientTicketsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideClientUserChatInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideClientsFilterInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideColleagueChatInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideColleagueModelFabricInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideConferenceChatInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideConferenceDetailsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideConferenceManagementInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideConferenceMemberDetailsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideConferenceSettingsDetailsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideContactDetailsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideDeepLinkInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideFileInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideFilesInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideHintForMessageInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideMessageFabricInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideMessageInfoInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideMutualConferencesInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideNotificationsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideProfileInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvidePushServiceInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvidePushServiceManagerInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideShareInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLineChatInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLineTicketsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSystemFilesInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTicketDataInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTicketFilesInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTicketHistoryInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTicketModelFabricInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTicketsFilterInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTicketsListInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTreatmentRerouteInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideTypingEventProviderInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideXmppInteractorFactory;
import com.fenteno.web.di.modules.RepositoryModule;
import com.fenteno.web.di.modules.RepositoryModule_ProvideConversationRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideHintForMessageRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideIceServerRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideLocalSettingsRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideSessionRefreshRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideTicketFileRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideTicketHistoryRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideVoiceRecordRepositoryFactory;
import com.fenteno.web.di.modules.ServiceModule;
import com.fenteno.web.di.modules.ServiceModule_ProvideAudioServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideSipServiceFactory;
import com.fenteno.web.domain.interactors.audioplayer.IAudioPlayerInteractor;
import com.fenteno.web.domain.interactors.auth.IAuthInteractor;
import com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.web.domain.interactors.chat.IP2PChatInteractor;
import com.fenteno.web.domain.interactors.chatworker.IChatWorkerInteractor;
import com.fenteno.web.domain.interactors.clientdetails.IClientDetailsInteractor;
import com.fenteno.web.domain.interactors.clientsfilter.IClientsFilterInteractor;
import com.fenteno.web.domain.interactors.colleaguemodelfabric.IColleagueModelFabricInteractor;
import com.fenteno.web.domain.interactors.conferencedetails.IConferenceDetailsInteractor;
import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor;
import com.fenteno.web.domain.interactors.conferencememberdetails.IConferenceMemberDetailsInteractor;
import com.fenteno.web.domain.interactors.conferencesettingsdetails.IConferenceSettingsDetailsInteractor;
import com.fenteno.web.domain.interactors.contactdetails.IContactDetailsInteractor;
import com.fenteno.web.domain.interactors.deeplink.IDeepLinkInteractor;
import com.fenteno.web.domain.interactors.file.IFileInteractor;
import com.fenteno.web.domain.interactors.files.IFileListInteractor;
import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor;
import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor;
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.IGetActiveMutualConferencesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getagent.IGetAgentUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.IGetBirthdayNotificationDaysUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.IGetConferenceWithLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.IGetCurrentUserIDUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.IGetDepartmentNameUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.IGetFullAgentUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.IGetFullAgentsUseCase;
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.audio.IMediaService;
import com.fenteno.web.services.sip.ISignalingService;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Holds the object graph for the application. All wiring happens in the nested implementation,
 * where each binding is stored as a Provider rather than as an instance.
 */
public final class DaggerAppComponent {

    /**
     * Each field holds one binding. Consumers and other factories read these fields rather than
     * calling the module methods directly, so a binding is created in exactly one place. Fields
     * are assigned during initialization and are not reassigned afterwards.
     */
    private static final class AppComponentImpl implements AppComponent {
        private Provider<IAgentRepository> provideAgentRepositoryProvider;
        private Provider<IAgentLocalStorage> provideAgentStorageProvider;
        /**
         * The "2" suffix separates two same-named provide methods from different modules. The
         * field type tells them apart: this one is the remote agent storage, and
         * provideAgentStorageProvider is the local one. Check the type before swapping them.
         */
        private Provider<IAgentRemoteStorage> provideAgentStorageProvider2;
        private Provider<IAudioPlayerInteractor> provideAudioPlayerInteractorProvider;
        private Provider<IMediaService> provideAudioServiceProvider;
        private Provider<IAuthInteractor> provideAuthInteractorProvider;
        private Provider<IP2PChatInteractor> provideBaseP2PChatInteractorProvider;
        private Provider<IBusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;
        private Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;
        private Provider<IChatWorkerInteractor> provideChatWorkerInteractorProvider;
        private Provider<IClientDetailsInteractor> provideClientDetailsInteractorProvider;
        private Provider<IClientSelectionInteractor> provideClientSelectionInteractorProvider;
        private Provider<IClientTicketsInteractor> provideClientTicketsInteractorProvider;
        private Provider<IClientUserChatInteractor> provideClientUserChatInteractorProvider;
        private Provider<IClientUserRepository> provideClientUserRepositoryProvider;
        private Provider<IClientsFilterInteractor> provideClientsFilterInteractorProvider;
        private Provider<IColleagueChatInteractor> provideColleagueChatInteractorProvider;
        private Provider<IColleagueModelFabricInteractor> provideColleagueModelFabricInteractorProvider;
        private Provider<IColleagueRepository> provideColleagueRepositoryProvider;
        private Provider<ICommentRepository> provideCommentRepositoryProvider;
        private Provider<IConferenceChatInteractor> provideConferenceChatInteractorProvider;
        private Provider<IConferenceDetailsInteractor> provideConferenceDetailsInteractorProvider;
        private Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;
        private Provider<IConferenceMemberDetailsInteractor> provideConferenceMemberDetailsInteractorProvider;
        private Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;
        private Provider<IConferenceMessageLocalStorage> provideConferenceMessageStorageProvider;
        private Provider<IConferenceSettingsDetailsInteractor> provideConferenceSettingsDetailsInteractorProvider;
        private Provider<IConferenceLocalStorage> provideConferenceStorageProvider;
        private Provider<IConferenceRepository> provideConferencesRepositoryProvider;
        private Provider<ConnectApiService> provideConnectApiProvider;
        private Provider<IContactDetailsInteractor> provideContactDetailsInteractorProvider;
        private Provider<IConversationRecordRepository> provideConversationRepositoryProvider;
        private Provider<connect.remote.okhttp_retrofit.ApiService> provideCoreApiServiceProvider;
        private Provider<ICounterpartLocalStorage> provideCounterpartStorageProvider;
        private Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;
        private Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;
        private Provider<ICurrentUserLocalStorage> provideCurrentUserStorageProvider;
        private Provider<com.fenteno.web.services.database.DatabaseService> provideDatabaseServiceProvider;
        private Provider<IDeepLinkInteractor> provideDeepLinkInteractorProvider;
        private Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;
        private Provider<IDepartmentLocalStorage> provideDepartmentStorageProvider;
        private Provider<IEndpointRepository> provideEndpointRepositoryProvider;
        private Provider<IExceptionUtils> provideExceptionUtilsProvider;
        private Provider<IFileInteractor> provideFileInteractorProvider;
        private Provider<IFileRepository> provideFileRepositoryProvider;
        private Provider<IFileListInteractor> provideFilesInteractorProvider;
        private Provider<IGetActiveMutualConferencesUseCase> provideGetActiveMutualConferencesUseCaseProvider;
        private Provider<IGetAgentUseCase> provideGetAgentUseCaseProvider;
        private Provider<IGetBirthdayNotificationDaysUseCase> provideGetBirthdayNotificationDaysUseCaseProvider;
        private Provider<IGetConferenceWithLastMessageUseCase> provideGetConferenceWithLastMessageUseCaseProvider;
        private Provider<IGetConferencesLastMessagesUseCase> provideGetConferencesLastMessagesUseCaseProvider;
        private Provider<IGetCurrentUserIDUseCase> provideGetCurrentUserIDUseCaseProvider;
        private Provider<IGetDepartmentNameUseCase> provideGetDepartmentNameUseCaseProvider;
        private Provider<IGetFullAgentUseCase> provideGetFullAgentUseCaseProvider;
        private Provider<IGetFullAgentsUseCase> provideGetFullAgentsUseCaseProvider;
        private Provider<ISignalingService> provideSipServiceProvider;

        /**
         * Assigns one block of bindings. Each factory copies the Provider references it is given
         * at the moment create() runs, not later. So every field read here must already be
         * non-null when this method starts, or be assigned earlier in this method. A field still
         * null at that point stays null inside the factory and only fails on the first get().
         * Among the fields read but never assigned here are the database service, connect API,
         * XMPP service, agent, current-user, tickets, support-line and P2P repositories. Nothing
         * is constructed in this method: DoubleCheck defers each object until its first get().
         */
        private void initialize2(final ContextModule contextModule, final InteractorModule interactorModule, final RepositoryModule repositoryModule, final ServiceModule serviceModule, final LocalStorageModule localStorageModule, final DaoModule daoModule, final RemoteStorageModule remoteStorageModule, final InMemoryStorageModule inMemoryStorageModule, final UseCaseModule useCaseModule, final UtilsModule utilsModule, final AppUseCaseModule appUseCaseModule, final AppLocalStorageModule appLocalStorageModule, final AppRemoteStorageModule appRemoteStorageModule) {
            // The next five repositories must be assigned before the XMPP interactor. That factory
            // takes 23 providers, and five of them come from here: ticket history, conversation,
            // voice record, partner notification statistic and ticket file. Moving any of these
            // five lines below the XMPP interactor would hand it a null provider.
            this.provideTicketHistoryRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketHistoryRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.provideConnectApiProvider, this.provideAgentRepositoryProvider, this.provideFileRepositoryProvider, this.provideXmppServiceProvider));
            this.provideConversationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConversationRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider));
            this.provideVoiceRecordRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVoiceRecordRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider));
            this.providePartnerNotificationStatisticRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory.create(repositoryModule, this.provideConnectApiProvider, this.provideDatabaseServiceProvider));
            this.provideTicketFileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketFileRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.provideXmppServiceProvider));
            // This is the widest dependency list in the method, with 23 providers in the exact
            // positional order of the factory's create() signature. Several parameters share the
            // Provider type with different generic arguments, so a reordering may still compile
            // but would bind the wrong repository. Match the order against the factory, not
            // against neighbouring lines.
            this.provideXmppInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideXmppInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideP2PRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideXmppServiceProvider, this.provideFileRepositoryProvider, this.provideCommentRepositoryProvider, this.providePartnerNotificationRepositoryProvider, this.providePartnerReportRepositoryProvider, this.provideDepartmentRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider, this.provideConversationRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider, this.provideTicketFileRepositoryProvider));
            // Must precede the auth interactor below, and also the push service, deep link, chat
            // worker and profile interactors, all of which take this provider.
            this.provideSessionRefreshRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSessionRefreshRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.provideConnectApiProvider, this.provideCoreApiServiceProvider, this.providePreferencesServiceProvider));
            // Depends on the session refresh repository assigned on the previous line. The ticket
            // history repository it also takes was set at the top of this method.
            this.provideAuthInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAuthInteractorFactory.create(interactorModule, this.provideSessionRefreshRepositoryProvider, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideTicketHistoryRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideEndpointRepositoryProvider));
            // Must stay above the hint-for-message interactor on the next line. The message fabric
            // interactor further down also reuses this same provider.
            this.provideHintForMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideHintForMessageRepositoryFactory.create(repositoryModule, this.provideConnectApiProvider, this.provideDatabaseServiceProvider));
            this.provideHintForMessageInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideHintForMessageInteractorFactory.create(interactorModule, this.provideHintForMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider));
            // The SIP service factory takes only the module, with no other providers, so it has no
            // ordering constraint within this method.
            this.provideSipServiceProvider = DoubleCheck.provider(ServiceModule_ProvideSipServiceFactory.create(serviceModule));
            this.provideConferenceManagementInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceManagementInteractorFactory.create(interactorModule, this.provideColleagueRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideBusinessContactRepositoryProvider));
            this.providePushServiceInteractorProvider = DoubleCheck.provider(InteractorModule_ProvidePushServiceInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideP2PRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideSessionRefreshRepositoryProvider, this.provideFileRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            // Takes only the database service provider, so it can sit anywhere after that field is
            // set.
            this.provideIceServerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideIceServerRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider));
            // Like the SIP service, this is built from the module alone. The instance is created
            // on first get() and then cached.
            this.provideAudioServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAudioServiceFactory.create(serviceModule));
            this.provideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideFilesInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider));
            this.provideDeepLinkInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideDeepLinkInteractorFactory.create(interactorModule, this.provideSessionRefreshRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideConferencesRepositoryProvider));
            // Must be assigned before the mutual conferences interactor, which takes it as its
            // first use-case argument.
            this.provideGetCurrentUserIDUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory.create(useCaseModule, this.provideCurrentUserStorageProvider));
            // Must precede the three agent use cases that take it: get agent, get full agents and
            // get full agent. Keep it above the first of these.
            this.provideExceptionUtilsProvider = DoubleCheck.provider(UtilsModule_ProvideExceptionUtilsFactory.create(utilsModule));
            // Argument order here is database service, local agent storage, remote agent storage,
            // then department, counterpart and exception utils. This order belongs to this
            // factory's signature and is not a shared convention. The get full agents factory
            // below takes the two agent storages and the department and counterpart storages in
            // different orders.
            this.provideGetAgentUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetAgentUseCaseFactory.create(useCaseModule, this.provideDatabaseServiceProvider, this.provideAgentStorageProvider, this.provideAgentStorageProvider2, this.provideDepartmentStorageProvider, this.provideCounterpartStorageProvider, this.provideExceptionUtilsProvider));
            // The next three use cases all read the same conference storage provider. Because the
            // providers are passed, not instances, they share whatever instance that provider
            // yields.
            this.provideGetConferenceWithLastMessageUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory.create(useCaseModule, this.provideConferenceStorageProvider, this.provideConferenceMessageStorageProvider));
            this.provideIsConferenceOpenAndMutualUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory.create(useCaseModule, this.provideConferenceStorageProvider));
            this.provideGetActiveMutualConferencesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory.create(useCaseModule, this.provideConferenceStorageProvider, this.provideCurrentUserStorageProvider));
            // Needs the four use cases assigned just above it (current user ID, get agent,
            // conference with last message, open-and-mutual, and active mutual conferences). It
            // also needs the conferences last messages use case, which this method does not
            // assign. That field must already be set when this line runs.
            this.provideMutualConferencesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMutualConferencesInteractorFactory.create(interactorModule, this.provideGetCurrentUserIDUseCaseProvider, this.provideGetAgentUseCaseProvider, this.provideGetConferencesLastMessagesUseCaseProvider, this.provideGetConferenceWithLastMessageUseCaseProvider, this.provideIsConferenceOpenAndMutualUseCaseProvider, this.provideGetActiveMutualConferencesUseCaseProvider));
            // Has a single repository dependency and no ordering constraint among the lines here.
            this.provideClientsFilterInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientsFilterInteractorFactory.create(interactorModule, this.provideClientUserRepositoryProvider));
            this.provideShareInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideShareInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideP2PRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider));
            this.provideTreatmentRerouteInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTreatmentRerouteInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider));
            // The ticket-related interactors from here down take the tickets repository provider,
            // which is not assigned in this method. It has to be set before this method is
            // entered.
            this.provideTicketsListInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketsListInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideClientSelectionInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientSelectionInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideTicketsRepositoryProvider));
            this.provideTicketDataInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketDataInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideAgentRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            this.provideTicketsFilterInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketsFilterInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideAgentRepositoryProvider));
            // Reads the ticket file repository assigned near the top of this method. Keep that
            // line above this one.
            this.provideTicketFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketFilesInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideTicketFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideSupportLineTicketsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineTicketsInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideClientTicketsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientTicketsInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideContactDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactDetailsInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideReceivedSupportLineDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideAgentRepositoryProvider));
            this.provideConferenceDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceDetailsInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider));
            this.provideConferenceMemberDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceMemberDetailsInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideAgentRepositoryProvider));
            this.provideConferenceSettingsDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceSettingsDetailsInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideClientDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientDetailsInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideMessageInfoInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMessageInfoInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideCommentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            // Reads both the hint-for-message repository and the conversation and voice record
            // repositories from earlier in this method. All of those lines must stay above it.
            this.provideMessageFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMessageFabricInteractorFactory.create(interactorModule, this.provideCommentRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.providePartnerNotificationRepositoryProvider, this.provideFileRepositoryProvider, this.providePartnerReportRepositoryProvider, this.provideConversationRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.provideHintForMessageRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            this.provideTicketModelFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketModelFabricInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            // The storage arguments are ordered differently from the get agent and get full agent
            // lines. Remote agent storage comes before local, and counterpart storage before
            // department. This follows this factory's own signature. Making it match the lines
            // around it would silently swap the two agent storages, since both are Providers.
            this.provideGetFullAgentsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetFullAgentsUseCaseFactory.create(useCaseModule, this.provideDatabaseServiceProvider, this.provideAgentStorageProvider2, this.provideAgentStorageProvider, this.provideCounterpartStorageProvider, this.provideDepartmentStorageProvider, this.provideExceptionUtilsProvider));
            this.provideGetFullAgentUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetFullAgentUseCaseFactory.create(useCaseModule, this.provideDatabaseServiceProvider, this.provideAgentStorageProvider, this.provideAgentStorageProvider2, this.provideCounterpartStorageProvider, this.provideDepartmentStorageProvider, this.provideExceptionUtilsProvider));
            this.provideGetDepartmentNameUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetDepartmentNameUseCaseFactory.create(useCaseModule, this.provideDepartmentStorageProvider));
            // Reads the user settings storage provider, which is not assigned here. It must
            // already be set before this method runs.
            this.provideGetBirthdayNotificationDaysUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory.create(useCaseModule, this.provideUserSettingsStorageProvider));
            // Needs the four use cases assigned on the lines just above it, plus the full
            // current-user use case, which is not set in this method. Those four lines must stay
            // above this one.
            this.provideColleagueModelFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueModelFabricInteractorFactory.create(interactorModule, this.provideGetFullAgentsUseCaseProvider, this.provideGetFullAgentUseCaseProvider, this.provideGetFullCurrentUserUseCaseProvider, this.provideGetDepartmentNameUseCaseProvider, this.provideGetBirthdayNotificationDaysUseCaseProvider));
            // Must precede every chat interactor below: base P2P, colleague, business contact,
            // client user, conference and support line. It must also precede the notifications and
            // ticket history interactors, since all of them take the local settings repository.
            this.provideLocalSettingsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideLocalSettingsRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.providePreferencesServiceProvider));
            // Reads the session refresh and ticket history repositories, both assigned earlier in
            // this method, plus several that must be set beforehand.
            this.provideChatWorkerInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideChatWorkerInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideSessionRefreshRepositoryProvider, this.provideP2PRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            this.provideAudioPlayerInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAudioPlayerInteractorFactory.create(interactorModule, this.provideBusinessContactRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideTicketsRepositoryProvider));
            this.provideFileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideFileInteractorFactory.create(interactorModule, this.provideFileRepositoryProvider));
            // The chat interactors from here on share one tail of arguments in the same order:
            // local settings, voice record and partner notification statistic. Each factory still
            // has its own leading arguments, so copy a line's order only after checking the target
            // factory.
            this.provideBaseP2PChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBaseP2PChatInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideColleagueChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueChatInteractorFactory.create(interactorModule, this.provideColleagueRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideBusinessContactChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBusinessContactChatInteractorFactory.create(interactorModule, this.provideBusinessContactRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideClientUserChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientUserChatInteractorFactory.create(interactorModule, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideConferenceChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceChatInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideSupportLineChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineChatInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            // Also takes the preferences service provider, which is not assigned here. The session
            // refresh and local settings repositories also read it.
            this.provideNotificationsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNotificationsInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideP2PRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.providePreferencesServiceProvider));
            this.provideProfileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideProfileInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideSessionRefreshRepositoryProvider));
            this.providePushServiceManagerInteractorProvider = DoubleCheck.provider(InteractorModule_ProvidePushServiceManagerInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider));
            this.provideTypingEventProviderInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTypingEventProviderInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider));
            // Depends only on the current user repository and the ticket file repository assigned
            // near the top. The ticket file line must stay above it.
            this.provideSystemFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSystemFilesInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideTicketFileRepositoryProvider));
            // This is the last binding assigned here. Everything it reads from this method is
            // assigned above it: ticket history, local settings, voice record and partner
            // notification statistic.
            this.provideTicketHistoryInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketHistoryInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
        }
    }
}
