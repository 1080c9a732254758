package com.fenteno.web.di.components;

import android.content.Context;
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
import com.fenteno.web.di._new_modules.UtilsModule;
import com.fenteno.web.di.modules.AppLocalStorageModule;
import com.fenteno.web.di.modules.AppRemoteStorageModule;
import com.fenteno.web.di.modules.AppUseCaseModule;
import com.fenteno.web.di.modules.ContextModule;
import com.fenteno.web.di.modules.InMemoryStorageModule;
import com.fenteno.web.di.modules.InteractorModule;
import com.fenteno.web.di.modules.RepositoryModule;
import com.fenteno.web.di.modules.ServiceModule;
import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage;
import com.fenteno.web.domain.interactors.app.IAppInteractor;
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
import com.fenteno.web.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.web.domain.interactors.deeplink.IDeepLinkInteractor;
import com.fenteno.web.domain.interactors.file.IFileInteractor;
import com.fenteno.web.domain.interactors.files.IFileListInteractor;
import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor;
import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor;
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
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.IGetActiveMutualConferencesUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getagent.IGetAgentUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.IGetAuthSessionDataUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.IGetBirthdayNotificationDaysUseCase;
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
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.IGetConferenceWithLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.IGetCurrentUserIDUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getdepartmentname.IGetDepartmentNameUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.IGetFullAgentUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.IGetFullAgentsUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter.IGetLastSelectedContactsFilterUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getp2plastmessages.IGetP2PLastMessagesUseCase;
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils;
import com.fenteno.web.services.api.ApiService;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.audio.IMediaService;
import com.fenteno.web.services.database.dao.CommonSettingsDao;
import connect.core.data.repository.ProfileRepository;
import connect.core.domain.usecase.IChangePasswordUseCase;
import connect.core.domain.usecase.IEditProfileUseCase;
import connect.local.PreferenceService;
import connect.local.room.DatabaseService;
import dagger.internal.Preconditions;

import javax.inject.Provider;

// Wires the application's dependencies: a builder that collects the modules and a
// component implementation that keeps providers for the repositories, storages,
// use cases and interactors.
public final class DaggerAppComponent {
    /**
     * Each call returns a new, empty builder. The Builder constructor is private, so this is the
     * only way to obtain one.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the module instances for one AppComponent. Only the context and service modules can
     * be supplied from outside, and only the context module is required.
     */
    public static final class Builder {
        private ContextModule contextModule;

        private InteractorModule interactorModule;

        private RepositoryModule repositoryModule;

        private ServiceModule serviceModule;

        private LocalStorageModule localStorageModule;

        private DaoModule daoModule;

        private RemoteStorageModule remoteStorageModule;

        private InMemoryStorageModule inMemoryStorageModule;

        private UseCaseModule useCaseModule;

        private UtilsModule utilsModule;

        private AppUseCaseModule appUseCaseModule;

        private AppLocalStorageModule appLocalStorageModule;

        private AppRemoteStorageModule appRemoteStorageModule;

        private Builder() {
        }

