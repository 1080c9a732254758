package com.fenteno.web.di.components;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.app.IAppInteractor;
import com.fenteno.web.domain.interactors.auth.IAuthInteractor;
import com.fenteno.web.domain.interactors.auth.INewAuthInteractor;
import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor;
import com.fenteno.web.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor;
import com.fenteno.web.domain.interactors.home.IHomeInteractor;
import com.fenteno.web.domain.interactors.mainhost.NewMainHostInteractor;
import com.fenteno.web.domain.interactors.pushservice.IPushServiceInteractor;
import com.fenteno.web.domain.interactors.searchcontacts.ISearchContactsInteractor;
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesListInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.web.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.downloadfile.DownloadFileService;
import com.fenteno.web.services.downloadfile.DownloadFileService_DownloadFileWork_MembersInjector;
import com.fenteno.web.services.downloadfile.UploadFileService;
import com.fenteno.web.services.downloadfile.UploadFileService_UploadFileWork_MembersInjector;
import com.fenteno.web.services.notifications.PushService;
import com.fenteno.web.services.notifications.PushService_MembersInjector;
import com.fenteno.web.services.sip.ISignalingService;
import com.fenteno.web.ui.app.AppPresenter;
import com.fenteno.web.ui.app.AppPresenter_MembersInjector;
import com.fenteno.web.ui.auth.presenters.AuthPresenter;
import com.fenteno.web.ui.auth.presenters.AuthPresenter_MembersInjector;
import com.fenteno.web.ui.call.services.CallController;
import com.fenteno.web.ui.call.services.CallController_MembersInjector;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceCreationPresenter;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceCreationPresenter_MembersInjector;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceMemberSelectionPresenter;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceMemberSelectionPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsContainerPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsContainerPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsSearchPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsContainerPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsContainerPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsSearchPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.home.presenters.HomePresenter;
import com.fenteno.web.ui.mainhost.childs.home.presenters.HomePresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLineSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLineSearchPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.presenters.MainHostPresenter;
import com.fenteno.web.ui.mainhost.presenters.MainHostPresenter_MembersInjector;
import com.fenteno.web.ui.profile.presenters.ProfileMainPresenter;
import com.fenteno.web.ui.profile.presenters.ProfileMainPresenter_MembersInjector;
import com.fenteno.web.ui.profile.presenters.ProfilePasswordChangePresenter;
import com.fenteno.web.ui.profile.presenters.ProfilePasswordChangePresenter_MembersInjector;
import com.fenteno.web.utils.xmpp.XmppController;
import com.fenteno.web.utils.xmpp.XmppController_MembersInjector;
import connect.core.domain.usecase.IChangePasswordUseCase;
import connect.core.domain.usecase.IEditProfileUseCase;
import connect.core.domain.usecase.ISaveAllowSearchMeUseCase;
import connect.core.domain.usecase.ISaveHidePersonalDataUseCase;

import javax.inject.Provider;

/**
 * Holds the application dependency graph. The implementing class is private, so code outside this
 * file can only work with it through the AppComponent interface.
 */
public final class DaggerAppComponent {

