package com.fenteno.web.di.components;
import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository;
import com.fenteno.web.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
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
import com.fenteno.web.domain.interactors.auth.INewAuthInteractor;
import com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor;
import com.fenteno.web.domain.interactors.home.IHomeInteractor;
import com.fenteno.web.domain.interactors.mainhost.NewMainHostInteractor;
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.web.domain.interactors.messageinfo.IMessageInfoInteractor;
import com.fenteno.web.domain.interactors.mutualconferences.IMutualConferencesInteractor;
import com.fenteno.web.domain.interactors.notifications.INotificationsInteractor;
import com.fenteno.web.domain.interactors.profile.IProfileInteractor;
import com.fenteno.web.domain.interactors.pushservice.IPushServiceInteractor;
import com.fenteno.web.domain.interactors.pushservicemanager.IPushServiceManagerInteractor;
import com.fenteno.web.domain.interactors.receivedlinedetails.IReceivedSupportLineDetailsInteractor;
import com.fenteno.web.domain.interactors.searchcontacts.ISearchContactsInteractor;
import com.fenteno.web.domain.interactors.share.IShareInteractor;
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesListInteractor;
import com.fenteno.web.domain.interactors.systemfilesinteractor.ISystemFilesInteractor;
import com.fenteno.web.domain.interactors.tickets.ISupportLineTicketsInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketModelFabricInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketsListInteractor;
import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor;
import com.fenteno.web.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IPartnerNotificationLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IPartnerReportLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IReadMarkLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IVoiceRecordLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount.IGetProvidedLinesCountUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient.IGetRouteAndInitApiClientUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters.IGetUnreadChatCountersUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getuserlogin.IGetUserLoginUseCase;
import com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual.IIsConferenceOpenAndMutualUseCase;
import com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration.IIsDatabaseNeedsMigrationUseCase;
import com.fenteno.web.domain.new_arch.use_cases.isuserloggedin.IIsUserLoggedInUseCase;
import com.fenteno.web.domain.new_arch.use_cases.login.ILoginUseCase;
import com.fenteno.web.domain.new_arch.use_cases.refreshalldata.IRefreshAllDataUseCase;
import com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter.ISaveLastSelectedContactsFilterUseCase;
import com.fenteno.web.domain.new_arch.use_cases.savelogin.ISaveLoginUseCase;
import com.fenteno.web.services.database.IRemoteDatabaseExtended;
import com.fenteno.web.services.database.dao.UserSettingsDao;
import com.fenteno.web.services.sip.ISignalingService;
import com.fenteno.web.services.xmpp.XmppService;

import connect.core.data.local.IProfileLocalStorage;
import connect.core.data.remote.IProfileRemoteStorage;
import connect.core.domain.usecase.ISaveAllowSearchMeUseCase;
import connect.core.domain.usecase.ISaveHidePersonalDataUseCase;

import javax.inject.Provider;

/**
 * Outer holder for the component implementation. It is final and has no state of its own; all
 * bindings live in AppComponentImpl.
 */
public final class DaggerAppComponent {