        public Builder contextModule(ContextModule contextModule) {
            // A null argument throws NullPointerException here, at the call. It is not deferred to
            // build(), which is where an unset context module would fail instead.
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        public Builder serviceModule(ServiceModule serviceModule) {
            // A null argument is rejected in the same way. Never calling this method is allowed,
            // and build() then supplies a default ServiceModule.
            this.serviceModule = Preconditions.checkNotNull(serviceModule);
            return this;
        }

        public AppComponent build() {
            // This check runs before any default is created, so a builder without a context module
            // fails with Dagger's IllegalStateException and allocates nothing. ContextModule is
            // the only module with no fallback here. Every other module gets a new instance when
            // it was left unset.
            Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
            // The modules from here on have no setters on this builder. Their branches run on the
            // first build() of a builder, and later builds reuse the instances created then.
            if (interactorModule == null) {
                this.interactorModule = new InteractorModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            // ServiceModule has a setter, so an instance passed by the caller is kept. This
            // default applies only when none was supplied.
            if (serviceModule == null) {
                this.serviceModule = new ServiceModule();
            }
            if (localStorageModule == null) {
                this.localStorageModule = new LocalStorageModule();
            }
            if (daoModule == null) {
                this.daoModule = new DaoModule();
            }
            if (remoteStorageModule == null) {
                this.remoteStorageModule = new RemoteStorageModule();
            }
            if (inMemoryStorageModule == null) {
                this.inMemoryStorageModule = new InMemoryStorageModule();
            }
            if (useCaseModule == null) {
                this.useCaseModule = new UseCaseModule();
            }
            if (utilsModule == null) {
                this.utilsModule = new UtilsModule();
            }
            if (appUseCaseModule == null) {
                this.appUseCaseModule = new AppUseCaseModule();
            }
            if (appLocalStorageModule == null) {
                this.appLocalStorageModule = new AppLocalStorageModule();
            }
            if (appRemoteStorageModule == null) {
                this.appRemoteStorageModule = new AppRemoteStorageModule();
            }
            // Modules stay in this builder's fields after build(). A second build() on the same
            // builder therefore passes the same module instances to the new component. Only a
            // fresh builder() starts with empty fields and gets new defaults.
            return new AppComponentImpl(contextModule, interactorModule, repositoryModule, serviceModule, localStorageModule, daoModule, remoteStorageModule, inMemoryStorageModule, useCaseModule, utilsModule, appUseCaseModule, appLocalStorageModule, appRemoteStorageModule);
        }
    }

    /**
     * The only implementation of AppComponent in this file. It is private, so callers reach it
     * only through the AppComponent returned by Builder.build().
     */
    private static final class AppComponentImpl implements AppComponent {
        private Provider<Context> provideContextProvider;

        private Provider<IClientUserRepository> provideClientUserRepositoryProvider;

        private Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

        private Provider<IConferenceRepository> provideConferencesRepositoryProvider;

        private Provider<IColleagueRepository> provideColleagueRepositoryProvider;

        private Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

        private Provider<IAgentRepository> provideAgentRepositoryProvider;

        private Provider<ICommentRepository> provideCommentRepositoryProvider;

        private Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;

        private Provider<IFileRepository> provideFileRepositoryProvider;

        private Provider<IConversationRecordRepository> provideConversationRepositoryProvider;

        private Provider<IEndpointRepository> provideEndpointRepositoryProvider;

        private Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

        private Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

        /**
         * This type is written out in full because com.fenteno.web.services.api.ApiService is
         * imported under the same simple name. It is a different type from the one held by
         * provideApiProvider.
         */
        private Provider<connect.remote.okhttp_retrofit.ApiService> provideCoreApiServiceProvider;

        private Provider<DatabaseService> provideCoreDatabaseServiceProvider;

        private Provider<ProfileRepository> provideCoreProfileRepositoryProvider;

        private Provider<PreferenceService> provideCorePreferencesServiceProvider;

        /**
         * This is the app's own ApiService from com.fenteno.web.services.api. It is distinct from
         * the core client held by provideCoreApiServiceProvider.
         */
        private Provider<ApiService> provideApiProvider;

        private Provider<IMediaService> provideAudioServiceProvider;

        private Provider<IClientLocalStorage> provideClientStorageProvider;

        private Provider<IBusinessContactLocalStorage> provideBusinessContactStorageProvider;

        private Provider<IColleagueLocalStorage> provideColleagueStorageProvider;

        private Provider<ICounterpartLocalStorage> provideCounterpartStorageProvider;

        private Provider<IAgentLocalStorage> provideAgentStorageProvider;

        private Provider<ICommentLocalStorage> provideCommentStorageProvider;

        private Provider<CommonSettingsDao> provideCommonSettingsDaoProvider;

        private Provider<ICommonSettingsLocalStorage> provideCommonSettingsStorageProvider;

        private Provider<IDepartmentLocalStorage> provideDepartmentStorageProvider;

        private Provider<ICurrentUserLocalStorage> provideCurrentUserStorageProvider;

        private Provider<IConferenceLocalStorage> provideConferenceStorageProvider;

        private Provider<IConferenceMessageLocalStorage> provideConferenceMessageStorageProvider;

        /**
         * This is the same kind of name clash. The imported DatabaseService is the
         * connect.local.room one held by provideCoreDatabaseServiceProvider, so this second
         * database service type needs its full name.
         */
        private Provider<com.fenteno.web.services.database.DatabaseService> provideDatabaseServiceProvider;

        private Provider<IFileInfoLocalStorage> provideFileInfoStorageProvider;

        /**
         * ConnectApiService is a separate type from both ApiService types above.
         */
        private Provider<ConnectApiService> provideConnectApiProvider;

        private Provider<IContactsRemoteStorage> provideContactStorageProvider;

        /**
         * This field differs from provideAgentStorageProvider only by the "2" suffix. That one
         * holds IAgentLocalStorage and this one holds IAgentRemoteStorage, so check the type
         * before swapping either.
         */
        private Provider<IAgentRemoteStorage> provideAgentStorageProvider2;

        /**
         * This is the remote counterpart of provideCurrentUserStorageProvider, which holds
         * ICurrentUserLocalStorage. Only the type and the "2" suffix tell them apart.
         */
        private Provider<ICurrentUserRemoteStorage> provideCurrentUserStorageProvider2;

        private Provider<IAuthRemoteStorage> provideAuthRemoteStorageProvider;

        private Provider<IChangePasswordUseCase> provideChangePasswordUseCaseProvider;

        private Provider<IAreClosedConferencesVisibleUseCase> provideAreClosedConferencesVisibleUseCaseProvider;

        private Provider<IGetCurrentUserIDUseCase> provideGetCurrentUserIDUseCaseProvider;

        private Provider<IGetP2PLastMessagesUseCase> provideGetP2PLastMessagesUseCaseProvider;

        private Provider<IGetBirthdayNotificationDaysUseCase> provideGetBirthdayNotificationDaysUseCaseProvider;

        /**
         * The field is typed as IClearLocalDataUseCase. Its longer name does not change what it
         * holds.
         */
        private Provider<IClearLocalDataUseCase> provideClearLocalDataAndStopServicesUseCaseProvider;

        private Provider<IGetBusinessContactWithLastMessageUseCase> getBusinessContactWithLastMessageProvider;

        private Provider<IGetColleagueWithLastMessageUseCase> getColleagueWithLastMessageProvider;

        private Provider<IGetColleaguesUseCase> getColleaguesUseCaseProvider;

        private Provider<IAppInteractor> provideAppInteractorProvider;

        private Provider<IAudioPlayerInteractor> provideAudioPlayerInteractorProvider;

        private Provider<IAuthInteractor> provideAuthInteractorProvider;

        private Provider<IP2PChatInteractor> provideBaseP2PChatInteractorProvider;

        private Provider<IBusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

        private Provider<IChatWorkerInteractor> provideChatWorkerInteractorProvider;

        private Provider<IClientDetailsInteractor> provideClientDetailsInteractorProvider;

        private Provider<IClientSelectionInteractor> provideClientSelectionInteractorProvider;

        private Provider<IClientTicketsInteractor> provideClientTicketsInteractorProvider;

        private Provider<IClientUserChatInteractor> provideClientUserChatInteractorProvider;

        private Provider<IClientsFilterInteractor> provideClientsFilterInteractorProvider;

        private Provider<IColleagueChatInteractor> provideColleagueChatInteractorProvider;

        private Provider<IColleagueModelFabricInteractor> provideColleagueModelFabricInteractorProvider;

        private Provider<IConferenceChatInteractor> provideConferenceChatInteractorProvider;

        private Provider<IConferenceDetailsInteractor> provideConferenceDetailsInteractorProvider;

        private Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;

        private Provider<IConferenceMemberDetailsInteractor> provideConferenceMemberDetailsInteractorProvider;

        private Provider<IConferenceSettingsDetailsInteractor> provideConferenceSettingsDetailsInteractorProvider;

        private Provider<ConferenceSubjectsInMemoryStorage> provideConferenceSubjectsInMemoryStorageProvider;

        private Provider<IContactDetailsInteractor> provideContactDetailsInteractorProvider;

        private Provider<IContactsInteractor> provideContactsInteractorProvider;

        private Provider<IDeepLinkInteractor> provideDeepLinkInteractorProvider;

        private Provider<IEditProfileUseCase> provideEditProfileUseCaseProvider;

        private Provider<IExceptionUtils> provideExceptionUtilsProvider;

        private Provider<IFileInteractor> provideFileInteractorProvider;

        private Provider<IFileListInteractor> provideFilesInteractorProvider;

        private Provider<IGetActiveMutualConferencesUseCase> provideGetActiveMutualConferencesUseCaseProvider;

        private Provider<IGetAgentUseCase> provideGetAgentUseCaseProvider;

        private Provider<IGetAuthSessionDataUseCase> provideGetAuthSessionDataUseCaseProvider;

        private Provider<IGetBusinessContactLastMessageUseCase> provideGetBusinessContactLastMessageUseCaseProvider;

        private Provider<IGetBusinessContactsUseCase> provideGetBusinessContactsUseCaseProvider;

        private Provider<IGetColleagueLastMessageUseCase> provideGetColleagueLastMessageUseCaseProvider;

        private Provider<IGetConferenceLastMessageUseCase> provideGetConferenceLastMessageUseCaseProvider;

        private Provider<IGetConferenceUseCase> provideGetConferenceUseCaseProvider;

        private Provider<IGetConferenceWithLastMessageUseCase> provideGetConferenceWithLastMessageUseCaseProvider;

        private Provider<IGetConferencesLastMessagesUseCase> provideGetConferencesLastMessagesUseCaseProvider;

        private Provider<IGetConferencesUseCase> provideGetConferencesUseCaseProvider;

        private Provider<IGetDepartmentNameUseCase> provideGetDepartmentNameUseCaseProvider;

        private Provider<IGetFullAgentUseCase> provideGetFullAgentUseCaseProvider;

        private Provider<IGetFullAgentsUseCase> provideGetFullAgentsUseCaseProvider;

        private Provider<IGetFullCurrentUserUseCase> provideGetFullCurrentUserUseCaseProvider;

        private Provider<IGetLastSelectedContactsFilterUseCase> provideGetLastSelectedContactsFilterUseCaseProvider;
    }
}