    /**
     * Sets the injected fields of presenters, controllers, services and background work objects
     * through their MembersInjector helpers, and also hands out two dependencies directly through
     * the AppComponent getters.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * No resolved value is cached in this class. Every inject method and getter asks its
         * provider again on each call, so whether callers share one object or get a fresh one is
         * decided by the provider, not here.
         */
        private Provider<IAgentRepository> provideAgentRepositoryProvider;
        private Provider<IAppInteractor> provideAppInteractorProvider;
        private Provider<IAuthInteractor> provideAuthInteractorProvider;
        private Provider<IChangePasswordUseCase> provideChangePasswordUseCaseProvider;
        private Provider<ICommonSettingsLocalStorage> provideCommonSettingsStorageProvider;
        private Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;
        private Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;
        private Provider<IConferenceRepository> provideConferencesRepositoryProvider;
        private Provider<ConnectApiService> provideConnectApiProvider;
        private Provider<IContactsInteractor> provideContactsInteractorProvider;
        private Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;
        private Provider<IEditProfileUseCase> provideEditProfileUseCaseProvider;
        private Provider<IFileRepository> provideFileRepositoryProvider;
        private Provider<IHintForMessageInteractor> provideHintForMessageInteractorProvider;
        private Provider<IHomeInteractor> provideHomeInteractorProvider;
        private Provider<INewAuthInteractor> provideNewAuthInteractorProvider;
        private Provider<NewMainHostInteractor> provideNewMainHostInteractorProvider;
        private Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;
        private Provider<IPushServiceInteractor> providePushServiceInteractorProvider;
        private Provider<ISaveAllowSearchMeUseCase> provideSaveAllowSearchMeUseCaseProvider;
        private Provider<ISaveHidePersonalDataUseCase> provideSaveHidePersonalDataUseCaseProvider;
        private Provider<ISearchContactsInteractor> provideSearchContactsInteractorProvider;
        private Provider<ISignalingService> provideSipServiceProvider;
        private Provider<ISupportLinesListInteractor> provideSupportLineListInteractorProvider;
        private Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;
        private Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;
        private Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;
        private Provider<ITicketHistoryInteractor> provideTicketHistoryInteractorProvider;
        private Provider<IVoiceRecordRepository> provideVoiceRecordRepositoryProvider;
        private Provider<IXmppInteractor> provideXmppInteractorProvider;

        /**
         * Each inject method fills the fields of an instance that already exists and returns that
         * same reference. The fields are set only after construction, so the target's constructor
         * must not rely on any of them.
         */
        private AppPresenter injectAppPresenter(AppPresenter instance) {
            AppPresenter_MembersInjector.injectInteractor(instance, this.provideAppInteractorProvider.get());
            return instance;
        }

        /**
         * The auth presenter is bound to INewAuthInteractor. XmppController gets the separate
         * IAuthInteractor binding, so changing one leaves the other as it is.
         */
        private AuthPresenter injectAuthPresenter(AuthPresenter instance) {
            AuthPresenter_MembersInjector.injectAuthInteractor(instance, this.provideNewAuthInteractorProvider.get());
            return instance;
        }

        private MainHostPresenter injectMainHostPresenter(MainHostPresenter instance) {
            MainHostPresenter_MembersInjector.injectInteractor(instance, this.provideNewMainHostInteractorProvider.get());
            return instance;
        }

        private HomePresenter injectHomePresenter(HomePresenter instance) {
            HomePresenter_MembersInjector.injectInteractor(instance, this.provideHomeInteractorProvider.get());
            return instance;
        }

        /**
         * This uses ISupportLinesListInteractor, which has its own provider. It is not the
         * ISupportLinesInteractor that the search and client presenters below receive, despite the
         * similar names.
         */
        private SupportLinesListPresenter injectSupportLinesListPresenter(SupportLinesListPresenter instance) {
            SupportLinesListPresenter_MembersInjector.injectSupportLinesListInteractor(instance, this.provideSupportLineListInteractorProvider.get());
            return instance;
        }

        /**
         * The support line search presenter and both client presenters read from the same support
         * lines interactor provider. Whether they end up sharing one interactor object depends on
         * how that provider is scoped.
         */
        private SupportLineSearchPresenter injectSupportLineSearchPresenter(SupportLineSearchPresenter instance) {
            SupportLineSearchPresenter_MembersInjector.injectInteractor(instance, this.provideSupportLinesInteractorProvider.get());
            return instance;
        }

        private ClientsContainerPresenter injectClientsContainerPresenter(ClientsContainerPresenter instance) {
            ClientsContainerPresenter_MembersInjector.injectInteractor(instance, this.provideSupportLinesInteractorProvider.get());
            return instance;
        }