    /**
     * The component keeps one javax.inject.Provider per binding and hands out instances through
     * it. The class is private and nested, so only code inside DaggerAppComponent can construct
     * it.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * None of these provider fields has an initializer, so each stays null until initialize or
         * initialize2 assigns it. They are not final because they are set in those methods rather
         * than in the declarations.
         */
        private Provider<IGetProvidedLinesCountUseCase> provideGetProvidedLinesCountUseCaseProvider;
        private Provider<IGetRouteAndInitApiClientUseCase> provideGetRouteAndInitApiClientUseCaseProvider;
        private Provider<IGetUnreadChatCountersUseCase> provideGetUnreadChatCountersUseCaseProvider;
        private Provider<IGetUserLoginUseCase> provideGetUserLoginUseCaseProvider;
        private Provider<IHintForMessageInteractor> provideHintForMessageInteractorProvider;
        private Provider<IHintForMessageRepository> provideHintForMessageRepositoryProvider;
        private Provider<IHomeInteractor> provideHomeInteractorProvider;
        private Provider<IIceServerRepository> provideIceServerRepositoryProvider;
        private Provider<IIsConferenceOpenAndMutualUseCase> provideIsConferenceOpenAndMutualUseCaseProvider;
        private Provider<IIsDatabaseNeedsMigrationUseCase> provideIsDatabaseNeedsMigrationUseCaseProvider;
        private Provider<IIsUserLoggedInUseCase> provideIsUserLoggedInUseCaseProvider;
        private Provider<ILocalSettingsRepository> provideLocalSettingsRepositoryProvider;
        private Provider<ILoginUseCase> provideLoginUseCaseProvider;
        private Provider<IMessageFabricInteractor> provideMessageFabricInteractorProvider;
        private Provider<IMessageInfoInteractor> provideMessageInfoInteractorProvider;
        private Provider<IMutualConferencesInteractor> provideMutualConferencesInteractorProvider;
        private Provider<INewAuthInteractor> provideNewAuthInteractorProvider;
        private Provider<NewMainHostInteractor> provideNewMainHostInteractorProvider;
        private Provider<INotificationsInteractor> provideNotificationsInteractorProvider;
        private Provider<IP2PMessageLocalStorage> provideP2PMessageStorageProvider;
        private Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;
        private Provider<IPartnerNotificationRepository> providePartnerNotificationRepositoryProvider;
        private Provider<IPartnerNotificationStatisticRepository> providePartnerNotificationStatisticRepositoryProvider;
        private Provider<IPartnerNotificationLocalStorage> providePartnerNotificationStorageProvider;
        private Provider<IPartnerReportRepository> providePartnerReportRepositoryProvider;
        private Provider<IPartnerReportLocalStorage> providePartnerReportStorageProvider;
        /**
         * This type is written with its full package name rather than imported. Keep it that way,
         * or import it with care, so it cannot be taken for another class of the same simple name.
         */
        private Provider<com.fenteno.web.services.preferences.PreferenceService> providePreferencesServiceProvider;
        private Provider<IProfileInteractor> provideProfileInteractorProvider;
        private Provider<IProfileLocalStorage> provideProfileLocalStorageProvider;
        private Provider<IProfileRemoteStorage> provideProfileRemoteStorageProvider;
        private Provider<IPushServiceInteractor> providePushServiceInteractorProvider;
        private Provider<IPushServiceManagerInteractor> providePushServiceManagerInteractorProvider;
        private Provider<IReadMarkLocalStorage> provideReadMarkStorageProvider;
        private Provider<IReceivedSupportLineDetailsInteractor> provideReceivedSupportLineDetailsInteractorProvider;
        private Provider<IRefreshAllDataUseCase> provideRefreshAllDataUseCaseProvider;
        /**
         * Named as a cache, but it provides IRemoteDatabaseExtended. Keep the type in mind when
         * tracing who uses the remote database.
         */
        private Provider<IRemoteDatabaseExtended> provideRemoteCacheProvider;
        private Provider<ISaveAllowSearchMeUseCase> provideSaveAllowSearchMeUseCaseProvider;
        private Provider<ISaveHidePersonalDataUseCase> provideSaveHidePersonalDataUseCaseProvider;
        private Provider<ISaveLastSelectedContactsFilterUseCase> provideSaveLastSelectedContactsFilterUseCaseProvider;
        private Provider<ISaveLoginUseCase> provideSaveLoginUseCaseProvider;
        private Provider<ISearchContactsInteractor> provideSearchContactsInteractorProvider;
        private Provider<IServerLocalStorage> provideServerStorageProvider;
        /**
         * The field name speaks of session refresh, but the binding it carries is IAuthRepository.
         * Callers of the auth repository read this field.
         */
        private Provider<IAuthRepository> provideSessionRefreshRepositoryProvider;
        private Provider<IShareInteractor> provideShareInteractorProvider;
        /**
         * Named for SIP, but the type is ISignalingService, and that interface is all the rest of
         * the component can see.
         */
        private Provider<ISignalingService> provideSipServiceProvider;
        private Provider<ISupportLineChatInteractor> provideSupportLineChatInteractorProvider;
        private Provider<ISupportLinesListInteractor> provideSupportLineListInteractorProvider;
        private Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;
        private Provider<ISupportLineMessageLocalStorage> provideSupportLineMessageStorageProvider;
        private Provider<ISupportLineRemoteStorage> provideSupportLineStorageProvider;
        /**
         * The "2" suffix tells apart two fields that would otherwise share a name. This one holds
         * the local support line storage, while provideSupportLineStorageProvider holds the remote
         * one. Pick the field by its type, not by the common stem.
         */
        private Provider<ISupportLineLocalStorage> provideSupportLineStorageProvider2;
        private Provider<ISupportLineTicketsInteractor> provideSupportLineTicketsInteractorProvider;
        private Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;
        private Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;
        private Provider<ISystemFilesInteractor> provideSystemFilesInteractorProvider;
        private Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;
        private Provider<ITicketFileRepository> provideTicketFileRepositoryProvider;
        private Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;
        private Provider<ITicketHistoryInteractor> provideTicketHistoryInteractorProvider;
        private Provider<ITicketHistoryRepository> provideTicketHistoryRepositoryProvider;
        private Provider<ITicketModelFabricInteractor> provideTicketModelFabricInteractorProvider;
        private Provider<ITicketRemoteStorage> provideTicketStorageProvider;
        /**
         * Same pairing as the support line storages: this field is the local ticket storage, and
         * provideTicketStorageProvider without the suffix is the remote ticket storage.
         */
        private Provider<ITicketLocalStorage> provideTicketStorageProvider2;
        private Provider<ITicketsFilterInteractor> provideTicketsFilterInteractorProvider;
        private Provider<ITicketsListInteractor> provideTicketsListInteractorProvider;
        private Provider<ITicketsRepository> provideTicketsRepositoryProvider;
        private Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;
        private Provider<ITypingEventProviderInteractor> provideTypingEventProviderInteractorProvider;
        private Provider<UserSettingsDao> provideUserSettingsDaoProvider;
        private Provider<IUserSettingsLocalStorage> provideUserSettingsStorageProvider;
        private Provider<IVoiceRecordRepository> provideVoiceRecordRepositoryProvider;
        private Provider<IVoiceRecordLocalStorage> provideVoiceRecordStorageProvider;
        private Provider<IXmppInteractor> provideXmppInteractorProvider;
        private Provider<XmppService> provideXmppServiceProvider;
        /**
         * A field initializer runs before the constructor body, so this self reference is already
         * set when initialize and initialize2 run. Any provider built there can be handed the
         * component through it.
         */
        private final AppComponentImpl appComponentImpl = this;

