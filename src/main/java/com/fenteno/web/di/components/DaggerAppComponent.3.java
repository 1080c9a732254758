package com.fenteno.web.di.components;

import android.content.Context;
import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.comment.ICommentRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.department.IDepartmentRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.di._new_modules.DaoModule;
import com.fenteno.web.di._new_modules.DaoModule_ProvideCommonSettingsDaoFactory;
import com.fenteno.web.di._new_modules.DaoModule_ProvideUserSettingsDaoFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideAgentStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideBusinessContactStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideClientStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideColleagueStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideCommentStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideCommonSettingsStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideConferenceMessageStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideConferenceStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideCounterpartStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideCurrentUserStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideDepartmentStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideFileInfoStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideP2PMessageStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvidePartnerNotificationStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvidePartnerReportStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideReadMarkStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideServerStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideSupportLineMessageStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideSupportLineStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideTicketStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideUserSettingsStorageFactory;
import com.fenteno.web.di._new_modules.LocalStorageModule_ProvideVoiceRecordStorageFactory;
import com.fenteno.web.di._new_modules.RemoteStorageModule;
import com.fenteno.web.di._new_modules.RemoteStorageModule_ProvideAgentStorageFactory;
import com.fenteno.web.di._new_modules.RemoteStorageModule_ProvideAuthRemoteStorageFactory;
import com.fenteno.web.di._new_modules.RemoteStorageModule_ProvideContactStorageFactory;
import com.fenteno.web.di._new_modules.RemoteStorageModule_ProvideCurrentUserStorageFactory;
import com.fenteno.web.di._new_modules.RemoteStorageModule_ProvideSupportLineStorageFactory;
import com.fenteno.web.di._new_modules.RemoteStorageModule_ProvideTicketStorageFactory;
import com.fenteno.web.di._new_modules.UseCaseModule;
import com.fenteno.web.di._new_modules.UseCaseModule_GetBusinessContactWithLastMessageFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_GetColleagueWithLastMessageFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_GetColleaguesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideAreClosedConferencesVisibleUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideClearLocalDataAndStopServicesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetBusinessContactLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetBusinessContactsUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetColleagueLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferenceLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferenceUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferencesLastMessagesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferencesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetP2PLastMessagesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetUserLoginUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideIsUserLoggedInUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideLoginUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideRefreshAllDataUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideSaveLoginUseCaseFactory;
import com.fenteno.web.di._new_modules.UtilsModule;
import com.fenteno.web.di.modules.AppLocalStorageModule;
import com.fenteno.web.di.modules.AppLocalStorageModule_ProvideProfileLocalStorageFactory;
import com.fenteno.web.di.modules.AppRemoteStorageModule;
import com.fenteno.web.di.modules.AppRemoteStorageModule_ProvideProfileRemoteStorageFactory;
import com.fenteno.web.di.modules.AppUseCaseModule;
import com.fenteno.web.di.modules.AppUseCaseModule_ProvideChangePasswordUseCaseFactory;
import com.fenteno.web.di.modules.AppUseCaseModule_ProvideEditProfileUseCaseFactory;
import com.fenteno.web.di.modules.AppUseCaseModule_ProvideSaveAllowSearchMeUseCaseFactory;
import com.fenteno.web.di.modules.AppUseCaseModule_ProvideSaveHidePersonalDataUseCaseFactory;
import com.fenteno.web.di.modules.ContextModule;
import com.fenteno.web.di.modules.ContextModule_ProvideContextFactory;
import com.fenteno.web.di.modules.InMemoryStorageModule;
import com.fenteno.web.di.modules.InMemoryStorageModule_ProvideConferenceSubjectsInMemoryStorageFactory;
import com.fenteno.web.di.modules.InteractorModule;
import com.fenteno.web.di.modules.InteractorModule_ProvideAppInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideContactsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideHomeInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideNewAuthInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideNewMainHostInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSearchContactsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLineListInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLinesInteractorFactory;
import com.fenteno.web.di.modules.RepositoryModule;
import com.fenteno.web.di.modules.RepositoryModule_ProvideAgentRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideBusinessContactRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideClientUserRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideColleagueRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCommentRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideConferenceMessageRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideConferencesRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCoreProfileRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCounterpartsRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCurrentUserRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideDepartmentRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideEndpointRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideFileRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideP2PRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvidePartnerNotificationRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvidePartnerReportRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideSupportLineMessageRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideSupportLinesRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideTicketsRepositoryFactory;
import com.fenteno.web.di.modules.ServiceModule;
import com.fenteno.web.di.modules.ServiceModule_ProvideApiFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideConnectApiFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideCoreApiServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideCoreDatabaseServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideCorePreferencesServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideDatabaseServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvidePreferencesServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideRemoteCacheFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideXmppServiceFactory;
import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage;
import com.fenteno.web.domain.interactors.app.IAppInteractor;
import com.fenteno.web.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICommentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IFileInfoLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible.IAreClosedConferencesVisibleUseCase;
import com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices.IClearLocalDataUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.IGetAuthSessionDataUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactlastmessage.IGetBusinessContactLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts.IGetBusinessContactsUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontactwithlastmessage.IGetBusinessContactWithLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcolleagues.IGetColleaguesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguewithlastmessage.IGetColleagueWithLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconference.IGetConferenceUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferences.IGetConferencesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase;
import com.fenteno.web.services.api.ApiService;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.dao.CommonSettingsDao;
import connect.core.data.repository.ProfileRepository;
import connect.core.domain.usecase.IChangePasswordUseCase;
import connect.core.domain.usecase.IEditProfileUseCase;
import connect.local.PreferenceService;
import connect.local.room.DatabaseService;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Holds the object graph for the application. Every binding built here is wrapped in a DoubleCheck
 * provider, so each one is created at most once per component instance.
 */