        private ClientsSearchPresenter injectClientsSearchPresenter(ClientsSearchPresenter instance) {
            ClientsSearchPresenter_MembersInjector.injectInteractor(instance, this.provideSupportLinesInteractorProvider.get());
            return instance;
        }

        /**
         * The contacts search screen gets its own ISearchContactsInteractor rather than the
         * IContactsInteractor used by the list and container presenters.
         */
        private ContactsSearchPresenter injectContactsSearchPresenter(ContactsSearchPresenter instance) {
            ContactsSearchPresenter_MembersInjector.injectInteractor(instance, this.provideSearchContactsInteractorProvider.get());
            return instance;
        }

        /**
         * The contacts list and container presenters both take their interactor from the same
         * contacts provider. As with the support line presenters, sharing depends on that
         * provider's scope.
         */
        private ContactsListPresenter injectContactsListPresenter(ContactsListPresenter instance) {
            ContactsListPresenter_MembersInjector.injectContactsInteractor(instance, this.provideContactsInteractorProvider.get());
            return instance;
        }

        private ContactsContainerPresenter injectContactsContainerPresenter(ContactsContainerPresenter instance) {
            ContactsContainerPresenter_MembersInjector.injectContactsInteractor(instance, this.provideContactsInteractorProvider.get());
            return instance;
        }

        /**
         * Each profile setting is injected as its own use case. All three fields are set before
         * the presenter is returned, and none of them is available inside its constructor.
         */
        private ProfileMainPresenter injectProfileMainPresenter(ProfileMainPresenter instance) {
            ProfileMainPresenter_MembersInjector.injectEditProfileUseCase(instance, this.provideEditProfileUseCaseProvider.get());
            ProfileMainPresenter_MembersInjector.injectSaveAllowSearchMeUseCase(instance, this.provideSaveAllowSearchMeUseCaseProvider.get());
            ProfileMainPresenter_MembersInjector.injectSaveHidePersonalDataUseCase(instance, this.provideSaveHidePersonalDataUseCaseProvider.get());
            return instance;
        }

        /**
         * The password screen receives only the change-password use case and none of the profile
         * use cases above.
         */
        private ProfilePasswordChangePresenter injectProfilePasswordChangePresenter(ProfilePasswordChangePresenter instance) {
            ProfilePasswordChangePresenter_MembersInjector.injectChangePasswordUseCase(instance, this.provideChangePasswordUseCaseProvider.get());
            return instance;
        }

        /**
         * XmppController needs four collaborators. The signaling service comes from the SIP
         * provider, and the auth interactor here is the older IAuthInteractor binding. Every field
         * is set before the instance is returned.
         */
        private XmppController injectXmppController(XmppController instance) {
            XmppController_MembersInjector.injectXmppInteractor(instance, this.provideXmppInteractorProvider.get());
            XmppController_MembersInjector.injectAuthInteractor(instance, this.provideAuthInteractorProvider.get());
            XmppController_MembersInjector.injectHintForMessageInteractor(instance, this.provideHintForMessageInteractorProvider.get());
            XmppController_MembersInjector.injectSignalingService(instance, this.provideSipServiceProvider.get());
            return instance;
        }