        /**
         * The constructor takes thirteen modules and passes the same thirteen to both setup
         * methods in the same order. It does no null checks of its own, so a missing module only
         * fails when a method that uses it dereferences it.
         */
        private AppComponentImpl(ContextModule contextModuleParam, InteractorModule interactorModuleParam,
                RepositoryModule repositoryModuleParam, ServiceModule serviceModuleParam,
                LocalStorageModule localStorageModuleParam, DaoModule daoModuleParam,
                RemoteStorageModule remoteStorageModuleParam, InMemoryStorageModule inMemoryStorageModuleParam,
                UseCaseModule useCaseModuleParam, UtilsModule utilsModuleParam, AppUseCaseModule appUseCaseModuleParam,
                AppLocalStorageModule appLocalStorageModuleParam, AppRemoteStorageModule appRemoteStorageModuleParam) {
            // The two setup calls run in this order, so anything assigned in initialize is already
            // set when initialize2 runs, but not the other way round. Moving a provider between
            // the two methods can therefore leave a dependent field read as null.
            initialize(contextModuleParam, interactorModuleParam, repositoryModuleParam, serviceModuleParam, localStorageModuleParam, daoModuleParam, remoteStorageModuleParam, inMemoryStorageModuleParam, useCaseModuleParam, utilsModuleParam, appUseCaseModuleParam, appLocalStorageModuleParam, appRemoteStorageModuleParam);
            initialize2(contextModuleParam, interactorModuleParam, repositoryModuleParam, serviceModuleParam, localStorageModuleParam, daoModuleParam, remoteStorageModuleParam, inMemoryStorageModuleParam, useCaseModuleParam, utilsModuleParam, appUseCaseModuleParam, appLocalStorageModuleParam, appRemoteStorageModuleParam);
        }
    }
}