public final class DaggerAppComponent {

  /**
   * Keeps one Provider field per binding. Factories receive these Provider objects as arguments,
   * not the fields themselves, so a later change to a field does not reach a factory that was
   * already created.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * The getter-style names (no "provide" prefix) match the UseCaseModule factory names and are
     * kept as they stand.
     */
    private Provider<IGetBusinessContactWithLastMessageUseCase> getBusinessContactWithLastMessageProvider;

    private Provider<IGetColleagueWithLastMessageUseCase> getColleagueWithLastMessageProvider;

    private Provider<IGetColleaguesUseCase> getColleaguesUseCaseProvider;

    private Provider<IAgentRepository> provideAgentRepositoryProvider;

    /**
     * Local agent storage. Its remote counterpart is provideAgentStorageProvider2. The two are
     * separate instances of different interfaces and must not be swapped in factory arguments.
     */
    private Provider<IAgentLocalStorage> provideAgentStorageProvider;

    /**
     * Remote agent storage, built from the connect API. It is the "2" of the agent pair, unlike
     * the support line pair, where "2" is the local one.
     */
    private Provider<IAgentRemoteStorage> provideAgentStorageProvider2;

    /**
     * Web-side ApiService. It is not the core connect.remote.okhttp_retrofit.ApiService held in
     * provideCoreApiServiceProvider.
     */
    private Provider<ApiService> provideApiProvider;

    private Provider<IAppInteractor> provideAppInteractorProvider;

    private Provider<IAreClosedConferencesVisibleUseCase> provideAreClosedConferencesVisibleUseCaseProvider;

    private Provider<IAuthRemoteStorage> provideAuthRemoteStorageProvider;

    private Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

    private Provider<IBusinessContactLocalStorage> provideBusinessContactStorageProvider;

    private Provider<IChangePasswordUseCase> provideChangePasswordUseCaseProvider;

    private Provider<IClearLocalDataUseCase> provideClearLocalDataAndStopServicesUseCaseProvider;

    private Provider<IClientLocalStorage> provideClientStorageProvider;

    private Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    private Provider<IColleagueRepository> provideColleagueRepositoryProvider;

    private Provider<IColleagueLocalStorage> provideColleagueStorageProvider;

    private Provider<ICommentRepository> provideCommentRepositoryProvider;

    private Provider<ICommentLocalStorage> provideCommentStorageProvider;

    private Provider<CommonSettingsDao> provideCommonSettingsDaoProvider;

    private Provider<ICommonSettingsLocalStorage> provideCommonSettingsStorageProvider;

    private Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    private Provider<IConferenceMessageLocalStorage> provideConferenceMessageStorageProvider;

    private Provider<IConferenceLocalStorage> provideConferenceStorageProvider;

    private Provider<ConferenceSubjectsInMemoryStorage> provideConferenceSubjectsInMemoryStorageProvider;

    private Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    private Provider<ConnectApiService> provideConnectApiProvider;