        private ConferenceMemberSelectionPresenter injectConferenceMemberSelectionPresenter(ConferenceMemberSelectionPresenter instance) {
            ConferenceMemberSelectionPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceManagementInteractorProvider.get());
            return instance;
        }

        private ConferenceCreationPresenter injectConferenceCreationPresenter(ConferenceCreationPresenter instance) {
            ConferenceCreationPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceManagementInteractorProvider.get());
            return instance;
        }

        /**
         * The push service's interactor is assigned only by this call. It stays unavailable until
         * whoever owns the service runs injection on it.
         */
        private PushService injectPushService(PushService instance) {
            PushService_MembersInjector.injectInteractor(instance, this.providePushServiceInteractorProvider.get());
            return instance;
        }

        /**
         * CallController receives only the current user repository from this graph.
         */
        private CallController injectCallController(CallController instance) {
            CallController_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            return instance;
        }

        /**
         * Download work gets the API, the file repository and one repository for each message
         * kind: p2p, support line and conference. A download can therefore update whichever
         * conversation type the file belongs to.
         */
        private DownloadFileService.DownloadFileWork injectDownloadFileWork(DownloadFileService.DownloadFileWork instance) {
            DownloadFileService_DownloadFileWork_MembersInjector.injectApi(instance, this.provideConnectApiProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectFileRepository(instance, this.provideFileRepositoryProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectP2pMessagesRepository(instance, this.provideP2PRepositoryProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, this.provideSupportLineMessageRepositoryProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, this.provideConferenceMessageRepositoryProvider.get());
            return instance;
        }

        /**
         * Image, audio and binary upload work are all filled through the same UploadFileWork
         * injector with the same ten bindings. A field added to that shared injector has to be
         * added to all three methods, or one of the upload types will be left without it.
         */
        private UploadFileService.UploadImageWork injectUploadImageWork(UploadFileService.UploadImageWork instance) {
            // Uploads need more than downloads do: conference, current user, support line, agent
            // and voice record repositories, on top of the API, file and message repositories.
            UploadFileService_UploadFileWork_MembersInjector.injectApi(instance, this.provideConnectApiProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectFileRepository(instance, this.provideFileRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectP2pMessagesRepository(instance, this.provideP2PRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, this.provideSupportLineMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, this.provideConferenceMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceRepository(instance, this.provideConferencesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineRepository(instance, this.provideSupportLinesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectAgentRepository(instance, this.provideAgentRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectVoiceRecordRepository(instance, this.provideVoiceRecordRepositoryProvider.get());
            return instance;
        }

        /**
         * This is the same binding list as image upload. Only the concrete work type differs.
         */
        private UploadFileService.UploadAudioWork injectUploadAudioWork(UploadFileService.UploadAudioWork instance) {
            UploadFileService_UploadFileWork_MembersInjector.injectApi(instance, this.provideConnectApiProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectFileRepository(instance, this.provideFileRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectP2pMessagesRepository(instance, this.provideP2PRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, this.provideSupportLineMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, this.provideConferenceMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceRepository(instance, this.provideConferencesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineRepository(instance, this.provideSupportLinesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectAgentRepository(instance, this.provideAgentRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectVoiceRecordRepository(instance, this.provideVoiceRecordRepositoryProvider.get());
            return instance;
        }

        /**
         * This is the same binding list as image and audio upload. Only the concrete work type
         * differs.
         */
        private UploadFileService.UploadBinaryWork injectUploadBinaryWork(UploadFileService.UploadBinaryWork instance) {
            UploadFileService_UploadFileWork_MembersInjector.injectApi(instance, this.provideConnectApiProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectFileRepository(instance, this.provideFileRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectP2pMessagesRepository(instance, this.provideP2PRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, this.provideSupportLineMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, this.provideConferenceMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceRepository(instance, this.provideConferencesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineRepository(instance, this.provideSupportLinesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectAgentRepository(instance, this.provideAgentRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectVoiceRecordRepository(instance, this.provideVoiceRecordRepositoryProvider.get());
            return instance;
        }

        /**
         * Exposed directly so callers outside field injection can reach the shared settings
         * storage. Each call asks the provider again, so repeated calls return whatever the
         * provider's scope yields.
         */
        @Override
        public ICommonSettingsLocalStorage getCommonSettingsLocalStorage() {
            return this.provideCommonSettingsStorageProvider.get();
        }

        /**
         * Like the settings getter, this asks the ticket history provider on every call instead of
         * keeping a field. It is the only access path shown for this interactor.
         */
        @Override
        public ITicketHistoryInteractor getTicketHistoryInteractor() {
            return this.provideTicketHistoryInteractorProvider.get();
        }
    }
}