    private Provider<IContactsRemoteStorage> provideContactStorageProvider;

    private Provider<IContactsInteractor> provideContactsInteractorProvider;

    private Provider<Context> provideContextProvider;

    /**
     * Core API service, a different type from the web ApiService above. The fully qualified name
     * separates the two same-named classes.
     */
    private Provider<connect.remote.okhttp_retrofit.ApiService> provideCoreApiServiceProvider;

    /**
     * Core (connect.local.room) database service, distinct from the web database service in
     * provideDatabaseServiceProvider.
     */
    private Provider<DatabaseService> provideCoreDatabaseServiceProvider;

    /**
     * Core preference service, separate from the web preferences service built in
     * providePreferencesServiceProvider.
     */
    private Provider<PreferenceService> provideCorePreferencesServiceProvider;

    private Provider<ProfileRepository> provideCoreProfileRepositoryProvider;

    private Provider<ICounterpartLocalStorage> provideCounterpartStorageProvider;

    private Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

    private Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    /**
     * Local current-user storage, backed by the web preferences service. It is not the remote one
     * held in provideCurrentUserStorageProvider2.
     */
    private Provider<ICurrentUserLocalStorage> provideCurrentUserStorageProvider;

    /**
     * Remote current-user storage, built from the connect API.
     */
    private Provider<ICurrentUserRemoteStorage> provideCurrentUserStorageProvider2;

    /**
     * Web database service. Most local storages and repositories in this graph are built on it,
     * not on the core database service.
     */
    private Provider<com.fenteno.web.services.database.DatabaseService> provideDatabaseServiceProvider;

    private Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;

    private Provider<IDepartmentLocalStorage> provideDepartmentStorageProvider;

    private Provider<IEditProfileUseCase> provideEditProfileUseCaseProvider;

    private Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    private Provider<IFileInfoLocalStorage> provideFileInfoStorageProvider;

    private Provider<IFileRepository> provideFileRepositoryProvider;

    private Provider<IGetAuthSessionDataUseCase> provideGetAuthSessionDataUseCaseProvider;

    private Provider<IGetBusinessContactLastMessageUseCase> provideGetBusinessContactLastMessageUseCaseProvider;

    private Provider<IGetBusinessContactsUseCase> provideGetBusinessContactsUseCaseProvider;

    private Provider<IGetColleagueLastMessageUseCase> provideGetColleagueLastMessageUseCaseProvider;

    private Provider<IGetConferenceLastMessageUseCase> provideGetConferenceLastMessageUseCaseProvider;

    private Provider<IGetConferenceUseCase> provideGetConferenceUseCaseProvider;

    private Provider<IGetConferencesLastMessagesUseCase> provideGetConferencesLastMessagesUseCaseProvider;

    private Provider<IGetConferencesUseCase> provideGetConferencesUseCaseProvider;

    private Provider<IGetFullCurrentUserUseCase> provideGetFullCurrentUserUseCaseProvider;

    /**
     * Wires every provider in dependency order. A factory must receive an already assigned
     * provider, because a provider still unassigned at that point would be handed over as null.
     * Moving a line above the providers it uses breaks the graph at the first get(). Arguments are
     * positional and must keep the order of each factory's create signature.
     */
    private void initialize(final ContextModule contextModuleParam, final InteractorModule interactorModuleParam,
        final RepositoryModule repositoryModuleParam, final ServiceModule serviceModuleParam,
        final LocalStorageModule localStorageModuleParam, final DaoModule daoModuleParam,
        final RemoteStorageModule remoteStorageModuleParam,
        final InMemoryStorageModule inMemoryStorageModuleParam, final UseCaseModule useCaseModuleParam,
        final UtilsModule utilsModuleParam, final AppUseCaseModule appUseCaseModuleParam,
        final AppLocalStorageModule appLocalStorageModuleParam,
        final AppRemoteStorageModule appRemoteStorageModuleParam) {
      // Built first because the remote cache, both preference services, the file repository and
      // the partner report repository all take the context.
      provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
      // The web API provider is assigned inside the argument list. Java evaluates it before the
      // outer create call, so the connect API always receives a non-null provider.
      provideConnectApiProvider = DoubleCheck.provider(ServiceModule_ProvideConnectApiFactory.create(serviceModuleParam,
          provideApiProvider = DoubleCheck.provider(ServiceModule_ProvideApiFactory.create(serviceModuleParam))));
      // The remote cache takes the context. It is later shared by both the web and the core
      // database services, and DoubleCheck makes it one instance for both.
      Provider remoteCacheProvider = provideRemoteCacheProvider = DoubleCheck.provider(ServiceModule_ProvideRemoteCacheFactory.create(serviceModuleParam,
          provideContextProvider));
      // The local alias and the field refer to the same provider object, so passing either yields
      // the same database instance.
      Provider databaseServiceProvider = provideDatabaseServiceProvider = DoubleCheck.provider(ServiceModule_ProvideDatabaseServiceFactory.create(serviceModuleParam,
          provideContextProvider, remoteCacheProvider));
      // Counterparts repository must exist before the agent repository, which takes it as an
      // argument.
      provideCounterpartsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCounterpartsRepositoryFactory.create(repositoryModuleParam,
          provideConnectApiProvider, databaseServiceProvider));
      // Department repository depends only on the web database. It is assigned here because the
      // agent repository below needs it.
      Provider departmentRepositoryProvider = provideDepartmentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDepartmentRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider));
      // Agent repository comes after both the counterparts and the department repositories. Many
      // later repositories take it, so it has to stay near the top.
      provideAgentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAgentRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideConnectApiProvider, provideCounterpartsRepositoryProvider,
          departmentRepositoryProvider));
      // XMPP service has no dependencies. It is shared by the current-user, file, comment,
      // colleague, business contact, conference and P2P repositories.
      provideXmppServiceProvider = DoubleCheck.provider(ServiceModule_ProvideXmppServiceFactory.create(serviceModuleParam));
      provideEndpointRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideEndpointRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider));
      // Web preferences service must be assigned before the current-user repository and the local
      // current-user storage, which both read it.
      Provider preferencesServiceProvider = providePreferencesServiceProvider = DoubleCheck.provider(ServiceModule_ProvidePreferencesServiceFactory.create(serviceModuleParam,
          provideContextProvider));
      // The current-user repository is built inline and assigned to its field before the app
      // interactor's factory runs. Many repositories below read that field, so it must stay
      // assigned here.
      provideAppInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAppInteractorFactory.create(interactorModuleParam,
          provideCurrentUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCurrentUserRepositoryFactory.create(repositoryModuleParam,
          provideConnectApiProvider, provideDatabaseServiceProvider, provideAgentRepositoryProvider,
          provideXmppServiceProvider, provideEndpointRepositoryProvider, preferencesServiceProvider))));
      // Core API service has no module dependencies. It feeds the route/init use case, the
      // clear-local-data use case and the profile remote storage.
      provideCoreApiServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCoreApiServiceFactory.create(serviceModuleParam));
      // Auth remote storage goes through the connect API. It is shared by the route/init and login
      // use cases.
      provideAuthRemoteStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideAuthRemoteStorageFactory.create(remoteStorageModuleParam,
          provideConnectApiProvider));
      // Local current-user storage is created once and reused by login, save-login, logged-in
      // check, user login, unread counters, full current user and the support line list
      // interactor. All of them therefore see the same stored state.
      Provider currentUserLocalStorageProvider = provideCurrentUserStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideCurrentUserStorageFactory.create(localStorageModuleParam,
          providePreferencesServiceProvider));
      // Takes both the web connect API and the core API service, together with auth remote storage
      // and local current-user storage.
      provideGetRouteAndInitApiClientUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory.create(useCaseModuleParam,
          provideConnectApiProvider, provideCoreApiServiceProvider, provideAuthRemoteStorageProvider,
          currentUserLocalStorageProvider));
      // Remote current-user storage is assigned before the auth session use case, which takes it
      // together with the local storages.
      provideCurrentUserStorageProvider2 = DoubleCheck.provider(RemoteStorageModule_ProvideCurrentUserStorageFactory.create(remoteStorageModuleParam,
          provideConnectApiProvider));
      provideAgentStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideAgentStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideCounterpartStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideCounterpartStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideDepartmentStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideDepartmentStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      // Server storage is shared by the auth session use case and the database-migration check.
      Provider serverStorageProvider = provideServerStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideServerStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      // Receives both current-user storages: the remote one (…Provider2) in third position and the
      // local one (…Provider) in sixth. Swapping them compiles only if the factory accepts raw
      // providers, and then fails at runtime.
      provideGetAuthSessionDataUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory.create(useCaseModuleParam,
          provideDatabaseServiceProvider, provideCurrentUserStorageProvider2, provideAgentStorageProvider,
          provideCounterpartStorageProvider, provideDepartmentStorageProvider,
          provideCurrentUserStorageProvider, serverStorageProvider));
      // Remote support line storage, even though it carries no "2". Its local counterpart is
      // provideSupportLineStorageProvider2 further down.
      provideSupportLineStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideSupportLineStorageFactory.create(remoteStorageModuleParam,
          provideConnectApiProvider));
      provideContactStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideContactStorageFactory.create(remoteStorageModuleParam,
          provideConnectApiProvider));
      provideAgentStorageProvider2 = DoubleCheck.provider(RemoteStorageModule_ProvideAgentStorageFactory.create(remoteStorageModuleParam,
          provideConnectApiProvider));
      // Remote ticket storage. The local one is provideTicketStorageProvider2.
      provideTicketStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideTicketStorageFactory.create(remoteStorageModuleParam,
          provideConnectApiProvider));
      // Local support line storage. The unread counters, provided-lines count and support line
      // list interactor all use this local one.
      provideSupportLineStorageProvider2 = DoubleCheck.provider(LocalStorageModule_ProvideSupportLineStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideClientStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideClientStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideSupportLineMessageStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideSupportLineMessageStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideCommentStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideCommentStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideReadMarkStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideReadMarkStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideVoiceRecordStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideVoiceRecordStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      providePartnerReportStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvidePartnerReportStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      providePartnerNotificationStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvidePartnerNotificationStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideColleagueStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideColleagueStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideBusinessContactStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideBusinessContactStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideConferenceStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideConferenceStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideP2PMessageStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideP2PMessageStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideFileInfoStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideFileInfoStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      provideConferenceMessageStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideConferenceMessageStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      // Separate local alias for the local ticket storage. It is passed as the last argument of
      // the refresh-all-data factory and equals provideTicketStorageProvider2.
      Provider ticketLocalStorageProvider;
      provideTicketStorageProvider2 = ticketLocalStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideTicketStorageFactory.create(localStorageModuleParam,
          provideDatabaseServiceProvider));
      // The refresh-all-data use case takes the web database, four remote storages (support line,
      // contact, agent, ticket) and then the local storages. The positional order must match the
      // factory exactly, and every storage listed must already be assigned above.
      provideRefreshAllDataUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideRefreshAllDataUseCaseFactory.create(useCaseModuleParam,
          provideDatabaseServiceProvider, provideSupportLineStorageProvider, provideContactStorageProvider,
          provideAgentStorageProvider2, provideTicketStorageProvider, provideCurrentUserStorageProvider,
          provideAgentStorageProvider, provideCounterpartStorageProvider, provideDepartmentStorageProvider,
          provideSupportLineStorageProvider2, provideClientStorageProvider,
          provideSupportLineMessageStorageProvider, provideCommentStorageProvider,
          provideReadMarkStorageProvider, provideVoiceRecordStorageProvider,
          providePartnerReportStorageProvider, providePartnerNotificationStorageProvider,
          provideColleagueStorageProvider, provideBusinessContactStorageProvider,
          provideConferenceStorageProvider, provideP2PMessageStorageProvider, provideFileInfoStorageProvider,
          provideConferenceMessageStorageProvider, ticketLocalStorageProvider));
      // Login uses the auth remote storage and the same local current-user storage the logged-in
      // check reads.
      provideLoginUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideLoginUseCaseFactory.create(useCaseModuleParam,
          provideAuthRemoteStorageProvider, provideCurrentUserStorageProvider));
      provideSaveLoginUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSaveLoginUseCaseFactory.create(useCaseModuleParam,
          provideCurrentUserStorageProvider));
      provideIsUserLoggedInUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideIsUserLoggedInUseCaseFactory.create(useCaseModuleParam,
          provideCurrentUserStorageProvider));
      // Reads server storage, which the auth session use case also writes through.
      provideIsDatabaseNeedsMigrationUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory.create(useCaseModuleParam,
          provideServerStorageProvider));
      provideGetUserLoginUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetUserLoginUseCaseFactory.create(useCaseModuleParam,
          provideCurrentUserStorageProvider));
      // The clear-local-data use case touches both API services, the web database and web
      // preferences. It does not receive the core database or core preferences, which are assigned
      // later.
      Provider clearLocalDataProvider = provideClearLocalDataAndStopServicesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideClearLocalDataAndStopServicesUseCaseFactory.create(useCaseModuleParam,
          provideConnectApiProvider, provideCoreApiServiceProvider, provideDatabaseServiceProvider,
          providePreferencesServiceProvider));
      // The new auth interactor aggregates the route/init, session, refresh, login, save-login,
      // logged-in, migration, user-login and clear-local-data use cases. All of them must be
      // assigned before this line.
      provideNewAuthInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNewAuthInteractorFactory.create(interactorModuleParam,
          provideGetRouteAndInitApiClientUseCaseProvider, provideGetAuthSessionDataUseCaseProvider,
          provideRefreshAllDataUseCaseProvider, provideLoginUseCaseProvider, provideSaveLoginUseCaseProvider,
          provideIsUserLoggedInUseCaseProvider, provideIsDatabaseNeedsMigrationUseCaseProvider,
          provideGetUserLoginUseCaseProvider, clearLocalDataProvider));
      // Unread counters read only local storages, including the local support line and local
      // ticket storages.
      provideGetUnreadChatCountersUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory.create(useCaseModuleParam,
          provideCurrentUserStorageProvider, provideClientStorageProvider, provideColleagueStorageProvider,
          provideBusinessContactStorageProvider, provideConferenceStorageProvider,
          provideSupportLineStorageProvider2, provideTicketStorageProvider2));
      provideGetProvidedLinesCountUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory.create(useCaseModuleParam,
          provideSupportLineStorageProvider2));
      // Full current user is kept in a local alias because it is also reused later by the contacts
      // interactor through its field.
      Provider fullCurrentUserProvider = provideGetFullCurrentUserUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory.create(useCaseModuleParam,
          provideCurrentUserStorageProvider, provideAgentStorageProvider, provideCounterpartStorageProvider));
      provideNewMainHostInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNewMainHostInteractorFactory.create(interactorModuleParam,
          provideGetUnreadChatCountersUseCaseProvider, provideGetProvidedLinesCountUseCaseProvider, fullCurrentUserProvider));
      // File repository needs the context, web database, XMPP and connect API. The support line
      // message, partner report, conference message and P2P repositories depend on it.
      Provider fileRepositoryProvider = provideFileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFileRepositoryFactory.create(repositoryModuleParam,
          provideContextProvider, provideDatabaseServiceProvider, provideXmppServiceProvider,
          provideConnectApiProvider));
      provideSupportLineMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLineMessageRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
          fileRepositoryProvider, provideXmppServiceProvider));
      // Client user repository depends on the current-user repository assigned inside the app
      // interactor's arguments above.
      provideClientUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideClientUserRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideCurrentUserRepositoryProvider,
          provideAgentRepositoryProvider, provideXmppServiceProvider, provideConnectApiProvider,
          provideCounterpartsRepositoryProvider, providePreferencesServiceProvider));
      providePartnerNotificationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerNotificationRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider));
      providePartnerReportRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerReportRepositoryFactory.create(repositoryModuleParam,
          provideContextProvider, provideDatabaseServiceProvider, provideFileRepositoryProvider));
      Provider commentRepositoryProvider = provideCommentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCommentRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideAgentRepositoryProvider, provideXmppServiceProvider));
      // Support lines repository has thirteen dependencies, including the support line message,
      // client user, partner notification, partner report and comment repositories. All of these
      // must precede it.
      Provider supportLinesRepositoryProvider = provideSupportLinesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLinesRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideConnectApiProvider, provideCurrentUserRepositoryProvider,
          provideCounterpartsRepositoryProvider, provideAgentRepositoryProvider, provideXmppServiceProvider,
          provideSupportLineMessageRepositoryProvider, provideClientUserRepositoryProvider,
          providePreferencesServiceProvider, provideFileRepositoryProvider,
          providePartnerNotificationRepositoryProvider, providePartnerReportRepositoryProvider, commentRepositoryProvider));
      // Tickets repository depends on the support lines repository, so it is built after it.
      Provider ticketsRepositoryProvider = provideTicketsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketsRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
          provideCounterpartsRepositoryProvider, provideCurrentUserRepositoryProvider, supportLinesRepositoryProvider));
      provideHomeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideHomeInteractorFactory.create(interactorModuleParam,
          provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider,
          provideCurrentUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, ticketsRepositoryProvider,
          provideAgentRepositoryProvider));
      // Support line list interactor uses local storages only: current user, local support line,
      // support line message and counterpart.
      provideSupportLineListInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineListInteractorFactory.create(interactorModuleParam,
          provideCurrentUserStorageProvider, provideSupportLineStorageProvider2,
          provideSupportLineMessageStorageProvider, provideCounterpartStorageProvider));
      // Support lines interactor uses repositories rather than storages, unlike the list
      // interactor above.
      provideSupportLinesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLinesInteractorFactory.create(interactorModuleParam,
          provideSupportLinesRepositoryProvider, provideCurrentUserRepositoryProvider,
          provideClientUserRepositoryProvider, provideSupportLineMessageRepositoryProvider,
          provideCounterpartsRepositoryProvider));
      provideColleagueRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideColleagueRepositoryFactory.create(repositoryModuleParam,
          provideConnectApiProvider, provideDatabaseServiceProvider, provideAgentRepositoryProvider,
          provideCurrentUserRepositoryProvider, provideXmppServiceProvider));
      provideBusinessContactRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideBusinessContactRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideAgentRepositoryProvider,
          provideCounterpartsRepositoryProvider, provideConnectApiProvider, provideXmppServiceProvider,
          provideCurrentUserRepositoryProvider));
      provideConferenceMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferenceMessageRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, provideXmppServiceProvider));
      // Conference subjects storage has no dependencies. DoubleCheck keeps it a single in-memory
      // instance for the conferences repository.
      Provider conferenceSubjectsProvider = provideConferenceSubjectsInMemoryStorageProvider = DoubleCheck.provider(InMemoryStorageModule_ProvideConferenceSubjectsInMemoryStorageFactory.create(inMemoryStorageModuleParam));
      // Conferences repository needs the conference message repository and the in-memory subjects
      // storage, both assigned just above.
      Provider conferencesRepositoryProvider = provideConferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferencesRepositoryFactory.create(repositoryModuleParam,
          provideConnectApiProvider, provideDatabaseServiceProvider, provideCurrentUserRepositoryProvider,
          provideXmppServiceProvider, provideConferenceMessageRepositoryProvider, conferenceSubjectsProvider,
          providePreferencesServiceProvider));
      provideSearchContactsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSearchContactsInteractorFactory.create(interactorModuleParam,
          provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, conferencesRepositoryProvider,
          provideCurrentUserRepositoryProvider));
      // The get-colleagues, last-message and with-last-message use cases only read local storages.
      // Three of them share the same P2P message storage instance.
      getColleaguesUseCaseProvider = DoubleCheck.provider(UseCaseModule_GetColleaguesUseCaseFactory.create(useCaseModuleParam,
          provideColleagueStorageProvider));
      provideGetBusinessContactsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetBusinessContactsUseCaseFactory.create(useCaseModuleParam,
          provideBusinessContactStorageProvider));
      provideGetP2PLastMessagesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetP2PLastMessagesUseCaseFactory.create(useCaseModuleParam,
          provideP2PMessageStorageProvider));
      provideGetConferencesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetConferencesUseCaseFactory.create(useCaseModuleParam,
          provideConferenceStorageProvider));
      provideGetConferencesLastMessagesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetConferencesLastMessagesUseCaseFactory.create(useCaseModuleParam,
          provideConferenceMessageStorageProvider));
      provideGetConferenceUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetConferenceUseCaseFactory.create(useCaseModuleParam,
          provideConferenceStorageProvider));
      provideGetColleagueLastMessageUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetColleagueLastMessageUseCaseFactory.create(useCaseModuleParam,
          provideP2PMessageStorageProvider));
      provideGetBusinessContactLastMessageUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetBusinessContactLastMessageUseCaseFactory.create(useCaseModuleParam,
          provideP2PMessageStorageProvider));
      provideGetConferenceLastMessageUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetConferenceLastMessageUseCaseFactory.create(useCaseModuleParam,
          provideConferenceMessageStorageProvider));
      getColleagueWithLastMessageProvider = DoubleCheck.provider(UseCaseModule_GetColleagueWithLastMessageFactory.create(useCaseModuleParam,
          provideColleagueStorageProvider, provideP2PMessageStorageProvider));
      getBusinessContactWithLastMessageProvider = DoubleCheck.provider(UseCaseModule_GetBusinessContactWithLastMessageFactory.create(useCaseModuleParam,
          provideBusinessContactStorageProvider, provideP2PMessageStorageProvider));
      // Settings chain is built inline from DAO to local storage to use case. The user settings
      // DAO and storage fields are assigned before the outer factory runs.
      provideAreClosedConferencesVisibleUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideAreClosedConferencesVisibleUseCaseFactory.create(useCaseModuleParam,
          provideUserSettingsStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideUserSettingsStorageFactory.create(localStorageModuleParam,
          provideUserSettingsDaoProvider = DoubleCheck.provider(DaoModule_ProvideUserSettingsDaoFactory.create(daoModuleParam))))));
      // Same inline pattern for common settings. The storage assigned here is reused by the
      // save-filter use case on the next statement, so it must remain before it.
      provideGetLastSelectedContactsFilterUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory.create(useCaseModuleParam,
          provideCommonSettingsStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideCommonSettingsStorageFactory.create(localStorageModuleParam,
          provideCommonSettingsDaoProvider = DoubleCheck.provider(DaoModule_ProvideCommonSettingsDaoFactory.create(daoModuleParam))))));
      // Save and get of the last contacts filter go through one common settings storage instance.
      // A saved filter is read back from the same object.
      Provider saveContactsFilterProvider = provideSaveLastSelectedContactsFilterUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory.create(useCaseModuleParam,
          provideCommonSettingsStorageProvider));
      // Contacts interactor takes fifteen use cases in a fixed order. The full current user and
      // closed-conferences use cases were assigned earlier, so this line must stay after them.
      provideContactsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactsInteractorFactory.create(interactorModuleParam,
          getColleaguesUseCaseProvider, provideGetBusinessContactsUseCaseProvider,
          provideGetP2PLastMessagesUseCaseProvider, provideGetConferencesUseCaseProvider,
          provideGetConferencesLastMessagesUseCaseProvider, provideGetConferenceUseCaseProvider,
          provideGetColleagueLastMessageUseCaseProvider, provideGetBusinessContactLastMessageUseCaseProvider,
          provideGetConferenceLastMessageUseCaseProvider, getColleagueWithLastMessageProvider,
          getBusinessContactWithLastMessageProvider, provideGetFullCurrentUserUseCaseProvider,
          provideAreClosedConferencesVisibleUseCaseProvider,
          provideGetLastSelectedContactsFilterUseCaseProvider, saveContactsFilterProvider));
      // Core database is built from the same remote cache as the web database, giving both one
      // cache instance.
      provideCoreDatabaseServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCoreDatabaseServiceFactory.create(serviceModuleParam,
          provideRemoteCacheProvider));
      // Core preferences take only the context. They are independent of the web preferences
      // service.
      Provider corePreferencesProvider = provideCorePreferencesServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCorePreferencesServiceFactory.create(serviceModuleParam,
          provideContextProvider));
      // Profile local storage combines core database and core preferences. Nothing web-side is
      // passed here.
      provideProfileLocalStorageProvider = DoubleCheck.provider(AppLocalStorageModule_ProvideProfileLocalStorageFactory.create(appLocalStorageModuleParam,
          provideCoreDatabaseServiceProvider, corePreferencesProvider));
      Provider profileRemoteStorageProvider = provideProfileRemoteStorageProvider = DoubleCheck.provider(AppRemoteStorageModule_ProvideProfileRemoteStorageFactory.create(appRemoteStorageModuleParam,
          provideCoreApiServiceProvider));
      // The core profile repository is built inline from the profile local and remote storages.
      // The save-allow-search, save-hide-personal-data and change-password use cases below reuse
      // that field, so this line must come first.
      provideEditProfileUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideEditProfileUseCaseFactory.create(appUseCaseModuleParam,
          provideCoreProfileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCoreProfileRepositoryFactory.create(repositoryModuleParam,
          provideProfileLocalStorageProvider, profileRemoteStorageProvider))));
      provideSaveAllowSearchMeUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideSaveAllowSearchMeUseCaseFactory.create(appUseCaseModuleParam,
          provideCoreProfileRepositoryProvider));
      provideSaveHidePersonalDataUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideSaveHidePersonalDataUseCaseFactory.create(appUseCaseModuleParam,
          provideCoreProfileRepositoryProvider));
      provideChangePasswordUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideChangePasswordUseCaseFactory.create(appUseCaseModuleParam,
          provideCoreProfileRepositoryProvider));
      // P2P repository uses the web database, connect API, agent, file and XMPP providers, all
      // assigned earlier.
      provideP2PRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideP2PRepositoryFactory.create(repositoryModuleParam,
          provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
          provideFileRepositoryProvider, provideXmppServiceProvider));
    }
  }
}
