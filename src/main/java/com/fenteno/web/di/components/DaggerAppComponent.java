/*
 * Builds the application's object graph and uses it to fill the injected fields of presenters,
 * calls, workers and receivers. Builder takes a required ContextModule and an optional
 * ServiceModule, creates default instances of the other modules, and passes all thirteen to
 * AppComponentImpl. The AppComponentImpl constructor runs initialize and then initialize2.
 * Together they wrap each module factory in DoubleCheck and store it in a Provider field, and
 * later factories receive the Provider fields assigned before them. The inject methods and getters
 * read those fields, so no object is built until the first get() on a provider.
 */
package com.fenteno.web.di.components;

import android.content.Context;
import com.fenteno.web.audioplayer.AudioPlayerController;
import com.fenteno.web.audioplayer.AudioPlayerController_MembersInjector;
import com.fenteno.web.broadcastreceivers.ChatNotificationDeleteReceiver;
import com.fenteno.web.broadcastreceivers.ChatNotificationDeleteReceiver_MembersInjector;
import com.fenteno.web.broadcastreceivers.ChatQuickActionsReceiver;
import com.fenteno.web.broadcastreceivers.ChatQuickActionsReceiver_MembersInjector;
import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.auth.IAuthRepository;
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
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository;
import com.fenteno.web.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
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
import com.fenteno.web.data.sip.Call;
import com.fenteno.web.data.sip.Call_MembersInjector;
import com.fenteno.web.data.sip.ClientUserCall;
import com.fenteno.web.data.sip.ClientUserCall_MembersInjector;
import com.fenteno.web.data.sip.ConferenceCall;
import com.fenteno.web.data.sip.ConferenceCall_MembersInjector;
import com.fenteno.web.data.sip.EchoCall;
import com.fenteno.web.data.sip.P2PCall;
import com.fenteno.web.data.sip.P2PCall_MembersInjector;
import com.fenteno.web.data.sip.ReceivedSupportLineCall;
import com.fenteno.web.data.sip.ReceivedSupportLineCall_MembersInjector;
import com.fenteno.web.data.sip.SupportLineCall_MembersInjector;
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
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetAgentUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetBusinessContactLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetBusinessContactsUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetColleagueLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferenceLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferenceUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferencesLastMessagesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetConferencesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetDepartmentNameUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetFullAgentUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetFullAgentsUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetP2PLastMessagesUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideGetUserLoginUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideIsUserLoggedInUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideLoginUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideRefreshAllDataUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory;
import com.fenteno.web.di._new_modules.UseCaseModule_ProvideSaveLoginUseCaseFactory;
import com.fenteno.web.di._new_modules.UtilsModule;
import com.fenteno.web.di._new_modules.UtilsModule_ProvideExceptionUtilsFactory;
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
import com.fenteno.web.di.modules.InteractorModule_ProvideContactsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideDeepLinkInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideFileInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideFilesInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideHintForMessageInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideHomeInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideMessageFabricInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideMessageInfoInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideMutualConferencesInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideNewAuthInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideNewMainHostInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideNotificationsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideProfileInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvidePushServiceInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvidePushServiceManagerInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSearchContactsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideShareInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLineChatInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLineListInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLineTicketsInteractorFactory;
import com.fenteno.web.di.modules.InteractorModule_ProvideSupportLinesInteractorFactory;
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
import com.fenteno.web.di.modules.RepositoryModule_ProvideAgentRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideBusinessContactRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideClientUserRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideColleagueRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCommentRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideConferenceMessageRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideConferencesRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideConversationRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCoreProfileRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCounterpartsRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideCurrentUserRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideDepartmentRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideEndpointRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideFileRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideHintForMessageRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideIceServerRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideLocalSettingsRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideP2PRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvidePartnerNotificationRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvidePartnerReportRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideSessionRefreshRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideSupportLineMessageRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideSupportLinesRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideTicketFileRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideTicketHistoryRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideTicketsRepositoryFactory;
import com.fenteno.web.di.modules.RepositoryModule_ProvideVoiceRecordRepositoryFactory;
import com.fenteno.web.di.modules.ServiceModule;
import com.fenteno.web.di.modules.ServiceModule_ProvideApiFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideAudioServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideConnectApiFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideCoreApiServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideCoreDatabaseServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideCorePreferencesServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideDatabaseServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvidePreferencesServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideRemoteCacheFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideSipServiceFactory;
import com.fenteno.web.di.modules.ServiceModule_ProvideXmppServiceFactory;
import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage;
import com.fenteno.web.domain.interactors.app.IAppInteractor;
import com.fenteno.web.domain.interactors.audioplayer.IAudioPlayerInteractor;
import com.fenteno.web.domain.interactors.auth.IAuthInteractor;
import com.fenteno.web.domain.interactors.auth.INewAuthInteractor;
import com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.web.domain.interactors.chat.IP2PChatInteractor;
import com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor;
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
import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor;
import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor;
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
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage;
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
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils;
import com.fenteno.web.services.api.ApiService;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.audio.IMediaService;
import com.fenteno.web.services.database.IRemoteDatabaseExtended;
import com.fenteno.web.services.database.dao.CommonSettingsDao;
import com.fenteno.web.services.database.dao.UserSettingsDao;
import com.fenteno.web.services.downloadfile.DownloadFileService;
import com.fenteno.web.services.downloadfile.DownloadFileService_DownloadFileWork_MembersInjector;
import com.fenteno.web.services.downloadfile.UploadFileService;
import com.fenteno.web.services.downloadfile.UploadFileService_UploadFileWork_MembersInjector;
import com.fenteno.web.services.downloadfile.UploadFileService_UploadTicketFileWork_MembersInjector;
import com.fenteno.web.services.notifications.NotificationMessageModelFabric;
import com.fenteno.web.services.notifications.NotificationMessageModelFabric_MembersInjector;
import com.fenteno.web.services.notifications.PushService;
import com.fenteno.web.services.notifications.PushService_MembersInjector;
import com.fenteno.web.services.sip.ISignalingService;
import com.fenteno.web.services.xmpp.XmppService;
import com.fenteno.web.ui.app.AppPresenter;
import com.fenteno.web.ui.app.AppPresenter_MembersInjector;
import com.fenteno.web.ui.auth.presenters.AuthPresenter;
import com.fenteno.web.ui.auth.presenters.AuthPresenter_MembersInjector;
import com.fenteno.web.ui.call.services.CallController;
import com.fenteno.web.ui.call.services.CallController_MembersInjector;
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog;
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog_MembersInjector;
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric;
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric_MembersInjector;
import com.fenteno.web.ui.clientsfilter.presenters.ClientsFilterPresenter;
import com.fenteno.web.ui.clientsfilter.presenters.ClientsFilterPresenter_MembersInjector;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceCreationPresenter;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceCreationPresenter_MembersInjector;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceMemberSelectionPresenter;
import com.fenteno.web.ui.conferencemanagement.presenters.ConferenceMemberSelectionPresenter_MembersInjector;
import com.fenteno.web.ui.deeplink.presenters.DeepLinkPresenter;
import com.fenteno.web.ui.deeplink.presenters.DeepLinkPresenter_MembersInjector;
import com.fenteno.web.ui.details.presenters.ClientDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ClientDetailsPresenter_MembersInjector;
import com.fenteno.web.ui.details.presenters.ConferenceDetailsMemberPresenter;
import com.fenteno.web.ui.details.presenters.ConferenceDetailsMemberPresenter_MembersInjector;
import com.fenteno.web.ui.details.presenters.ConferenceDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ConferenceDetailsPresenter_MembersInjector;
import com.fenteno.web.ui.details.presenters.ConferenceSettingsDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ConferenceSettingsDetailsPresenter_MembersInjector;
import com.fenteno.web.ui.details.presenters.ContactDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ContactDetailsPresenter_MembersInjector;
import com.fenteno.web.ui.details.presenters.ReceivedSupportLineDetailsPresenter;
import com.fenteno.web.ui.details.presenters.ReceivedSupportLineDetailsPresenter_MembersInjector;
import com.fenteno.web.ui.files.presenters.BaseFilesPresenter_MembersInjector;
import com.fenteno.web.ui.files.presenters.ClientFilesPresenter;
import com.fenteno.web.ui.files.presenters.ConferenceFilesPresenter;
import com.fenteno.web.ui.files.presenters.P2PFilesPresenter;
import com.fenteno.web.ui.files.presenters.ReceivedLineFilesPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsContainerPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsContainerPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsSearchPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.contacts.fabrics.ContactModelsFabric;
import com.fenteno.web.ui.mainhost.childs.contacts.fabrics.ContactModelsFabric_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsContainerPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsContainerPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsListPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.contacts.presenters.ContactsSearchPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModelFabric;
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModelFabric_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.home.presenters.HomePresenter;
import com.fenteno.web.ui.mainhost.childs.home.presenters.HomePresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLineSearchPresenter;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLineSearchPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter;
import com.fenteno.web.ui.mainhost.childs.supportlines.presenters.SupportLinesListPresenter_MembersInjector;
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric;
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric_MembersInjector;
import com.fenteno.web.ui.mainhost.presenters.MainHostPresenter;
import com.fenteno.web.ui.mainhost.presenters.MainHostPresenter_MembersInjector;
import com.fenteno.web.ui.messageinfo.models.MessageInfoModelFabric;
import com.fenteno.web.ui.messageinfo.models.MessageInfoModelFabric_MembersInjector;
import com.fenteno.web.ui.messageinfo.presenters.MessageInfoPresenter;
import com.fenteno.web.ui.messageinfo.presenters.MessageInfoPresenter_MembersInjector;
import com.fenteno.web.ui.mutualconference.presenters.MutualConferencesPresenter;
import com.fenteno.web.ui.mutualconference.presenters.MutualConferencesPresenter_MembersInjector;
import com.fenteno.web.ui.profile.presenters.ProfileMainPresenter;
import com.fenteno.web.ui.profile.presenters.ProfileMainPresenter_MembersInjector;
import com.fenteno.web.ui.profile.presenters.ProfilePasswordChangePresenter;
import com.fenteno.web.ui.profile.presenters.ProfilePasswordChangePresenter_MembersInjector;
import com.fenteno.web.ui.share.presenters.SharePresenter;
import com.fenteno.web.ui.share.presenters.SharePresenter_MembersInjector;
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter;
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric;
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric_MembersInjector;
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter;
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.filters.presenters.TicketsFilterPresenter;
import com.fenteno.web.ui.tickets.filters.presenters.TicketsFilterPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.history.presenters.TicketHistoryPresenter;
import com.fenteno.web.ui.tickets.list.presenters.TicketsContainerPresenter;
import com.fenteno.web.ui.tickets.list.presenters.TicketsContainerPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.list.presenters.TicketsListPresenter;
import com.fenteno.web.ui.tickets.list.presenters.TicketsListPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.management.presenters.ClientSelectionPresenter;
import com.fenteno.web.ui.tickets.management.presenters.ClientSelectionPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.management.presenters.TicketDataPresenter;
import com.fenteno.web.ui.tickets.management.presenters.TicketDataPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.supportline.presenters.SupportLineTicketsPresenter;
import com.fenteno.web.ui.tickets.supportline.presenters.SupportLineTicketsPresenter_MembersInjector;
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteBotOptionsListPresenter;
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteBotOptionsListPresenter_MembersInjector;
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteFullListPresenter;
import com.fenteno.web.ui.treatmentreroute.presenters.TreatmentRerouteFullListPresenter_MembersInjector;
import com.fenteno.web.utils.xmpp.XmppController;
import com.fenteno.web.utils.xmpp.XmppController_MembersInjector;
import com.fenteno.web.workmanagers.chat.ChatWorker;
import com.fenteno.web.workmanagers.chat.ChatWorker_MembersInjector;
import connect.core.data.local.IProfileLocalStorage;
import connect.core.data.remote.IProfileRemoteStorage;
import connect.core.data.repository.ProfileRepository;
import connect.core.domain.usecase.IChangePasswordUseCase;
import connect.core.domain.usecase.IEditProfileUseCase;
import connect.core.domain.usecase.ISaveAllowSearchMeUseCase;
import connect.core.domain.usecase.ISaveHidePersonalDataUseCase;
import connect.local.PreferenceService;
import connect.local.room.DatabaseService;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

// Wires the application's dependencies: a builder that collects the modules and a
// component implementation that keeps providers for the repositories, storages,
// use cases and interactors.
/**
 * Outer holder for the component implementation. It is final and has no state of its own; all
 * bindings live in AppComponentImpl.
 *
 * Holds the object graph for the application. Every binding built here is wrapped in a DoubleCheck
 * provider, so each one is created at most once per component instance.
 *
 * Holds the object graph for the application. All wiring happens in the nested implementation,
 * where each binding is stored as a Provider rather than as an instance.
 *
 * Unchecked and raw-type warnings are silenced for the whole class, so a Provider field whose type
 * argument is wrong gives no warning here. A mismatch would show up only as a ClassCastException
 * where a getter's result is used.
 *
 * Holds the application dependency graph. The implementing class is private, so code outside this
 * file can only work with it through the AppComponent interface.
 *
 * Holds the application-wide injection wiring. Its only shown content is the nested
 * AppComponentImpl, which fills the injected fields of call objects and presenters.
 *
 * This is the container for the AppComponent implementation. All member wiring for the types
 * listed in the imports goes through the nested class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent {
    // Returns a new Builder on each call. The Builder constructor is private, so this is the only
    // way to obtain one, and no state carries over from an earlier builder.
    public static Builder builder() {
        return new Builder();
    }

    // Collects the thirteen modules AppComponentImpl needs. Only contextModule and serviceModule
    // have setters, so build() always fills the other eleven fields with default-constructed
    // modules. Both setters return this, so calls can be chained before build().
    public static final class Builder {
        /**
         * Required. build() fails while this is still null, because nothing in the builder can
         * create a ContextModule. Its factory feeds provideContextProvider, which the remote
         * cache, both preference services, the web database service and the file and partner
         * report repositories take.
         */
        private ContextModule contextModule;

        /**
         * Has no setter, so build() always assigns a default InteractorModule. Every interactor
         * factory in both initialize methods receives that one instance.
         */
        private InteractorModule interactorModule;

        /**
         * Default-constructed in build(). Every repository factory comes from this module,
         * including the core profile repository and the session refresh repository.
         */
        private RepositoryModule repositoryModule;

        /**
         * Optional. It is set through serviceModule(...), and build() constructs one otherwise.
         * Whichever module ends up here supplies both API clients, both database services, both
         * preference services, the remote cache and the XMPP, SIP and audio services.
         */
        private ServiceModule serviceModule;

        /**
         * Default-constructed. It is the source of every local storage except the profile one,
         * which comes from AppLocalStorageModule.
         */
        private LocalStorageModule localStorageModule;

        /**
         * Default-constructed. It supplies the user settings DAO and the common settings DAO,
         * which back the two settings storages instead of the web database service.
         */
        private DaoModule daoModule;

        /**
         * Default-constructed. Each remote storage it produces is built only from
         * provideConnectApiProvider.
         */
        private RemoteStorageModule remoteStorageModule;

        /**
         * Default-constructed. It supplies the conference subjects storage, and the only factory
         * here that reads that storage is the conferences repository.
         */
        private InMemoryStorageModule inMemoryStorageModule;

        /**
         * Default-constructed. It is the module passed to every use-case factory, in both
         * initialize and initialize2.
         */
        private UseCaseModule useCaseModule;

        /**
         * Default-constructed. It supplies only the exception utilities, which the three agent use
         * cases receive.
         */
        private UtilsModule utilsModule;

        /**
         * Default-constructed. It is the source of the four profile use cases, all of which are
         * built on the core profile repository.
         */
        private AppUseCaseModule appUseCaseModule;

        /**
         * Default-constructed. It builds the profile local storage from the core database service
         * and the core preference service, not from the web ones.
         */
        private AppLocalStorageModule appLocalStorageModule;

        /**
         * Default-constructed. It builds the profile remote storage from the core API service.
         */
        private AppRemoteStorageModule appRemoteStorageModule;

        /**
         * Private, so a Builder can only be obtained through DaggerAppComponent.builder().
         */
        private Builder() {
        }

        /**
         * Stores the module after a null check. Preconditions.checkNotNull throws
         * NullPointerException for null, so this setter never lets a null reach build(). Calling
         * it again replaces the module stored earlier.
         */
        public Builder contextModule(ContextModule contextModule) {
            this.contextModule = Preconditions.checkNotNull(contextModule);
            return this;
        }

        /**
         * Applies the same null check as contextModule(...). If this setter is never called,
         * build() creates a default ServiceModule. A module that has been set cannot be cleared.
         */
        public Builder serviceModule(ServiceModule serviceModule) {
            this.serviceModule = Preconditions.checkNotNull(serviceModule);
            return this;
        }

        /**
         * Validates the required module, fills in defaults and constructs the component. The
         * defaults are written back into the builder fields, so a second build() call reuses the
         * same module objects. It still returns a new AppComponentImpl with new DoubleCheck
         * providers, and therefore a separate set of singleton instances.
         */
        public AppComponent build() {
            // Throws IllegalStateException naming ContextModule if contextModule(...) was never
            // called. The check runs before any default is created, so a failed build leaves every
            // other builder field as it was.
            Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
            // Each null check below only fills in a missing module. A module that is already
            // present, such as one passed to serviceModule(...), is kept.
            if (interactorModule == null) {
                this.interactorModule = new InteractorModule();
            }
            if (repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            // Of the defaults, this is the only one a caller can skip, because serviceModule is
            // the only optional module with a setter.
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
            // The arguments must follow the AppComponentImpl constructor's parameter order. Every
            // parameter type is distinct, so a swapped pair does not compile.
            return new AppComponentImpl(contextModule, interactorModule, repositoryModule, serviceModule, localStorageModule, daoModule, remoteStorageModule, inMemoryStorageModule, useCaseModule, utilsModule, appUseCaseModule, appLocalStorageModule, appRemoteStorageModule);
        }
    }

    /**
     * The only implementation of AppComponent in this file. It is private, so callers reach it
     * only through the AppComponent returned by Builder.build().
     *
     * The component keeps one javax.inject.Provider per binding and hands out instances through
     * it. The class is private and nested, so only code inside DaggerAppComponent can construct
     * it.
     *
     * Keeps one Provider field per binding. Factories receive these Provider objects as arguments,
     * not the fields themselves, so a later change to a field does not reach a factory that was
     * already created.
     *
     * Each field holds one binding. Consumers and other factories read these fields rather than
     * calling the module methods directly, so a binding is created in exactly one place. Fields
     * are assigned during initialization and are not reassigned afterwards.
     *
     * Sets the injected fields of presenters, controllers, services and background work objects
     * through their MembersInjector helpers, and also hands out two dependencies directly through
     * the AppComponent getters.
     *
     * Every inject method reads from the provider fields below, so each field must be assigned
     * before any inject method runs. Calling get() on an unassigned field throws
     * NullPointerException. Several consumers share one provider field. For example, two
     * ClientsListPresenter classes both read provideSupportLinesInteractorProvider, and the tickets
     * filter and container presenters both read provideTicketsFilterInteractorProvider. A change to
     * one of these bindings therefore reaches every consumer listed with it.
     *
     * This class implements AppComponent by holding one Provider per bound interface. Each private
     * injectX helper copies the matching provider values into the target's fields through that
     * type's MembersInjector.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * Memoized Context from ContextModule. getContext() returns this same instance, and it is
         * the one passed to every factory that takes a Context.
         */
        private Provider<Context> provideContextProvider;

        /**
         * Built in initialize from the web database service, the current user, agent and
         * counterparts repositories, the XMPP service, the connect API and the web preference
         * service. Besides many interactors, ClientUserCall and ChatQuickActionsReceiver receive
         * it directly.
         */
        private Provider<IClientUserRepository> provideClientUserRepositoryProvider;

        /**
         * Built in initialize from the web database service, the agent and counterparts
         * repositories, the connect API, the XMPP service and the current user repository. P2P
         * calls and the chat quick actions receiver receive it directly.
         */
        private Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

        /**
         * The only binding that receives the conference subjects in-memory storage. Its factory
         * also takes the conference message repository, so initialize assigns that field first.
         * Conference calls, all four upload works and the chat quick actions receiver read this
         * provider directly.
         */
        private Provider<IConferenceRepository> provideConferencesRepositoryProvider;

        /**
         * Assigned in initialize after the current user repository, which it needs. Its other
         * inputs are the connect API, the web database service, the agent repository and the XMPP
         * service.
         */
        private Provider<IColleagueRepository> provideColleagueRepositoryProvider;

        /**
         * Built before the agent repository, because the agent factory takes it. It needs only the
         * connect API and the web database service.
         */
        private Provider<ICounterpartRepository> provideCounterpartsRepositoryProvider;

        /**
         * Depends on the web database service, the connect API, and the counterparts and
         * department repositories, all assigned just before it in initialize. Most repositories
         * and interactors read it, and every Call injection sets it through Call_MembersInjector.
         */
        private Provider<IAgentRepository> provideAgentRepositoryProvider;

        /**
         * Built from the web database service, the agent repository and the XMPP service. The
         * support lines repository and the XMPP, message info and message fabric interactors
         * receive it.
         */
        private Provider<ICommentRepository> provideCommentRepositoryProvider;

        /**
         * Needs only the web database service. In initialize it is also held in the local
         * departmentRepositoryProvider, and that local is the object the agent repository factory
         * receives.
         */
        private Provider<IDepartmentRepository> provideDepartmentRepositoryProvider;

        /**
         * Built from Context, the web database service, the XMPP service and the connect API. It
         * must exist before the message repositories and the partner report repository, which take
         * it as an argument.
         */
        private Provider<IFileRepository> provideFileRepositoryProvider;

        /**
         * Set in initialize2 from the web database service alone. The XMPP interactor and the
         * message fabric interactor receive it.
         */
        private Provider<IConversationRecordRepository> provideConversationRepositoryProvider;

        /**
         * Needs only the web database service. The current user repository, the auth interactor,
         * the chat quick actions receiver and every Call injection read it.
         */
        private Provider<IEndpointRepository> provideEndpointRepositoryProvider;

        /**
         * Assigned inside the argument list of the app interactor factory in initialize, so it is
         * set before that factory is created. Its own factory takes the connect API, the web
         * database service, the agent repository, the XMPP service, the endpoint repository and
         * the web preference service. Most later repositories and interactors read it, as do
         * CallController, every Call and every upload work.
         */
        private Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

        /**
         * Built from the web database service, the connect API, the agent and file repositories
         * and the XMPP service. The conferences repository takes it, so initialize assigns this
         * field before that repository.
         */
        private Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

        /**
         * This type is written out in full because com.fenteno.web.services.api.ApiService is
         * imported under the same simple name. It is a different type from the one held by
         * provideApiProvider.
         *
         * Core API service, a different type from the web ApiService above. The fully qualified name
         * separates the two same-named classes.
         */
        private Provider<connect.remote.okhttp_retrofit.ApiService> provideCoreApiServiceProvider;

        /**
         * Built only from the shared remote cache provider, and unlike the web database service it
         * takes no Context. The profile local storage factory is its only reader.
         */
        private Provider<DatabaseService> provideCoreDatabaseServiceProvider;

        /**
         * Assigned inline while the edit profile use case factory is created, from the profile
         * local and remote storages. The save-allow-search-me, save-hide-personal-data and
         * change-password factories read the field afterwards, so that inline assignment must come
         * before them.
         */
        private Provider<ProfileRepository> provideCoreProfileRepositoryProvider;

        /**
         * Core preference service built from Context. It feeds only the profile local storage and
         * is a separate provider from the web preference service.
         */
        private Provider<PreferenceService> provideCorePreferencesServiceProvider;

        /**
         * This is the app's own ApiService from com.fenteno.web.services.api. It is distinct from
         * the core client held by provideCoreApiServiceProvider.
         *
         * Web-side ApiService. It is not the core connect.remote.okhttp_retrofit.ApiService held in
         * provideCoreApiServiceProvider.
         */
        private Provider<ApiService> provideApiProvider;

        /**
         * Audio service from ServiceModule, with no dependencies. Each Call injection passes it to
         * injectMediaService, so all calls injected by one component share one media service.
         */
        private Provider<IMediaService> provideAudioServiceProvider;

        /**
         * Local client storage over the web database service. The refresh-all-data and
         * unread-chat-counters use cases read it.
         */
        private Provider<IClientLocalStorage> provideClientStorageProvider;

        /**
         * Local business contact storage over the web database service. The refresh-all-data,
         * unread-counters, get-business-contacts and get-business-contact-with-last-message use
         * cases read it.
         */
        private Provider<IBusinessContactLocalStorage> provideBusinessContactStorageProvider;

        /**
         * Local colleague storage over the web database service. The refresh-all-data,
         * unread-counters, get-colleagues and get-colleague-with-last-message use cases read it.
         */
        private Provider<IColleagueLocalStorage> provideColleagueStorageProvider;

        /**
         * Local counterpart storage over the web database service. The support line list
         * interactor reads it, as do the auth session, full current user, refresh and agent use
         * cases.
         */
        private Provider<ICounterpartLocalStorage> provideCounterpartStorageProvider;

        /**
         * Local agent storage over the web database service. The agent use cases take it together
         * with the remote agent storage held in provideAgentStorageProvider2.
         */
        private Provider<IAgentLocalStorage> provideAgentStorageProvider;

        /**
         * Local comment storage. Its only reader in this class is the refresh-all-data use case.
         */
        private Provider<ICommentLocalStorage> provideCommentStorageProvider;

        /**
         * DAO from DaoModule, created with no arguments. Its only consumer is the common settings
         * storage.
         */
        private Provider<CommonSettingsDao> provideCommonSettingsDaoProvider;

        /**
         * Built from the common settings DAO, not from the web database service. The get and save
         * last-selected-contacts-filter use cases work through it, and
         * getCommonSettingsLocalStorage returns it directly, so all three share one instance.
         */
        private Provider<ICommonSettingsLocalStorage> provideCommonSettingsStorageProvider;

        /**
         * Local department storage over the web database service. The auth session,
         * refresh-all-data, agent, full agent and department name use cases read it.
         */
        private Provider<IDepartmentLocalStorage> provideDepartmentStorageProvider;

        /**
         * Local current-user storage built from the web preference service, not from the database.
         * The login, save-login, is-logged-in, get-user-login and get-current-user-ID use cases
         * read it, along with several others and the support line list interactor.
         */
        private Provider<ICurrentUserLocalStorage> provideCurrentUserStorageProvider;

        /**
         * Local conference storage over the web database service. The conference use cases and the
         * unread counters read it.
         */
        private Provider<IConferenceLocalStorage> provideConferenceStorageProvider;

        /**
         * Local conference message storage. Refresh-all-data, the conference last-message use
         * cases and get-conference-with-last-message read it.
         */
        private Provider<IConferenceMessageLocalStorage> provideConferenceMessageStorageProvider;

        /**
         * This is the same kind of name clash. The imported DatabaseService is the
         * connect.local.room one held by provideCoreDatabaseServiceProvider, so this second
         * database service type needs its full name.
         *
         * Web database service. Most local storages and repositories in this graph are built on it,
         * not on the core database service.
         */
        private Provider<com.fenteno.web.services.database.DatabaseService> provideDatabaseServiceProvider;

        /**
         * Local file info storage. Its only reader in this class is refresh-all-data.
         */
        private Provider<IFileInfoLocalStorage> provideFileInfoStorageProvider;

        /**
         * ConnectApiService is a separate type from both ApiService types above.
         *
         * None of these providers is assigned in this class body, so each starts as null. Every
         * inject method below calls get() on one or more of them, and one still unassigned throws
         * NullPointerException on the first injection that reads it.
         */
        private Provider<ConnectApiService> provideConnectApiProvider;

        /**
         * Remote contacts storage built from the connect API. Only refresh-all-data receives it.
         */
        private Provider<IContactsRemoteStorage> provideContactStorageProvider;

        /**
         * This field differs from provideAgentStorageProvider only by the "2" suffix. That one
         * holds IAgentLocalStorage and this one holds IAgentRemoteStorage, so check the type
         * before swapping either.
         *
         * Remote agent storage, built from the connect API. It is the "2" of the agent pair, unlike
         * the support line pair, where "2" is the local one.
         *
         * The "2" suffix separates two same-named provide methods from different modules. The
         * field type tells them apart: this one is the remote agent storage, and
         * provideAgentStorageProvider is the local one. Check the type before swapping them.
         */
        private Provider<IAgentRemoteStorage> provideAgentStorageProvider2;

        /**
         * This is the remote counterpart of provideCurrentUserStorageProvider, which holds
         * ICurrentUserLocalStorage. Only the type and the "2" suffix tell them apart.
         *
         * Remote current-user storage, built from the connect API.
         */
        private Provider<ICurrentUserRemoteStorage> provideCurrentUserStorageProvider2;

        /**
         * Remote auth storage built from the connect API. The login use case and the
         * get-route-and-init-API-client use case receive it.
         */
        private Provider<IAuthRemoteStorage> provideAuthRemoteStorageProvider;

        /**
         * Change password use case built on the core profile repository.
         * ProfilePasswordChangePresenter is its only consumer.
         */
        private Provider<IChangePasswordUseCase> provideChangePasswordUseCaseProvider;

        /**
         * Assigned in initialize in one nested expression together with the user settings DAO and
         * storage. Only the contacts interactor receives it.
         */
        private Provider<IAreClosedConferencesVisibleUseCase> provideAreClosedConferencesVisibleUseCaseProvider;

        /**
         * Built in initialize2 from the local current-user storage. Only the mutual conferences
         * interactor receives it.
         */
        private Provider<IGetCurrentUserIDUseCase> provideGetCurrentUserIDUseCaseProvider;

        /**
         * Reads the local P2P message storage. It is one of the fifteen use cases passed to the
         * contacts interactor.
         */
        private Provider<IGetP2PLastMessagesUseCase> provideGetP2PLastMessagesUseCaseProvider;

        /**
         * Reads the user settings storage that initialize assigned earlier. The colleague model
         * fabric interactor receives it.
         */
        private Provider<IGetBirthdayNotificationDaysUseCase> provideGetBirthdayNotificationDaysUseCaseProvider;

        /**
         * Built from both API clients, the web database service and the web preference service.
         * Only the new auth interactor receives it, through the local clearLocalDataProvider.
         */
        private Provider<IClearLocalDataUseCase> provideClearLocalDataAndStopServicesUseCaseProvider;

        /**
         * Reads both the local business contact storage and the local P2P message storage.
         */
        private Provider<IGetBusinessContactWithLastMessageUseCase> getBusinessContactWithLastMessageProvider;

        /**
         * Reads both the local colleague storage and the local P2P message storage.
         */
        private Provider<IGetColleagueWithLastMessageUseCase> getColleagueWithLastMessageProvider;

        /**
         * Reads only the local colleague storage. It is the first argument passed to the contacts
         * interactor.
         */
        private Provider<IGetColleaguesUseCase> getColleaguesUseCaseProvider;

        /**
         * Built from the current user repository alone. AppPresenter is its only consumer.
         */
        private Provider<IAppInteractor> provideAppInteractorProvider;

        /**
         * Built from six repositories: business contact, colleague, conferences, support lines,
         * client user and tickets. AudioPlayerController is its only consumer.
         */
        private Provider<IAudioPlayerInteractor> provideAudioPlayerInteractorProvider;

        /**
         * Set in initialize2 from the session refresh (auth) repository and eleven other
         * repositories. XmppController receives it, while AuthPresenter receives the new auth
         * interactor.
         */
        private Provider<IAuthInteractor> provideAuthInteractorProvider;

        private Provider<IP2PChatInteractor> provideBaseP2PChatInteractorProvider;

        /**
         * Returned by getBusinessContactChatInteractor. Its eight providers end with the local
         * settings, voice record and partner notification statistic repositories, the same tail
         * the other chat interactors take.
         */
        private Provider<IBusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

        /**
         * Fed by nine repositories, including the session refresh repository. ChatWorker is its
         * only consumer.
         */
        private Provider<IChatWorkerInteractor> provideChatWorkerInteractorProvider;

        /**
         * Built from the agent, counterparts, client user and current user repositories. Only
         * ClientDetailsPresenter receives it.
         */
        private Provider<IClientDetailsInteractor> provideClientDetailsInteractorProvider;

        /**
         * Takes the same three repositories as the tickets list interactor, but in a different
         * order. Only ClientSelectionPresenter receives it.
         */
        private Provider<IClientSelectionInteractor> provideClientSelectionInteractorProvider;

        /**
         * Built from the tickets, agent and current user repositories. Only ClientTicketsPresenter
         * receives it.
         */
        private Provider<IClientTicketsInteractor> provideClientTicketsInteractorProvider;

        /**
         * Takes ten providers, more than any other chat interactor here, because it adds the
         * support lines, support line message and tickets repositories to the shared chat tail.
         * getClientUserChatInteractor returns it.
         */
        private Provider<IClientUserChatInteractor> provideClientUserChatInteractorProvider;

        /**
         * Fed only by the client user repository. ClientsFilterPresenter receives it.
         */
        private Provider<IClientsFilterInteractor> provideClientsFilterInteractorProvider;

        /**
         * Returned by getColleagueChatInteractor. It is built like the business contact chat
         * interactor, but with the colleague repository as its first input.
         */
        private Provider<IColleagueChatInteractor> provideColleagueChatInteractorProvider;

        /**
         * Built from five use cases: full agents, full agent, full current user, department name
         * and birthday notification days. ContactModelsFabric receives it.
         */
        private Provider<IColleagueModelFabricInteractor> provideColleagueModelFabricInteractorProvider;

        /**
         * Returned by getConferenceChatInteractor. It depends on the conferences and conference
         * message repositories plus the shared chat tail.
         */
        private Provider<IConferenceChatInteractor> provideConferenceChatInteractorProvider;

        /**
         * Built from the conferences, conference message, current user and agent repositories.
         * ConferenceDetailsPresenter is its only consumer.
         */
        private Provider<IConferenceDetailsInteractor> provideConferenceDetailsInteractorProvider;

        /**
         * Shared by ConferenceMemberSelectionPresenter and ConferenceCreationPresenter, so both
         * get the same instance within one component. Its factory takes seven repositories.
         */
        private Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;

        /**
         * Built from six repositories, including colleague and business contact.
         * ConferenceDetailsMemberPresenter receives it.
         */
        private Provider<IConferenceMemberDetailsInteractor> provideConferenceMemberDetailsInteractorProvider;

        /**
         * Built from the conferences, conference message and current user repositories.
         * ConferenceSettingsDetailsPresenter receives it.
         */
        private Provider<IConferenceSettingsDetailsInteractor> provideConferenceSettingsDetailsInteractorProvider;

        /**
         * In-memory storage with no dependencies. Its only consumer is the conferences repository,
         * so each component keeps exactly one instance.
         */
        private Provider<ConferenceSubjectsInMemoryStorage> provideConferenceSubjectsInMemoryStorageProvider;

        /**
         * Built from the agent, business contact, colleague and current user repositories.
         * ContactDetailsPresenter receives it.
         */
        private Provider<IContactDetailsInteractor> provideContactDetailsInteractorProvider;

        /**
         * Shared by ContactsListPresenter and ContactsContainerPresenter. Its factory takes
         * fifteen use cases and no repository at all.
         */
        private Provider<IContactsInteractor> provideContactsInteractorProvider;

        /**
         * Built from the session refresh, support lines and conferences repositories.
         * DeepLinkPresenter receives it.
         */
        private Provider<IDeepLinkInteractor> provideDeepLinkInteractorProvider;

        /**
         * Edit profile use case built on the core profile repository. ProfileMainPresenter
         * receives it, together with two other profile use cases.
         */
        private Provider<IEditProfileUseCase> provideEditProfileUseCaseProvider;

        /**
         * Exception utilities from UtilsModule. initialize2 assigns this field before the agent,
         * full agents and full agent use cases, which take it.
         */
        private Provider<IExceptionUtils> provideExceptionUtilsProvider;

        /**
         * Built from the file repository only. getFileInteractor returns it.
         */
        private Provider<IFileInteractor> provideFileInteractorProvider;

        /**
         * Shared by the P2P, conference, client and received line files presenters, which all set
         * it through BaseFilesPresenter_MembersInjector.
         */
        private Provider<IFileListInteractor> provideFilesInteractorProvider;

        /**
         * Reads the local conference and current-user storages. The mutual conferences interactor
         * receives it.
         */
        private Provider<IGetActiveMutualConferencesUseCase> provideGetActiveMutualConferencesUseCaseProvider;

        /**
         * Takes the web database service, both agent storages, the department and counterpart
         * storages and the exception utilities. The mutual conferences interactor receives it.
         */
        private Provider<IGetAgentUseCase> provideGetAgentUseCaseProvider;

        /**
         * Its seven inputs are the web database service, the remote current-user storage, the
         * local agent, counterpart, department and current-user storages, and the server storage.
         * The new auth interactor receives it.
         */
        private Provider<IGetAuthSessionDataUseCase> provideGetAuthSessionDataUseCaseProvider;

        private Provider<IGetBusinessContactLastMessageUseCase> provideGetBusinessContactLastMessageUseCaseProvider;

        private Provider<IGetBusinessContactsUseCase> provideGetBusinessContactsUseCaseProvider;

        private Provider<IGetColleagueLastMessageUseCase> provideGetColleagueLastMessageUseCaseProvider;

        private Provider<IGetConferenceLastMessageUseCase> provideGetConferenceLastMessageUseCaseProvider;

        /**
         * Reads the local conference storage. It is one of the contacts interactor's fifteen use
         * cases.
         */
        private Provider<IGetConferenceUseCase> provideGetConferenceUseCaseProvider;

        private Provider<IGetConferenceWithLastMessageUseCase> provideGetConferenceWithLastMessageUseCaseProvider;

        private Provider<IGetConferencesLastMessagesUseCase> provideGetConferencesLastMessagesUseCaseProvider;

        /**
         * Reads the local conference storage, like the single-conference use case, and is also
         * passed to the contacts interactor.
         */
        private Provider<IGetConferencesUseCase> provideGetConferencesUseCaseProvider;

        private Provider<IGetDepartmentNameUseCase> provideGetDepartmentNameUseCaseProvider;

        /**
         * Takes the same six inputs as the full agents use case, in a different order. The local
         * agent storage comes before the remote one here, and each factory fixes its own parameter
         * order.
         */
        private Provider<IGetFullAgentUseCase> provideGetFullAgentUseCaseProvider;

        /**
         * Receives the remote agent storage before the local one. Only the colleague model fabric
         * interactor receives this use case.
         */
        private Provider<IGetFullAgentsUseCase> provideGetFullAgentsUseCaseProvider;

        /**
         * Built from the local current-user, agent and counterpart storages. The new main host
         * interactor, the contacts interactor and the colleague model fabric interactor all
         * receive this one instance.
         */
        private Provider<IGetFullCurrentUserUseCase> provideGetFullCurrentUserUseCaseProvider;

        /**
         * Built in the same nested expression that creates the common settings DAO and storage.
         * Only the contacts interactor receives it.
         */
        private Provider<IGetLastSelectedContactsFilterUseCase> provideGetLastSelectedContactsFilterUseCaseProvider;

        /**
         * Reads only the local support line storage. The new main host interactor receives it.
         */
        private Provider<IGetProvidedLinesCountUseCase> provideGetProvidedLinesCountUseCaseProvider;

        /**
         * Takes both API clients, the remote auth storage and the local current-user storage. The
         * new auth interactor receives it.
         */
        private Provider<IGetRouteAndInitApiClientUseCase> provideGetRouteAndInitApiClientUseCaseProvider;

        /**
         * Reads seven local storages: current user, client, colleague, business contact,
         * conference, support line and ticket. The new main host interactor receives it.
         */
        private Provider<IGetUnreadChatCountersUseCase> provideGetUnreadChatCountersUseCaseProvider;

        /**
         * Reads the local current-user storage. The new auth interactor receives it.
         */
        private Provider<IGetUserLoginUseCase> provideGetUserLoginUseCaseProvider;

        /**
         * One instance is shared by XmppController, HintsForMessageDialog and
         * getHintForMessageInteractor. It is built from the hint repository and the client user,
         * support lines and support line message repositories.
         */
        private Provider<IHintForMessageInteractor> provideHintForMessageInteractorProvider;

        /**
         * Built from the connect API and the web database service. The hint interactor and the
         * message fabric interactor receive it.
         */
        private Provider<IHintForMessageRepository> provideHintForMessageRepositoryProvider;

        /**
         * Built from six repositories: support lines, client user, current user, support line
         * message, tickets and agent. HomePresenter is its only consumer.
         */
        private Provider<IHomeInteractor> provideHomeInteractorProvider;

        /**
         * Reads only the web database service. Every Call injection sets it.
         */
        private Provider<IIceServerRepository> provideIceServerRepositoryProvider;

        /**
         * Reads the local conference storage. The mutual conferences interactor receives it.
         */
        private Provider<IIsConferenceOpenAndMutualUseCase> provideIsConferenceOpenAndMutualUseCaseProvider;

        /**
         * Reads only the server storage. The new auth interactor receives it.
         */
        private Provider<IIsDatabaseNeedsMigrationUseCase> provideIsDatabaseNeedsMigrationUseCaseProvider;

        /**
         * Reads the local current-user storage. The new auth interactor receives it.
         */
        private Provider<IIsUserLoggedInUseCase> provideIsUserLoggedInUseCaseProvider;

        /**
         * Built in initialize2 from the web database service and the web preference service,
         * before the chat interactors that take it. ChatNotificationDeleteReceiver also receives
         * it directly.
         */
        private Provider<ILocalSettingsRepository> provideLocalSettingsRepositoryProvider;

        /**
         * Built from the remote auth storage and the local current-user storage. The new auth
         * interactor receives it.
         */
        private Provider<ILoginUseCase> provideLoginUseCaseProvider;

        /**
         * Takes seventeen providers, mixing repositories, two last-message use cases and the local
         * support line message storage. Five fabrics share it: message info, last message, home
         * last message, chat message and notification message.
         */
        private Provider<IMessageFabricInteractor> provideMessageFabricInteractorProvider;

        /**
         * Built from seven repositories, including comment and ticket history.
         * MessageInfoPresenter receives it.
         */
        private Provider<IMessageInfoInteractor> provideMessageInfoInteractorProvider;

        /**
         * Built from six use cases, all assigned before it in initialize2 or earlier.
         * MutualConferencesPresenter receives it.
         */
        private Provider<IMutualConferencesInteractor> provideMutualConferencesInteractorProvider;

        /**
         * Built from nine use cases covering route lookup, session data, refresh, login and data
         * clearing. AuthPresenter is its only consumer.
         */
        private Provider<INewAuthInteractor> provideNewAuthInteractorProvider;

        /**
         * Built from the unread counters, provided lines count and full current user use cases.
         * MainHostPresenter receives it.
         */
        private Provider<NewMainHostInteractor> provideNewMainHostInteractorProvider;

        /**
         * Built from the current user, P2P, conference message, support line message and local
         * settings repositories and the web preference service. getNotificationsInteractor returns
         * it.
         */
        private Provider<INotificationsInteractor> provideNotificationsInteractorProvider;

        /**
         * Local P2P message storage. It is read by refresh-all-data and by five use cases: the
         * P2P, colleague and business contact last-message use cases and the two with-last-message
         * use cases.
         */
        private Provider<IP2PMessageLocalStorage> provideP2PMessageStorageProvider;

        /**
         * The last assignment in initialize. initialize2 reads it for the XMPP interactor and many
         * others, so it must be assigned before initialize2 runs.
         */
        private Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

        /**
         * Built from the web database service alone. The support lines repository, the XMPP
         * interactor and the message fabric interactor receive it.
         */
        private Provider<IPartnerNotificationRepository> providePartnerNotificationRepositoryProvider;

        /**
         * Built from the connect API and the web database service in initialize2. Every chat
         * interactor and the ticket history interactor receive it.
         */
        private Provider<IPartnerNotificationStatisticRepository> providePartnerNotificationStatisticRepositoryProvider;

        /**
         * Local partner notification storage. Only refresh-all-data reads it.
         */
        private Provider<IPartnerNotificationLocalStorage> providePartnerNotificationStorageProvider;

        /**
         * Built from Context, the web database service and the file repository. The support lines
         * repository, the XMPP interactor and the message fabric interactor receive it.
         */
        private Provider<IPartnerReportRepository> providePartnerReportRepositoryProvider;

        /**
         * Local partner report storage. Only refresh-all-data reads it.
         */
        private Provider<IPartnerReportLocalStorage> providePartnerReportStorageProvider;

        /**
         * Web preference service from Context. It backs the local current-user storage and is
         * taken by the current user, client user, conferences, session refresh and local settings
         * repositories.
         */
        private Provider<com.fenteno.web.services.preferences.PreferenceService> providePreferencesServiceProvider;

        /**
         * Built from the current user, agent, counterparts and session refresh repositories.
         * getProfileInteractor returns it.
         */
        private Provider<IProfileInteractor> provideProfileInteractorProvider;

        /**
         * Built from the core database service and the core preference service. Only the core
         * profile repository takes it.
         */
        private Provider<IProfileLocalStorage> provideProfileLocalStorageProvider;

        /**
         * Built from the core API service. Only the core profile repository takes it.
         */
        private Provider<IProfileRemoteStorage> provideProfileRemoteStorageProvider;

        /**
         * Built from thirteen repositories, including session refresh and ticket history.
         * PushService receives it.
         */
        private Provider<IPushServiceInteractor> providePushServiceInteractorProvider;

        /**
         * Fed only by the current user repository. getPushServiceManagerInteractor returns it.
         */
        private Provider<IPushServiceManagerInteractor> providePushServiceManagerInteractorProvider;

        /**
         * Local read mark storage. Only refresh-all-data reads it.
         */
        private Provider<IReadMarkLocalStorage> provideReadMarkStorageProvider;

        /**
         * Built from the support lines, tickets, current user, counterparts and agent
         * repositories. ReceivedSupportLineDetailsPresenter receives it.
         */
        private Provider<IReceivedSupportLineDetailsInteractor> provideReceivedSupportLineDetailsInteractorProvider;

        /**
         * Takes twenty-four providers: the web database service, four remote storages and nineteen
         * local storages. The new auth interactor receives it.
         */
        private Provider<IRefreshAllDataUseCase> provideRefreshAllDataUseCaseProvider;

        /**
         * Built from Context. Both the web database service and the core database service take it,
         * so the two share one remote cache instance per component.
         */
        private Provider<IRemoteDatabaseExtended> provideRemoteCacheProvider;

        /**
         * Built on the core profile repository. ProfileMainPresenter receives it.
         */
        private Provider<ISaveAllowSearchMeUseCase> provideSaveAllowSearchMeUseCaseProvider;

        /**
         * Built on the core profile repository. ProfileMainPresenter receives it.
         */
        private Provider<ISaveHidePersonalDataUseCase> provideSaveHidePersonalDataUseCaseProvider;

        /**
         * Writes through the common settings storage that its get counterpart reads. Only the
         * contacts interactor receives it.
         */
        private Provider<ISaveLastSelectedContactsFilterUseCase> provideSaveLastSelectedContactsFilterUseCaseProvider;

        /**
         * Reads the local current-user storage. The new auth interactor receives it.
         */
        private Provider<ISaveLoginUseCase> provideSaveLoginUseCaseProvider;

        /**
         * Built from the colleague, business contact, conferences and current user repositories.
         * ContactsSearchPresenter receives it.
         */
        private Provider<ISearchContactsInteractor> provideSearchContactsInteractorProvider;

        /**
         * Local server storage over the web database service. The auth session data use case and
         * the database migration check use case read it.
         */
        private Provider<IServerLocalStorage> provideServerStorageProvider;

        /**
         * The field name speaks of session refresh, but the binding it carries is IAuthRepository.
         * Callers of the auth repository read this field.
         *
         * This is the IAuthRepository provider despite its name. ChatQuickActionsReceiver takes it
         * as its auth repository.
         */
        private Provider<IAuthRepository> provideSessionRefreshRepositoryProvider;

        /**
         * Built from nine repositories. SharePresenter receives it.
         */
        private Provider<IShareInteractor> provideShareInteractorProvider;

        /**
         * Named for SIP, but the type is ISignalingService, and that interface is all the rest of
         * the component can see.
         *
         * The field name says "Sip", but it feeds the signaling-service slot of every call through
         * injectSignalingService.
         */
        private Provider<ISignalingService> provideSipServiceProvider;

        /**
         * Returned by getSupportLineChatInteractor. It depends on the support lines and support
         * line message repositories plus the shared chat tail.
         */
        private Provider<ISupportLineChatInteractor> provideSupportLineChatInteractorProvider;

        /**
         * Built only from local storages: current user, support line, support line message and
         * counterpart. It is distinct from provideSupportLinesInteractorProvider, and only
         * SupportLinesListPresenter receives it.
         */
        private Provider<ISupportLinesListInteractor> provideSupportLineListInteractorProvider;

        /**
         * Built from the web database service, the connect API, the agent and file repositories
         * and the XMPP service. Most interactors read it, as do ClientUserCall,
         * ReceivedSupportLineCall, the download and upload works and the chat quick actions
         * receiver.
         */
        private Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

        /**
         * Local support line message storage. It is read by refresh-all-data, the support line
         * list interactor and the message fabric interactor.
         */
        private Provider<ISupportLineMessageLocalStorage> provideSupportLineMessageStorageProvider;

        /**
         * Remote support line storage from the connect API. Only refresh-all-data receives it.
         */
        private Provider<ISupportLineRemoteStorage> provideSupportLineStorageProvider;

        /**
         * Local support line storage over the web database service. It is read by
         * refresh-all-data, the unread counters, the provided lines count and the support line
         * list interactor.
         */
        private Provider<ISupportLineLocalStorage> provideSupportLineStorageProvider2;

        /**
         * Built from the tickets, support lines and current user repositories.
         * SupportLineTicketsPresenter receives it.
         */
        private Provider<ISupportLineTicketsInteractor> provideSupportLineTicketsInteractorProvider;

        /**
         * Built from repositories, unlike the list interactor in
         * provideSupportLineListInteractorProvider. Five presenters share this one instance:
         * SupportLineSearch, ClientsContainer, ClientsSearch and both ClientsListPresenter
         * classes.
         */
        private Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

        /**
         * Takes thirteen providers, so all of them are assigned before it in initialize. Calls,
         * upload works, the quick actions receiver and most interactors read it.
         */
        private Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

        /**
         * Built from the current user and ticket file repositories. getSystemFilesInteractor
         * returns it.
         */
        private Provider<ISystemFilesInteractor> provideSystemFilesInteractorProvider;

        /**
         * Built from seven repositories, including ticket history. TicketDataPresenter receives
         * it.
         */
        private Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

        /**
         * Built from the web database service and the XMPP service. The XMPP interactor, the
         * ticket files and system files interactors and UploadTicketFileWork read it.
         */
        private Provider<ITicketFileRepository> provideTicketFileRepositoryProvider;

        /**
         * Built from the tickets, ticket file, agent and current user repositories.
         * TicketFilesPresenter receives it.
         */
        private Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;

        /**
         * Returned by getTicketHistoryInteractor. It takes eight providers, ending with the same
         * three-repository tail as the chat interactors.
         */
        private Provider<ITicketHistoryInteractor> provideTicketHistoryInteractorProvider;

        /**
         * Built from the same five inputs as the P2P repository. initialize2 assigns it first,
         * because the XMPP, auth, push and message interactors take it.
         */
        private Provider<ITicketHistoryRepository> provideTicketHistoryRepositoryProvider;

        /**
         * Built from the support lines and current user repositories. TicketModelFabric receives
         * it.
         */
        private Provider<ITicketModelFabricInteractor> provideTicketModelFabricInteractorProvider;

        /**
         * Remote ticket storage from the connect API. Only refresh-all-data receives it.
         */
        private Provider<ITicketRemoteStorage> provideTicketStorageProvider;

        /**
         * Local ticket storage over the web database service. Refresh-all-data and the unread
         * counters read it.
         */
        private Provider<ITicketLocalStorage> provideTicketStorageProvider2;

        /**
         * Built from the tickets, current user, support lines and agent repositories.
         * TicketsFilterPresenter and TicketsContainerPresenter share it.
         */
        private Provider<ITicketsFilterInteractor> provideTicketsFilterInteractorProvider;

        /**
         * Built from the tickets, support lines and current user repositories.
         * TicketsListPresenter receives it.
         */
        private Provider<ITicketsListInteractor> provideTicketsListInteractorProvider;

        /**
         * Takes the support lines repository among its six inputs, so initialize builds it after
         * that repository.
         */
        private Provider<ITicketsRepository> provideTicketsRepositoryProvider;

        /**
         * Built from six repositories. TreatmentRerouteFullListPresenter and
         * TreatmentRerouteBotOptionsListPresenter share it.
         */
        private Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;

        /**
         * Fed only by the agent repository. getTypingEventsProviderInteractor returns it.
         */
        private Provider<ITypingEventProviderInteractor> provideTypingEventProviderInteractorProvider;

        /**
         * DAO from DaoModule, created with no arguments. Only the user settings storage takes it.
         */
        private Provider<UserSettingsDao> provideUserSettingsDaoProvider;

        /**
         * Built from the user settings DAO. The closed-conferences visibility use case and the
         * birthday notification days use case read it.
         */
        private Provider<IUserSettingsLocalStorage> provideUserSettingsStorageProvider;

        /**
         * Built from the web database service alone. The XMPP interactor, the message fabric
         * interactor, every chat interactor and every upload work read it.
         */
        private Provider<IVoiceRecordRepository> provideVoiceRecordRepositoryProvider;

        /**
         * Local voice record storage. Only refresh-all-data reads it.
         */
        private Provider<IVoiceRecordLocalStorage> provideVoiceRecordStorageProvider;

        /**
         * Takes twenty-three repository and service providers. XmppController receives it.
         */
        private Provider<IXmppInteractor> provideXmppInteractorProvider;

        /**
         * XMPP service from ServiceModule, with no dependencies. Most repositories take it, and
         * every Call injection sets it.
         */
        private Provider<XmppService> provideXmppServiceProvider;

        private final AppComponentImpl appComponentImpl = this;

        /**
         * Receives the module instances from Builder.build() and sets up every provider field
         * before the component is returned.
         */
        private AppComponentImpl(ContextModule contextModuleParam, InteractorModule interactorModuleParam,
                RepositoryModule repositoryModuleParam, ServiceModule serviceModuleParam,
                LocalStorageModule localStorageModuleParam, DaoModule daoModuleParam,
                RemoteStorageModule remoteStorageModuleParam, InMemoryStorageModule inMemoryStorageModuleParam,
                UseCaseModule useCaseModuleParam, UtilsModule utilsModuleParam, AppUseCaseModule appUseCaseModuleParam,
                AppLocalStorageModule appLocalStorageModuleParam, AppRemoteStorageModule appRemoteStorageModuleParam) {
            // initialize must run first. initialize2 passes fields such as the current user and
            // P2P repository providers to new factories, and those fields stay null until
            // initialize assigns them. A factory handed a null Provider would hold that null and
            // fail on its first get().
            initialize(contextModuleParam, interactorModuleParam, repositoryModuleParam, serviceModuleParam, localStorageModuleParam, daoModuleParam, remoteStorageModuleParam, inMemoryStorageModuleParam, useCaseModuleParam, utilsModuleParam, appUseCaseModuleParam, appLocalStorageModuleParam, appRemoteStorageModuleParam);
            // Builds the remaining bindings. Its factories read fields assigned in initialize and
            // fields assigned earlier within initialize2.
            initialize2(contextModuleParam, interactorModuleParam, repositoryModuleParam, serviceModuleParam, localStorageModuleParam, daoModuleParam, remoteStorageModuleParam, inMemoryStorageModuleParam, useCaseModuleParam, utilsModuleParam, appUseCaseModuleParam, appLocalStorageModuleParam, appRemoteStorageModuleParam);
        }

        /**
         * Assigns the first group of provider fields. Each statement wraps a module factory in
         * DoubleCheck.provider. The module method runs on the first get(), and later get() calls
         * return the cached object. If the module method throws, nothing is cached and the next
         * get() tries again. Order matters because a factory receives whatever Provider a field
         * holds when create(...) runs.
         */
        private void initialize(final ContextModule contextModuleParam, final InteractorModule interactorModuleParam,
                final RepositoryModule repositoryModuleParam, final ServiceModule serviceModuleParam,
                final LocalStorageModule localStorageModuleParam, final DaoModule daoModuleParam,
                final RemoteStorageModule remoteStorageModuleParam,
                final InMemoryStorageModule inMemoryStorageModuleParam, final UseCaseModule useCaseModuleParam,
                final UtilsModule utilsModuleParam, final AppUseCaseModule appUseCaseModuleParam,
                final AppLocalStorageModule appLocalStorageModuleParam,
                final AppRemoteStorageModule appRemoteStorageModuleParam) {
            // Assigned first because the remote cache, both preference services and the web
            // database service take it.
            provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
            // The API provider is assigned inside this call's argument list, so it is set before
            // the connect API factory is created. This is where provideConnectApiProvider gets its
            // value. Every remote storage and most repositories then take it.
            provideConnectApiProvider = DoubleCheck.provider(ServiceModule_ProvideConnectApiFactory.create(serviceModuleParam,
                    provideApiProvider = DoubleCheck.provider(ServiceModule_ProvideApiFactory.create(serviceModuleParam))));
            // The raw local and the field name the same DoubleCheck object, and later statements
            // pass either one. A raw Provider compiles into any Provider parameter, so only its
            // argument position ties it to the right slot.
            Provider remoteCacheProvider = provideRemoteCacheProvider = DoubleCheck.provider(ServiceModule_ProvideRemoteCacheFactory.create(serviceModuleParam,
                    provideContextProvider));
            // Web database service, built from Context and the remote cache. It backs every
            // LocalStorageModule storage except the current-user storage and the two settings
            // storages, and most repositories are built on it.
            Provider databaseServiceProvider = provideDatabaseServiceProvider = DoubleCheck.provider(ServiceModule_ProvideDatabaseServiceFactory.create(serviceModuleParam,
                    provideContextProvider, remoteCacheProvider));
            // Assigned before the agent repository, whose factory takes this provider.
            provideCounterpartsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCounterpartsRepositoryFactory.create(repositoryModuleParam,
                    provideConnectApiProvider, databaseServiceProvider));
            // The local alias is kept so that the agent repository factory in the next statement
            // can take it.
            Provider departmentRepositoryProvider = provideDepartmentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideDepartmentRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider));
            // All four providers it takes are assigned above it. Moving this statement above any
            // of them would give the factory a null.
            provideAgentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAgentRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideConnectApiProvider, provideCounterpartsRepositoryProvider,
                    departmentRepositoryProvider));
            // XMPP service from ServiceModule with no inputs. It must precede the current user
            // repository and every other repository that takes it.
            provideXmppServiceProvider = DoubleCheck.provider(ServiceModule_ProvideXmppServiceFactory.create(serviceModuleParam));
            // Assigned here because the current user repository, two statements later, takes it.
            provideEndpointRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideEndpointRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider));
            // Web preference service from Context. The current user repository, the local
            // current-user storage and several later repositories take it.
            Provider preferencesServiceProvider = providePreferencesServiceProvider = DoubleCheck.provider(ServiceModule_ProvidePreferencesServiceFactory.create(serviceModuleParam,
                    provideContextProvider));
            // The current user repository is assigned inside this argument list, before the app
            // interactor factory is created. Many later statements read
            // provideCurrentUserRepositoryProvider, so this inline assignment must stay ahead of
            // them.
            provideAppInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAppInteractorFactory.create(interactorModuleParam,
                    provideCurrentUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCurrentUserRepositoryFactory.create(repositoryModuleParam,
                    provideConnectApiProvider, provideDatabaseServiceProvider, provideAgentRepositoryProvider,
                    provideXmppServiceProvider, provideEndpointRepositoryProvider, preferencesServiceProvider))));
            // Core API service from ServiceModule, separate from the connect API. The route,
            // clear-local-data, session refresh and profile remote bindings take it.
            provideCoreApiServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCoreApiServiceFactory.create(serviceModuleParam));
            // Needs only the connect API. It is assigned before the route use case and the login
            // use case, which take it.
            provideAuthRemoteStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideAuthRemoteStorageFactory.create(remoteStorageModuleParam,
                    provideConnectApiProvider));
            // Local current-user storage from the web preference service. The alias is passed to
            // the route use case in the next statement, and many later factories read the field.
            Provider currentUserLocalStorageProvider = provideCurrentUserStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideCurrentUserStorageFactory.create(localStorageModuleParam,
                    providePreferencesServiceProvider));
            // Takes both API clients, the remote auth storage and the local current-user storage,
            // all assigned above.
            provideGetRouteAndInitApiClientUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory.create(useCaseModuleParam,
                    provideConnectApiProvider, provideCoreApiServiceProvider, provideAuthRemoteStorageProvider,
                    currentUserLocalStorageProvider));
            // Remote current-user storage from the connect API. The auth session data use case, a
            // few statements below, is its only reader.
            provideCurrentUserStorageProvider2 = DoubleCheck.provider(RemoteStorageModule_ProvideCurrentUserStorageFactory.create(remoteStorageModuleParam,
                    provideConnectApiProvider));
            // This storage and the counterpart and department storages below it are assigned
            // before the auth session data use case, which reads all three.
            provideAgentStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideAgentStorageFactory.create(localStorageModuleParam,
                    provideDatabaseServiceProvider));
            provideCounterpartStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideCounterpartStorageFactory.create(localStorageModuleParam,
                    provideDatabaseServiceProvider));
            provideDepartmentStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideDepartmentStorageFactory.create(localStorageModuleParam,
                    provideDatabaseServiceProvider));
            // Server storage over the web database service. The local alias feeds the auth session
            // data use case, and the field feeds the migration check.
            Provider serverStorageProvider = provideServerStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideServerStorageFactory.create(localStorageModuleParam,
                    provideDatabaseServiceProvider));
            // Its seven inputs are the web database service, the remote current-user storage, the
            // local agent, counterpart, department and current-user storages, and the server
            // storage.
            provideGetAuthSessionDataUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory.create(useCaseModuleParam,
                    provideDatabaseServiceProvider, provideCurrentUserStorageProvider2, provideAgentStorageProvider,
                    provideCounterpartStorageProvider, provideDepartmentStorageProvider,
                    provideCurrentUserStorageProvider, serverStorageProvider));
            // From here down to the ticket local storage, each remote and local storage is
            // assigned before refresh-all-data, which takes all of them.
            provideSupportLineStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideSupportLineStorageFactory.create(remoteStorageModuleParam,
                    provideConnectApiProvider));
            provideContactStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideContactStorageFactory.create(remoteStorageModuleParam,
                    provideConnectApiProvider));
            provideAgentStorageProvider2 = DoubleCheck.provider(RemoteStorageModule_ProvideAgentStorageFactory.create(remoteStorageModuleParam,
                    provideConnectApiProvider));
            provideTicketStorageProvider = DoubleCheck.provider(RemoteStorageModule_ProvideTicketStorageFactory.create(remoteStorageModuleParam,
                    provideConnectApiProvider));
            // Local support line storage, held in the field with the 2 suffix. The remote support
            // line storage is in the field without a suffix.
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
            // Declared first and then assigned in one chained assignment together with the field,
            // so both names hold the same object.
            Provider ticketLocalStorageProvider;
            provideTicketStorageProvider2 = ticketLocalStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideTicketStorageFactory.create(localStorageModuleParam,
                    provideDatabaseServiceProvider));
            // Takes twenty-four providers in a fixed positional order: the web database service,
            // four remote storages, then nineteen local storages ending with the ticket alias.
            // Every one of them must be assigned above this statement.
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
            // Built from the remote auth storage and the local current-user storage.
            provideLoginUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideLoginUseCaseFactory.create(useCaseModuleParam,
                    provideAuthRemoteStorageProvider, provideCurrentUserStorageProvider));
            // This use case and the two below it each read only the local current-user storage or
            // the server storage.
            provideSaveLoginUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSaveLoginUseCaseFactory.create(useCaseModuleParam,
                    provideCurrentUserStorageProvider));
            provideIsUserLoggedInUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideIsUserLoggedInUseCaseFactory.create(useCaseModuleParam,
                    provideCurrentUserStorageProvider));
            provideIsDatabaseNeedsMigrationUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory.create(useCaseModuleParam,
                    provideServerStorageProvider));
            provideGetUserLoginUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetUserLoginUseCaseFactory.create(useCaseModuleParam,
                    provideCurrentUserStorageProvider));
            // Takes both API clients, the web database service and the web preference service. The
            // alias is passed to the new auth interactor in the next statement.
            Provider clearLocalDataProvider = provideClearLocalDataAndStopServicesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideClearLocalDataAndStopServicesUseCaseFactory.create(useCaseModuleParam,
                    provideConnectApiProvider, provideCoreApiServiceProvider, provideDatabaseServiceProvider,
                    providePreferencesServiceProvider));
            // Takes nine use-case providers, all assigned above. Its last argument is the
            // clear-local-data alias.
            provideNewAuthInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNewAuthInteractorFactory.create(interactorModuleParam,
                    provideGetRouteAndInitApiClientUseCaseProvider, provideGetAuthSessionDataUseCaseProvider,
                    provideRefreshAllDataUseCaseProvider, provideLoginUseCaseProvider, provideSaveLoginUseCaseProvider,
                    provideIsUserLoggedInUseCaseProvider, provideIsDatabaseNeedsMigrationUseCaseProvider,
                    provideGetUserLoginUseCaseProvider, clearLocalDataProvider));
            // Reads seven local storages. Both support line and ticket storages used here are the
            // local ones, with the 2 suffix.
            provideGetUnreadChatCountersUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetUnreadChatCountersUseCaseFactory.create(useCaseModuleParam,
                    provideCurrentUserStorageProvider, provideClientStorageProvider, provideColleagueStorageProvider,
                    provideBusinessContactStorageProvider, provideConferenceStorageProvider,
                    provideSupportLineStorageProvider2, provideTicketStorageProvider2));
            // Reads only the local support line storage.
            provideGetProvidedLinesCountUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory.create(useCaseModuleParam,
                    provideSupportLineStorageProvider2));
            // The alias feeds the new main host interactor in the next statement. The contacts
            // interactor and the colleague model fabric interactor read the same instance later
            // through the field.
            Provider fullCurrentUserProvider = provideGetFullCurrentUserUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory.create(useCaseModuleParam,
                    provideCurrentUserStorageProvider, provideAgentStorageProvider, provideCounterpartStorageProvider));
            // Takes the unread counters, provided lines count and full current user use cases, all
            // assigned just above.
            provideNewMainHostInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNewMainHostInteractorFactory.create(interactorModuleParam,
                    provideGetUnreadChatCountersUseCaseProvider, provideGetProvidedLinesCountUseCaseProvider, fullCurrentUserProvider));
            // Built from Context, the web database service, the XMPP service and the connect API.
            // Every message repository below takes it.
            Provider fileRepositoryProvider = provideFileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFileRepositoryFactory.create(repositoryModuleParam,
                    provideContextProvider, provideDatabaseServiceProvider, provideXmppServiceProvider,
                    provideConnectApiProvider));
            // Built from the web database service, the connect API, the agent repository, the file
            // repository alias and the XMPP service.
            provideSupportLineMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLineMessageRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
                    fileRepositoryProvider, provideXmppServiceProvider));
            // Reads the current user, agent and counterparts repositories, so it comes after them.
            // The support lines repository takes it later.
            provideClientUserRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideClientUserRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideCurrentUserRepositoryProvider,
                    provideAgentRepositoryProvider, provideXmppServiceProvider, provideConnectApiProvider,
                    provideCounterpartsRepositoryProvider, providePreferencesServiceProvider));
            // Needs only the web database service. It is assigned before the support lines
            // repository, which takes it.
            providePartnerNotificationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerNotificationRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider));
            // Takes Context, the web database service and the file repository. It is assigned
            // before the support lines repository.
            providePartnerReportRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerReportRepositoryFactory.create(repositoryModuleParam,
                    provideContextProvider, provideDatabaseServiceProvider, provideFileRepositoryProvider));
            // Takes the web database service, the agent repository and the XMPP service. Its alias
            // is the last of the thirteen arguments passed to the support lines repository.
            Provider commentRepositoryProvider = provideCommentRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCommentRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideAgentRepositoryProvider, provideXmppServiceProvider));
            // Takes thirteen providers, which is why the support line message, client user,
            // partner notification, partner report and comment repositories are assigned just
            // above it.
            Provider supportLinesRepositoryProvider = provideSupportLinesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSupportLinesRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideConnectApiProvider, provideCurrentUserRepositoryProvider,
                    provideCounterpartsRepositoryProvider, provideAgentRepositoryProvider, provideXmppServiceProvider,
                    provideSupportLineMessageRepositoryProvider, provideClientUserRepositoryProvider,
                    providePreferencesServiceProvider, provideFileRepositoryProvider,
                    providePartnerNotificationRepositoryProvider, providePartnerReportRepositoryProvider, commentRepositoryProvider));
            // Takes six providers, the last being the support lines repository alias assigned in
            // the previous statement.
            Provider ticketsRepositoryProvider = provideTicketsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketsRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
                    provideCounterpartsRepositoryProvider, provideCurrentUserRepositoryProvider, supportLinesRepositoryProvider));
            // Takes six repositories, including tickets, so it must come after the tickets
            // repository.
            provideHomeInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideHomeInteractorFactory.create(interactorModuleParam,
                    provideSupportLinesRepositoryProvider, provideClientUserRepositoryProvider,
                    provideCurrentUserRepositoryProvider, provideSupportLineMessageRepositoryProvider, ticketsRepositoryProvider,
                    provideAgentRepositoryProvider));
            // Built only from local storages: current user, support line, support line message and
            // counterpart.
            provideSupportLineListInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineListInteractorFactory.create(interactorModuleParam,
                    provideCurrentUserStorageProvider, provideSupportLineStorageProvider2,
                    provideSupportLineMessageStorageProvider, provideCounterpartStorageProvider));
            // Built from repositories: support lines, current user, client user, support line
            // message and counterparts.
            provideSupportLinesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLinesInteractorFactory.create(interactorModuleParam,
                    provideSupportLinesRepositoryProvider, provideCurrentUserRepositoryProvider,
                    provideClientUserRepositoryProvider, provideSupportLineMessageRepositoryProvider,
                    provideCounterpartsRepositoryProvider));
            // Built from the connect API, the web database service, the agent and current user
            // repositories and the XMPP service.
            provideColleagueRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideColleagueRepositoryFactory.create(repositoryModuleParam,
                    provideConnectApiProvider, provideDatabaseServiceProvider, provideAgentRepositoryProvider,
                    provideCurrentUserRepositoryProvider, provideXmppServiceProvider));
            // Built from six providers, all assigned above. The search contacts interactor below
            // takes it.
            provideBusinessContactRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideBusinessContactRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideAgentRepositoryProvider,
                    provideCounterpartsRepositoryProvider, provideConnectApiProvider, provideXmppServiceProvider,
                    provideCurrentUserRepositoryProvider));
            // Assigned before the conferences repository, which takes it.
            provideConferenceMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferenceMessageRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
                    provideFileRepositoryProvider, provideXmppServiceProvider));
            // The in-memory storage has no inputs. The alias is passed directly to the conferences
            // repository in the next statement.
            Provider conferenceSubjectsProvider = provideConferenceSubjectsInMemoryStorageProvider = DoubleCheck.provider(InMemoryStorageModule_ProvideConferenceSubjectsInMemoryStorageFactory.create(inMemoryStorageModuleParam));
            // Takes seven providers, including the conference message repository and the
            // conference subjects alias.
            Provider conferencesRepositoryProvider = provideConferencesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConferencesRepositoryFactory.create(repositoryModuleParam,
                    provideConnectApiProvider, provideDatabaseServiceProvider, provideCurrentUserRepositoryProvider,
                    provideXmppServiceProvider, provideConferenceMessageRepositoryProvider, conferenceSubjectsProvider,
                    providePreferencesServiceProvider));
            // Built from the colleague, business contact and conferences repositories and the
            // current user repository.
            provideSearchContactsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSearchContactsInteractorFactory.create(interactorModuleParam,
                    provideColleagueRepositoryProvider, provideBusinessContactRepositoryProvider, conferencesRepositoryProvider,
                    provideCurrentUserRepositoryProvider));
            // This statement and the ten use cases below each read one or two local storages. All
            // of them are assigned before the contacts interactor takes them.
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
            // Reads the local colleague storage and the local P2P message storage.
            getColleagueWithLastMessageProvider = DoubleCheck.provider(UseCaseModule_GetColleagueWithLastMessageFactory.create(useCaseModuleParam,
                    provideColleagueStorageProvider, provideP2PMessageStorageProvider));
            // Reads the local business contact storage and the local P2P message storage.
            getBusinessContactWithLastMessageProvider = DoubleCheck.provider(UseCaseModule_GetBusinessContactWithLastMessageFactory.create(useCaseModuleParam,
                    provideBusinessContactStorageProvider, provideP2PMessageStorageProvider));
            // Creates three bindings in one nested expression: the user settings DAO, then the
            // storage built on it, then the closed-conferences use case. Both inner fields are
            // assigned before the outer factory is created, and initialize2 reads the storage
            // field again for the birthday use case.
            provideAreClosedConferencesVisibleUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideAreClosedConferencesVisibleUseCaseFactory.create(useCaseModuleParam,
                    provideUserSettingsStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideUserSettingsStorageFactory.create(localStorageModuleParam,
                    provideUserSettingsDaoProvider = DoubleCheck.provider(DaoModule_ProvideUserSettingsDaoFactory.create(daoModuleParam))))));
            // Follows the same nested pattern for common settings: DAO, then storage, then the
            // get-filter use case. The save-filter use case in the next statement reads the
            // storage field.
            provideGetLastSelectedContactsFilterUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory.create(useCaseModuleParam,
                    provideCommonSettingsStorageProvider = DoubleCheck.provider(LocalStorageModule_ProvideCommonSettingsStorageFactory.create(localStorageModuleParam,
                    provideCommonSettingsDaoProvider = DoubleCheck.provider(DaoModule_ProvideCommonSettingsDaoFactory.create(daoModuleParam))))));
            // The alias is the fifteenth and last argument passed to the contacts interactor.
            Provider saveContactsFilterProvider = provideSaveLastSelectedContactsFilterUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory.create(useCaseModuleParam,
                    provideCommonSettingsStorageProvider));
            // Takes fifteen use-case providers and no repositories, so it works entirely through
            // local storages.
            provideContactsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactsInteractorFactory.create(interactorModuleParam,
                    getColleaguesUseCaseProvider, provideGetBusinessContactsUseCaseProvider,
                    provideGetP2PLastMessagesUseCaseProvider, provideGetConferencesUseCaseProvider,
                    provideGetConferencesLastMessagesUseCaseProvider, provideGetConferenceUseCaseProvider,
                    provideGetColleagueLastMessageUseCaseProvider, provideGetBusinessContactLastMessageUseCaseProvider,
                    provideGetConferenceLastMessageUseCaseProvider, getColleagueWithLastMessageProvider,
                    getBusinessContactWithLastMessageProvider, provideGetFullCurrentUserUseCaseProvider,
                    provideAreClosedConferencesVisibleUseCaseProvider,
                    provideGetLastSelectedContactsFilterUseCaseProvider, saveContactsFilterProvider));
            // Core database service built from the remote cache, which is the same cache instance
            // the web database service receives.
            provideCoreDatabaseServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCoreDatabaseServiceFactory.create(serviceModuleParam,
                    provideRemoteCacheProvider));
            // Core preference service from Context. Its alias feeds the profile local storage.
            Provider corePreferencesProvider = provideCorePreferencesServiceProvider = DoubleCheck.provider(ServiceModule_ProvideCorePreferencesServiceFactory.create(serviceModuleParam,
                    provideContextProvider));
            // Built from the core database service and the core preference service.
            provideProfileLocalStorageProvider = DoubleCheck.provider(AppLocalStorageModule_ProvideProfileLocalStorageFactory.create(appLocalStorageModuleParam,
                    provideCoreDatabaseServiceProvider, corePreferencesProvider));
            // Built from the core API service. The alias is passed to the core profile repository
            // in the next statement.
            Provider profileRemoteStorageProvider = provideProfileRemoteStorageProvider = DoubleCheck.provider(AppRemoteStorageModule_ProvideProfileRemoteStorageFactory.create(appRemoteStorageModuleParam,
                    provideCoreApiServiceProvider));
            // The core profile repository is assigned inline here. The three use cases below read
            // that field, so they must stay after this statement.
            provideEditProfileUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideEditProfileUseCaseFactory.create(appUseCaseModuleParam,
                    provideCoreProfileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCoreProfileRepositoryFactory.create(repositoryModuleParam,
                    provideProfileLocalStorageProvider, profileRemoteStorageProvider))));
            // This use case and the two below it each take only the core profile repository.
            provideSaveAllowSearchMeUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideSaveAllowSearchMeUseCaseFactory.create(appUseCaseModuleParam,
                    provideCoreProfileRepositoryProvider));
            provideSaveHidePersonalDataUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideSaveHidePersonalDataUseCaseFactory.create(appUseCaseModuleParam,
                    provideCoreProfileRepositoryProvider));
            provideChangePasswordUseCaseProvider = DoubleCheck.provider(AppUseCaseModule_ProvideChangePasswordUseCaseFactory.create(appUseCaseModuleParam,
                    provideCoreProfileRepositoryProvider));
            // The P2P repository is the last binding in initialize and takes the file repository
            // and the XMPP service. initialize2 reads it from the start.
            provideP2PRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideP2PRepositoryFactory.create(repositoryModuleParam,
                    provideDatabaseServiceProvider, provideConnectApiProvider, provideAgentRepositoryProvider,
                    provideFileRepositoryProvider, provideXmppServiceProvider));
        }

        /**
         * Assigns the remaining provider fields, reading every dependency through this. It uses
         * the repository, interactor, service, use case and utils module parameters.
         */
        private void initialize2(final ContextModule contextModule, final InteractorModule interactorModule, final RepositoryModule repositoryModule, final ServiceModule serviceModule, final LocalStorageModule localStorageModule, final DaoModule daoModule, final RemoteStorageModule remoteStorageModule, final InMemoryStorageModule inMemoryStorageModule, final UseCaseModule useCaseModule, final UtilsModule utilsModule, final AppUseCaseModule appUseCaseModule, final AppLocalStorageModule appLocalStorageModule, final AppRemoteStorageModule appRemoteStorageModule) {
            // The ticket history repository is built first because the XMPP, auth, push, message
            // info and chat worker interactors take it.
            this.provideTicketHistoryRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketHistoryRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.provideConnectApiProvider, this.provideAgentRepositoryProvider, this.provideFileRepositoryProvider, this.provideXmppServiceProvider));
            // This repository and the three below it are assigned before the XMPP interactor,
            // which takes all four.
            this.provideConversationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConversationRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider));
            this.provideVoiceRecordRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVoiceRecordRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider));
            this.providePartnerNotificationStatisticRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerNotificationStatisticRepositoryFactory.create(repositoryModule, this.provideConnectApiProvider, this.provideDatabaseServiceProvider));
            this.provideTicketFileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTicketFileRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.provideXmppServiceProvider));
            // Takes twenty-three providers in a fixed order. Each one must already be assigned,
            // including the four repositories just above.
            this.provideXmppInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideXmppInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideP2PRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideXmppServiceProvider, this.provideFileRepositoryProvider, this.provideCommentRepositoryProvider, this.providePartnerNotificationRepositoryProvider, this.providePartnerReportRepositoryProvider, this.provideDepartmentRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider, this.provideConversationRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider, this.provideTicketFileRepositoryProvider));
            // Built from the web database service, both API clients and the web preference
            // service, and stored in provideSessionRefreshRepositoryProvider. The auth, push, deep
            // link, chat worker and profile interactors read it.
            this.provideSessionRefreshRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSessionRefreshRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.provideConnectApiProvider, this.provideCoreApiServiceProvider, this.providePreferencesServiceProvider));
            // Takes twelve providers, the first being the session refresh repository assigned in
            // the previous statement.
            this.provideAuthInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAuthInteractorFactory.create(interactorModule, this.provideSessionRefreshRepositoryProvider, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideTicketHistoryRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideEndpointRepositoryProvider));
            // Built from the connect API and the web database service. The hint interactor in the
            // next statement takes it.
            this.provideHintForMessageRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideHintForMessageRepositoryFactory.create(repositoryModule, this.provideConnectApiProvider, this.provideDatabaseServiceProvider));
            this.provideHintForMessageInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideHintForMessageInteractorFactory.create(interactorModule, this.provideHintForMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider));
            // SIP service from ServiceModule with no inputs. XmppController and every Call
            // injection read it.
            this.provideSipServiceProvider = DoubleCheck.provider(ServiceModule_ProvideSipServiceFactory.create(serviceModule));
            // Takes seven repositories, all assigned in initialize.
            this.provideConferenceManagementInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceManagementInteractorFactory.create(interactorModule, this.provideColleagueRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideBusinessContactRepositoryProvider));
            // Takes thirteen repositories, including session refresh and ticket history, both
            // assigned earlier in this method.
            this.providePushServiceInteractorProvider = DoubleCheck.provider(InteractorModule_ProvidePushServiceInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideP2PRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideSessionRefreshRepositoryProvider, this.provideFileRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            // Reads only the web database service. Every Call injection reads it.
            this.provideIceServerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideIceServerRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider));
            // Audio service from ServiceModule with no inputs.
            this.provideAudioServiceProvider = DoubleCheck.provider(ServiceModule_ProvideAudioServiceFactory.create(serviceModule));
            // Takes eight repositories, all from initialize.
            this.provideFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideFilesInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider));
            // Takes the session refresh, support lines and conferences repositories.
            this.provideDeepLinkInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideDeepLinkInteractorFactory.create(interactorModule, this.provideSessionRefreshRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideConferencesRepositoryProvider));
            // Reads the local current-user storage.
            this.provideGetCurrentUserIDUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory.create(useCaseModule, this.provideCurrentUserStorageProvider));
            // Assigned before the three agent use cases that take it.
            this.provideExceptionUtilsProvider = DoubleCheck.provider(UtilsModule_ProvideExceptionUtilsFactory.create(utilsModule));
            // Takes the web database service, the local agent storage, the remote agent storage,
            // the department and counterpart storages and the exception utilities.
            this.provideGetAgentUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetAgentUseCaseFactory.create(useCaseModule, this.provideDatabaseServiceProvider, this.provideAgentStorageProvider, this.provideAgentStorageProvider2, this.provideDepartmentStorageProvider, this.provideCounterpartStorageProvider, this.provideExceptionUtilsProvider));
            // Reads the local conference storage and the local conference message storage.
            this.provideGetConferenceWithLastMessageUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory.create(useCaseModule, this.provideConferenceStorageProvider, this.provideConferenceMessageStorageProvider));
            this.provideIsConferenceOpenAndMutualUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory.create(useCaseModule, this.provideConferenceStorageProvider));
            this.provideGetActiveMutualConferencesUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory.create(useCaseModule, this.provideConferenceStorageProvider, this.provideCurrentUserStorageProvider));
            // Takes six use cases, including the four assigned just above.
            this.provideMutualConferencesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMutualConferencesInteractorFactory.create(interactorModule, this.provideGetCurrentUserIDUseCaseProvider, this.provideGetAgentUseCaseProvider, this.provideGetConferencesLastMessagesUseCaseProvider, this.provideGetConferenceWithLastMessageUseCaseProvider, this.provideIsConferenceOpenAndMutualUseCaseProvider, this.provideGetActiveMutualConferencesUseCaseProvider));
            // Takes only the client user repository.
            this.provideClientsFilterInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientsFilterInteractorFactory.create(interactorModule, this.provideClientUserRepositoryProvider));
            // Takes nine repositories.
            this.provideShareInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideShareInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideP2PRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider));
            this.provideTreatmentRerouteInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTreatmentRerouteInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider));
            // Takes the tickets, support lines and current user repositories. The support line
            // tickets interactor below takes the same three in the same order.
            this.provideTicketsListInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketsListInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            // Takes the same three repositories as the tickets list interactor, with tickets
            // passed last.
            this.provideClientSelectionInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientSelectionInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideTicketsRepositoryProvider));
            this.provideTicketDataInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketDataInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideAgentRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            this.provideTicketsFilterInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketsFilterInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideAgentRepositoryProvider));
            // Takes the ticket file repository assigned at the start of this method.
            this.provideTicketFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketFilesInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideTicketFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideSupportLineTicketsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineTicketsInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideClientTicketsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientTicketsInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            // Each details interactor in this group takes three to six repositories, all assigned
            // earlier.
            this.provideContactDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideContactDetailsInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideReceivedSupportLineDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideAgentRepositoryProvider));
            this.provideConferenceDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceDetailsInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider));
            this.provideConferenceMemberDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceMemberDetailsInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideBusinessContactRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideAgentRepositoryProvider));
            this.provideConferenceSettingsDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceSettingsDetailsInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            this.provideClientDetailsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientDetailsInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            // Takes seven repositories, including comment and ticket history.
            this.provideMessageInfoInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMessageInfoInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideCommentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            // Takes seventeen providers: fourteen repositories, the colleague and conference
            // last-message use cases, and the local support line message storage.
            this.provideMessageFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideMessageFabricInteractorFactory.create(interactorModule, this.provideCommentRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.providePartnerNotificationRepositoryProvider, this.provideFileRepositoryProvider, this.providePartnerReportRepositoryProvider, this.provideConversationRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.provideHintForMessageRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider, this.provideGetColleagueLastMessageUseCaseProvider, this.provideGetConferenceLastMessageUseCaseProvider, this.provideSupportLineMessageStorageProvider));
            this.provideTicketModelFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketModelFabricInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideCurrentUserRepositoryProvider));
            // Takes six providers, with the remote agent storage before the local one.
            this.provideGetFullAgentsUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetFullAgentsUseCaseFactory.create(useCaseModule, this.provideDatabaseServiceProvider, this.provideAgentStorageProvider2, this.provideAgentStorageProvider, this.provideCounterpartStorageProvider, this.provideDepartmentStorageProvider, this.provideExceptionUtilsProvider));
            // Takes the same six providers as the previous statement, with the local agent storage
            // first.
            this.provideGetFullAgentUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetFullAgentUseCaseFactory.create(useCaseModule, this.provideDatabaseServiceProvider, this.provideAgentStorageProvider, this.provideAgentStorageProvider2, this.provideCounterpartStorageProvider, this.provideDepartmentStorageProvider, this.provideExceptionUtilsProvider));
            this.provideGetDepartmentNameUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetDepartmentNameUseCaseFactory.create(useCaseModule, this.provideDepartmentStorageProvider));
            // Reads the user settings storage assigned in initialize.
            this.provideGetBirthdayNotificationDaysUseCaseProvider = DoubleCheck.provider(UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory.create(useCaseModule, this.provideUserSettingsStorageProvider));
            // Takes five use cases, four of them assigned just above and the full current user use
            // case assigned in initialize.
            this.provideColleagueModelFabricInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueModelFabricInteractorFactory.create(interactorModule, this.provideGetFullAgentsUseCaseProvider, this.provideGetFullAgentUseCaseProvider, this.provideGetFullCurrentUserUseCaseProvider, this.provideGetDepartmentNameUseCaseProvider, this.provideGetBirthdayNotificationDaysUseCaseProvider));
            // Built from the web database service and the web preference service. Every chat
            // interactor below takes it, so it must come first.
            this.provideLocalSettingsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideLocalSettingsRepositoryFactory.create(repositoryModule, this.provideDatabaseServiceProvider, this.providePreferencesServiceProvider));
            // Takes nine repositories.
            this.provideChatWorkerInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideChatWorkerInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideSessionRefreshRepositoryProvider, this.provideP2PRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideTicketHistoryRepositoryProvider));
            // Takes six repositories.
            this.provideAudioPlayerInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideAudioPlayerInteractorFactory.create(interactorModule, this.provideBusinessContactRepositoryProvider, this.provideColleagueRepositoryProvider, this.provideConferencesRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideClientUserRepositoryProvider, this.provideTicketsRepositoryProvider));
            // Takes only the file repository.
            this.provideFileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideFileInteractorFactory.create(interactorModule, this.provideFileRepositoryProvider));
            // Takes the agent, P2P, current user and file repositories and the local settings,
            // voice record and partner notification statistic repositories.
            this.provideBaseP2PChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBaseP2PChatInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            // This chat interactor and the four below it each take the local settings, voice
            // record and partner notification statistic repositories as their last three inputs.
            this.provideColleagueChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideColleagueChatInteractorFactory.create(interactorModule, this.provideColleagueRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideBusinessContactChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideBusinessContactChatInteractorFactory.create(interactorModule, this.provideBusinessContactRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideP2PRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideClientUserChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideClientUserChatInteractorFactory.create(interactorModule, this.provideClientUserRepositoryProvider, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideTicketsRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideConferenceChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideConferenceChatInteractorFactory.create(interactorModule, this.provideConferencesRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            this.provideSupportLineChatInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSupportLineChatInteractorFactory.create(interactorModule, this.provideSupportLinesRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideAgentRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
            // Takes five repositories and the web preference service.
            this.provideNotificationsInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideNotificationsInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideP2PRepositoryProvider, this.provideConferenceMessageRepositoryProvider, this.provideSupportLineMessageRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.providePreferencesServiceProvider));
            // Takes the current user, agent and counterparts repositories and the session refresh
            // repository.
            this.provideProfileInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideProfileInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCounterpartsRepositoryProvider, this.provideSessionRefreshRepositoryProvider));
            // Takes only the current user repository.
            this.providePushServiceManagerInteractorProvider = DoubleCheck.provider(InteractorModule_ProvidePushServiceManagerInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider));
            // Takes only the agent repository.
            this.provideTypingEventProviderInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTypingEventProviderInteractorFactory.create(interactorModule, this.provideAgentRepositoryProvider));
            // Takes the current user and ticket file repositories.
            this.provideSystemFilesInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideSystemFilesInteractorFactory.create(interactorModule, this.provideCurrentUserRepositoryProvider, this.provideTicketFileRepositoryProvider));
            // Takes eight providers, ending with the same three-repository tail as the chat
            // interactors.
            this.provideTicketHistoryInteractorProvider = DoubleCheck.provider(InteractorModule_ProvideTicketHistoryInteractorFactory.create(interactorModule, this.provideTicketsRepositoryProvider, this.provideTicketHistoryRepositoryProvider, this.provideAgentRepositoryProvider, this.provideCurrentUserRepositoryProvider, this.provideFileRepositoryProvider, this.provideLocalSettingsRepositoryProvider, this.provideVoiceRecordRepositoryProvider, this.providePartnerNotificationStatisticRepositoryProvider));
        }

        /**
         * Each public inject override delegates to a private helper, which returns the instance.
         * The override discards that returned value, because the caller already holds the object.
         */
        @Override
        public void inject(DownloadFileService.DownloadFileWork downloadFileWork) {
            // Makes five get() calls: the connect API, the file repository and the three message
            // repositories.
            injectDownloadFileWork(downloadFileWork);
        }

        /**
         * Fills the dialog's hint interactor, which is the same instance XmppController receives.
         */
        @Override
        public void inject(HintsForMessageDialog hintsForMessageDialog) {
            injectHintsForMessageDialog(hintsForMessageDialog);
        }

        /**
         * Uses the shared message fabric interactor, like the other four model fabrics.
         */
        @Override
        public void inject(HomeLastMessageModelFabric lastMessageModelFabric) {
            injectHomeLastMessageModelFabric(lastMessageModelFabric);
        }

        /**
         * Gives HomePresenter the home interactor, built from six repositories.
         */
        @Override
        public void inject(HomePresenter homePresenter) {
            injectHomePresenter(homePresenter);
        }

        @Override
        public void inject(LastMessageModelFabric lastMessageModelFabric) {
            injectLastMessageModelFabric(lastMessageModelFabric);
        }

        /**
         * Gives MainHostPresenter the new main host interactor, not the app interactor.
         */
        @Override
        public void inject(MainHostPresenter mainHostPresenter) {
            injectMainHostPresenter(mainHostPresenter);
        }

        @Override
        public void inject(MessageInfoModelFabric detailsMessageModelFabric) {
            injectMessageInfoModelFabric(detailsMessageModelFabric);
        }

        @Override
        public void inject(MessageInfoPresenter messageInfoPresenter) {
            injectMessageInfoPresenter(messageInfoPresenter);
        }

        @Override
        public void inject(MutualConferencesPresenter mutualConferencesPresenter) {
            injectMutualConferencesPresenter(mutualConferencesPresenter);
        }

        @Override
        public void inject(NotificationMessageModelFabric notificationMessageModelFabric) {
            injectNotificationMessageModelFabric(notificationMessageModelFabric);
        }

        /**
         * Fills the base Call fields and then the P2P-specific ones.
         */
        @Override
        public void inject(P2PCall p2pCall) {
            injectP2PCall(p2pCall);
        }

        /**
         * The four files presenters all share one file list interactor.
         */
        @Override
        public void inject(P2PFilesPresenter p2PFilesPresenter) {
            injectP2PFilesPresenter(p2PFilesPresenter);
        }

        /**
         * Sets three profile use cases on the presenter.
         */
        @Override
        public void inject(ProfileMainPresenter profilePresenter) {
            injectProfileMainPresenter(profilePresenter);
        }

        @Override
        public void inject(ProfilePasswordChangePresenter profileChangePasswordPresenter) {
            injectProfilePasswordChangePresenter(profileChangePasswordPresenter);
        }

        /**
         * Gives PushService the push service interactor.
         */
        @Override
        public void inject(PushService pushService) {
            injectPushService(pushService);
        }

        @Override
        public void inject(ReceivedLineFilesPresenter receivedLineFilesPresenter) {
            injectReceivedLineFilesPresenter(receivedLineFilesPresenter);
        }

        /**
         * Fills the base Call fields, then the support line repository and the support line
         * message repository.
         */
        @Override
        public void inject(ReceivedSupportLineCall receivedSupportLineCall) {
            injectReceivedSupportLineCall(receivedSupportLineCall);
        }

        @Override
        public void inject(ReceivedSupportLineDetailsPresenter receivedSupportLineDetailsPresenter) {
            injectReceivedSupportLineDetailsPresenter(receivedSupportLineDetailsPresenter);
        }

        @Override
        public void inject(SharePresenter sharePresenter) {
            injectSharePresenter(sharePresenter);
        }

        @Override
        public void inject(SupportLineSearchPresenter supportLineSearchPresenter) {
            injectSupportLineSearchPresenter(supportLineSearchPresenter);
        }

        /**
         * Receives the storage-based support line list interactor, not the repository-based one
         * used by the search presenter.
         */
        @Override
        public void inject(SupportLinesListPresenter supportLinesPresenter) {
            injectSupportLinesListPresenter(supportLinesPresenter);
        }

        /**
         * Gives TicketModelFabric the ticket model fabric interactor.
         */
        @Override
        public void inject(TicketModelFabric ticketModelFabric) {
            injectTicketModelFabric(ticketModelFabric);
        }

        /**
         * The cast suppression has no effect at run time. The call is the same plain delegation as
         * the overrides without the annotation.
         */
        @Override
        @SuppressWarnings(
                "cast")
        public void inject(AppPresenter presenter) {
            injectAppPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(AuthPresenter presenter) {
            // Receives the new auth interactor, not the one XmppController gets.
            injectAuthPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientsContainerPresenter presenter) {
            // Shares the support lines interactor with four other presenters.
            injectClientsContainerPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientsSearchPresenter presenter) {
            injectClientsSearchPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ContactsSearchPresenter presenter) {
            injectContactsSearchPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ContactsListPresenter presenter) {
            // Shares the contacts interactor with the contacts container presenter.
            injectContactsListPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ContactsContainerPresenter presenter) {
            injectContactsContainerPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ConferenceMemberSelectionPresenter presenter) {
            injectConferenceMemberSelectionPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ConferenceCreationPresenter presenter) {
            injectConferenceCreationPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(XmppController presenter) {
            // Sets four fields: the XMPP interactor, the auth interactor, the hint interactor and
            // the signaling service.
            injectXmppController(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(CallController presenter) {
            // Sets only the current user repository.
            injectCallController(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(UploadFileService.UploadImageWork uploadImageWork) {
            // The image, audio and binary upload works all use the same ten setters of
            // UploadFileService_UploadFileWork_MembersInjector.
            injectUploadImageWork(uploadImageWork);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(UploadFileService.UploadAudioWork uploadVoiceMessageWork) {
            injectUploadAudioWork(uploadVoiceMessageWork);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(UploadFileService.UploadBinaryWork uploadBinaryWork) {
            injectUploadBinaryWork(uploadBinaryWork);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientUserCall presenter) {
            // Fills seven base Call fields and three call-specific fields.
            injectClientUserCall(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ConferenceCall presenter) {
            injectConferenceCall(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(EchoCall presenter) {
            // EchoCall receives only the seven base Call fields.
            injectEchoCall(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(Call presenter) {
            // A plain Call receives the same seven base fields as EchoCall.
            injectCall(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ConferenceFilesPresenter presenter) {
            injectConferenceFilesPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientFilesPresenter presenter) {
            injectClientFilesPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(DeepLinkPresenter presenter) {
            injectDeepLinkPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientsFilterPresenter presenter) {
            injectClientsFilterPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientsListPresenter presenter) {
            // This override handles the mainhost ClientsListPresenter. The one further down takes
            // the tickets.management class of the same simple name.
            injectClientsListPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(TreatmentRerouteFullListPresenter presenter) {
            injectTreatmentRerouteFullListPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(TreatmentRerouteBotOptionsListPresenter presenter) {
            injectTreatmentRerouteBotOptionsListPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(TicketsListPresenter presenter) {
            injectTicketsListPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientSelectionPresenter presenter) {
            injectClientSelectionPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter presenter) {
            // Targets the tickets.management ClientsListPresenter, which is written out by its
            // full name because the simple name is already imported for the mainhost class.
            injectClientsListPresenter2(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(TicketDataPresenter presenter) {
            injectTicketDataPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(TicketsFilterPresenter presenter) {
            // TicketsFilterPresenter and TicketsContainerPresenter receive the same filter
            // interactor instance.
            injectTicketsFilterPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(TicketsContainerPresenter presenter) {
            injectTicketsContainerPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(TicketFilesPresenter presenter) {
            injectTicketFilesPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(SupportLineTicketsPresenter presenter) {
            injectSupportLineTicketsPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientTicketsPresenter presenter) {
            injectClientTicketsPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ContactDetailsPresenter presenter) {
            injectContactDetailsPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ConferenceDetailsPresenter presenter) {
            injectConferenceDetailsPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ConferenceDetailsMemberPresenter presenter) {
            injectConferenceDetailsMemberPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ConferenceSettingsDetailsPresenter presenter) {
            injectConferenceSettingsDetailsPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ClientDetailsPresenter presenter) {
            injectClientDetailsPresenter(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ChatMessageModelFabric presenter) {
            injectChatMessageModelFabric(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ContactModelsFabric presenter) {
            injectContactModelsFabric(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ChatNotificationDeleteReceiver presenter) {
            // Sets only the local settings repository.
            injectChatNotificationDeleteReceiver(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ChatQuickActionsReceiver presenter) {
            // Sets thirteen repositories on the receiver.
            injectChatQuickActionsReceiver(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(ChatWorker presenter) {
            // Gives ChatWorker the chat worker interactor.
            injectChatWorker(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(AudioPlayerController presenter) {
            // Gives AudioPlayerController the audio player interactor.
            injectAudioPlayerController(presenter);
        }

        @Override
        @SuppressWarnings(
                "cast")
        public void inject(UploadFileService.UploadTicketFileWork presenter) {
            // Sets the ten shared upload fields plus the ticket file repository.
            injectUploadTicketFileWork(presenter);
        }

        /**
         * Returns the memoized file interactor. On the first call, DoubleCheck runs its factory,
         * which fetches the file repository, which in turn fetches Context, the web database
         * service (and through it the remote cache), the XMPP service and the connect API (and
         * through it the API service). A second call returns the cached interactor without
         * touching any of these.
         */
        @Override
        public com.fenteno.web.domain.interactors.file.IFileInteractor getFileInteractor() {
            return provideFileInteractorProvider.get();
        }

        /**
         * Returns the same colleague chat interactor on every call within one component.
         */
        @Override
        public com.fenteno.web.domain.interactors.chat.IColleagueChatInteractor getColleagueChatInteractor(
                ) {
            return provideColleagueChatInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.chat.IBusinessContactChatInteractor getBusinessContactChatInteractor(
                ) {
            return provideBusinessContactChatInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.chat.IClientUserChatInteractor getClientUserChatInteractor(
                ) {
            return provideClientUserChatInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.chat.IConferenceChatInteractor getConferenceChatInteractor(
                ) {
            return provideConferenceChatInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.chat.ISupportLineChatInteractor getSupportLineChatInteractor(
                ) {
            return provideSupportLineChatInteractorProvider.get();
        }

        /**
         * Returns the cached notifications interactor, building it on the first call.
         */
        @Override
        public com.fenteno.web.domain.interactors.notifications.INotificationsInteractor getNotificationsInteractor(
                ) {
            return provideNotificationsInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.profile.IProfileInteractor getProfileInteractor(
                ) {
            return provideProfileInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.pushservicemanager.IPushServiceManagerInteractor getPushServiceManagerInteractor(
                ) {
            return providePushServiceManagerInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor getTypingEventsProviderInteractor(
                ) {
            return provideTypingEventProviderInteractorProvider.get();
        }

        @Override
        public com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor getHintForMessageInteractor(
                ) {
            return provideHintForMessageInteractorProvider.get();
        }

        /**
         * Returns the Context from ContextModule, the same instance the factories receive.
         */
        @Override
        public Context getContext() {
            return provideContextProvider.get();
        }

        /**
         * Returns the cached system files interactor.
         */
        @Override
        public ISystemFilesInteractor getSystemFilesInteractor() {
            return provideSystemFilesInteractorProvider.get();
        }

        /**
         * Each private helper below calls the relevant MembersInjector setters with values from
         * the provider fields and returns the instance it was given.
         */
        private AppPresenter injectAppPresenter(AppPresenter instance) {
            AppPresenter_MembersInjector.injectInteractor(instance, this.provideAppInteractorProvider.get());
            return instance;
        }

        private AuthPresenter injectAuthPresenter(AuthPresenter instance) {
            // Passes the new auth interactor, built from nine use cases.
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

        private SupportLinesListPresenter injectSupportLinesListPresenter(SupportLinesListPresenter instance) {
            // Reads provideSupportLineListInteractorProvider, the storage-based interactor.
            SupportLinesListPresenter_MembersInjector.injectSupportLinesListInteractor(instance, this.provideSupportLineListInteractorProvider.get());
            return instance;
        }

        private SupportLineSearchPresenter injectSupportLineSearchPresenter(SupportLineSearchPresenter instance) {
            // Reads the repository-based support lines interactor, which four other presenters
            // also receive.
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

        private ContactsSearchPresenter injectContactsSearchPresenter(ContactsSearchPresenter instance) {
            ContactsSearchPresenter_MembersInjector.injectInteractor(instance, this.provideSearchContactsInteractorProvider.get());
            return instance;
        }

        private ContactsListPresenter injectContactsListPresenter(ContactsListPresenter instance) {
            ContactsListPresenter_MembersInjector.injectContactsInteractor(instance, this.provideContactsInteractorProvider.get());
            return instance;
        }

        private ContactsContainerPresenter injectContactsContainerPresenter(ContactsContainerPresenter instance) {
            ContactsContainerPresenter_MembersInjector.injectContactsInteractor(instance, this.provideContactsInteractorProvider.get());
            return instance;
        }

        private ProfileMainPresenter injectProfileMainPresenter(ProfileMainPresenter instance) {
            // Makes three separate get() calls, but all three use cases share one core profile
            // repository instance.
            ProfileMainPresenter_MembersInjector.injectEditProfileUseCase(instance, this.provideEditProfileUseCaseProvider.get());
            ProfileMainPresenter_MembersInjector.injectSaveAllowSearchMeUseCase(instance, this.provideSaveAllowSearchMeUseCaseProvider.get());
            ProfileMainPresenter_MembersInjector.injectSaveHidePersonalDataUseCase(instance, this.provideSaveHidePersonalDataUseCaseProvider.get());
            return instance;
        }

        private ProfilePasswordChangePresenter injectProfilePasswordChangePresenter(ProfilePasswordChangePresenter instance) {
            ProfilePasswordChangePresenter_MembersInjector.injectChangePasswordUseCase(instance, this.provideChangePasswordUseCaseProvider.get());
            return instance;
        }

        private XmppController injectXmppController(XmppController instance) {
            // Sets four fields. The first get() on any of them may build a long chain of
            // repositories.
            XmppController_MembersInjector.injectXmppInteractor(instance, this.provideXmppInteractorProvider.get());
            XmppController_MembersInjector.injectAuthInteractor(instance, this.provideAuthInteractorProvider.get());
            XmppController_MembersInjector.injectHintForMessageInteractor(instance, this.provideHintForMessageInteractorProvider.get());
            // The signaling service here is the same instance set on every Call.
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

        private PushService injectPushService(PushService instance) {
            PushService_MembersInjector.injectInteractor(instance, this.providePushServiceInteractorProvider.get());
            return instance;
        }

        private CallController injectCallController(CallController instance) {
            // Only the current user repository is set.
            CallController_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            return instance;
        }

        private DownloadFileService.DownloadFileWork injectDownloadFileWork(DownloadFileService.DownloadFileWork instance) {
            // Makes five get() calls: the connect API, the file repository and the P2P, support
            // line and conference message repositories.
            DownloadFileService_DownloadFileWork_MembersInjector.injectApi(instance, this.provideConnectApiProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectFileRepository(instance, this.provideFileRepositoryProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectP2pMessagesRepository(instance, this.provideP2PRepositoryProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, this.provideSupportLineMessageRepositoryProvider.get());
            DownloadFileService_DownloadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, this.provideConferenceMessageRepositoryProvider.get());
            return instance;
        }

        private UploadFileService.UploadImageWork injectUploadImageWork(UploadFileService.UploadImageWork instance) {
            // Makes ten get() calls through the shared UploadFileWork setters, from the connect
            // API to the voice record repository.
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

        private UploadFileService.UploadAudioWork injectUploadAudioWork(UploadFileService.UploadAudioWork instance) {
            // Makes the same ten setter calls as the image work.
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

        private UploadFileService.UploadBinaryWork injectUploadBinaryWork(UploadFileService.UploadBinaryWork instance) {
            // Makes the same ten setter calls as the image and audio works.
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
         * Returns the common settings storage that the contacts filter use cases also hold.
         */
        @Override
        public ICommonSettingsLocalStorage getCommonSettingsLocalStorage() {
            return this.provideCommonSettingsStorageProvider.get();
        }

        /**
         * Returns the cached ticket history interactor.
         */
        @Override
        public ITicketHistoryInteractor getTicketHistoryInteractor() {
            return this.provideTicketHistoryInteractorProvider.get();
        }

        /**
         * Makes ten get() calls: the seven base Call setters shared by every call type, then three
         * P2P setters.
         */
        private P2PCall injectP2PCall(P2PCall instance) {
            Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
            Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
            Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
            Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
            // The audio service provider fills the media service slot.
            Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
            Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
            Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
            P2PCall_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
            P2PCall_MembersInjector.injectColleagueRepository(instance, provideColleagueRepositoryProvider.get());
            P2PCall_MembersInjector.injectBusinessContactRepository(instance, provideBusinessContactRepositoryProvider.get());
            return instance;
        }

        /**
         * Makes ten get() calls: seven base setters, one through SupportLineCall_MembersInjector,
         * and two through ClientUserCall_MembersInjector.
         */
        private ClientUserCall injectClientUserCall(ClientUserCall instance) {
            Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
            Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
            Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
            Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
            Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
            Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
            Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
            SupportLineCall_MembersInjector.injectSupportLineRepository(instance, provideSupportLinesRepositoryProvider.get());
            ClientUserCall_MembersInjector.injectClientUserRepository(instance, provideClientUserRepositoryProvider.get());
            ClientUserCall_MembersInjector.injectSupportLineMessageRepository(instance, provideSupportLineMessageRepositoryProvider.get());
            return instance;
        }

        /**
         * Makes nine get() calls: seven base setters plus the conferences and conference message
         * repositories.
         */
        private ConferenceCall injectConferenceCall(ConferenceCall instance) {
            Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
            Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
            Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
            Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
            Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
            Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
            Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
            ConferenceCall_MembersInjector.injectConferenceRepository(instance, provideConferencesRepositoryProvider.get());
            ConferenceCall_MembersInjector.injectConferenceMessageRepository(instance, provideConferenceMessageRepositoryProvider.get());
            return instance;
        }

        /**
         * Makes nine get() calls: seven base setters, the support line repository, and the support
         * line message repository.
         */
        private ReceivedSupportLineCall injectReceivedSupportLineCall(ReceivedSupportLineCall instance) {
            Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
            Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
            Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
            Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
            Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
            Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
            Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
            SupportLineCall_MembersInjector.injectSupportLineRepository(instance, provideSupportLinesRepositoryProvider.get());
            ReceivedSupportLineCall_MembersInjector.injectSupportLineMessageRepository(instance, provideSupportLineMessageRepositoryProvider.get());
            return instance;
        }

        /**
         * Makes seven get() calls, the base Call setters only.
         */
        private EchoCall injectEchoCall(EchoCall instance) {
            Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
            Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
            Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
            Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
            Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
            Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
            Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
            return instance;
        }

        /**
         * Makes the same seven base setter calls as EchoCall.
         */
        private Call injectCall(Call instance) {
            Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
            Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
            Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
            Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
            Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
            Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
            Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
            return instance;
        }

        /**
         * The four files presenter helpers each call only BaseFilesPresenter_MembersInjector with
         * the shared file list interactor.
         */
        private P2PFilesPresenter injectP2PFilesPresenter(P2PFilesPresenter instance) {
            BaseFilesPresenter_MembersInjector.injectFileListInteractor(instance, provideFilesInteractorProvider.get());
            return instance;
        }

        private ConferenceFilesPresenter injectConferenceFilesPresenter(ConferenceFilesPresenter instance) {
            BaseFilesPresenter_MembersInjector.injectFileListInteractor(instance, provideFilesInteractorProvider.get());
            return instance;
        }

        private ClientFilesPresenter injectClientFilesPresenter(ClientFilesPresenter instance) {
            BaseFilesPresenter_MembersInjector.injectFileListInteractor(instance, provideFilesInteractorProvider.get());
            return instance;
        }

        private ReceivedLineFilesPresenter injectReceivedLineFilesPresenter(ReceivedLineFilesPresenter instance) {
            BaseFilesPresenter_MembersInjector.injectFileListInteractor(instance, provideFilesInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the deep link interactor.
         */
        private DeepLinkPresenter injectDeepLinkPresenter(DeepLinkPresenter instance) {
            DeepLinkPresenter_MembersInjector.injectInteractor(instance, provideDeepLinkInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the mutual conferences interactor.
         */
        private MutualConferencesPresenter injectMutualConferencesPresenter(MutualConferencesPresenter instance) {
            MutualConferencesPresenter_MembersInjector.injectMutualConferenceInteractor(instance, provideMutualConferencesInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the clients filter interactor.
         */
        private ClientsFilterPresenter injectClientsFilterPresenter(ClientsFilterPresenter instance) {
            ClientsFilterPresenter_MembersInjector.injectClientsFilterInteractor(instance, provideClientsFilterInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the share interactor.
         */
        private SharePresenter injectSharePresenter(SharePresenter instance) {
            SharePresenter_MembersInjector.injectInteractor(instance, provideShareInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the repository-based support lines interactor.
         */
        private ClientsListPresenter injectClientsListPresenter(ClientsListPresenter instance) {
            ClientsListPresenter_MembersInjector.injectInteractor(instance, provideSupportLinesInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the treatment reroute interactor, which the bot options presenter also receives.
         */
        private TreatmentRerouteFullListPresenter injectTreatmentRerouteFullListPresenter(
                TreatmentRerouteFullListPresenter instance) {
            TreatmentRerouteFullListPresenter_MembersInjector.injectInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
            return instance;
        }

        private TreatmentRerouteBotOptionsListPresenter injectTreatmentRerouteBotOptionsListPresenter(
                TreatmentRerouteBotOptionsListPresenter instance) {
            TreatmentRerouteBotOptionsListPresenter_MembersInjector.injectInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the tickets list interactor.
         */
        private TicketsListPresenter injectTicketsListPresenter(TicketsListPresenter instance) {
            TicketsListPresenter_MembersInjector.injectInteractor(instance, provideTicketsListInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the client selection interactor.
         */
        private ClientSelectionPresenter injectClientSelectionPresenter(ClientSelectionPresenter instance) {
            ClientSelectionPresenter_MembersInjector.injectInteractor(instance, provideClientSelectionInteractorProvider.get());
            return instance;
        }

        /**
         * Uses the tickets.management ClientsListPresenter_MembersInjector, with the same support
         * lines interactor as the mainhost variant.
         */
        private com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter injectClientsListPresenter2(
                com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter instance) {
            com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter_MembersInjector.injectInteractor(instance, provideSupportLinesInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the ticket data interactor.
         */
        private TicketDataPresenter injectTicketDataPresenter(TicketDataPresenter instance) {
            TicketDataPresenter_MembersInjector.injectInteractor(instance, provideTicketDataInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the shared tickets filter interactor.
         */
        private TicketsFilterPresenter injectTicketsFilterPresenter(TicketsFilterPresenter instance) {
            TicketsFilterPresenter_MembersInjector.injectInteractor(instance, provideTicketsFilterInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the same filter interactor through a setter named for the tickets filter.
         */
        private TicketsContainerPresenter injectTicketsContainerPresenter(TicketsContainerPresenter instance) {
            TicketsContainerPresenter_MembersInjector.injectTicketsFilterInteractor(instance, provideTicketsFilterInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the ticket files interactor.
         */
        private TicketFilesPresenter injectTicketFilesPresenter(TicketFilesPresenter instance) {
            TicketFilesPresenter_MembersInjector.injectInteractor(instance, provideTicketFilesInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the support line tickets interactor.
         */
        private SupportLineTicketsPresenter injectSupportLineTicketsPresenter(
                SupportLineTicketsPresenter instance) {
            SupportLineTicketsPresenter_MembersInjector.injectInteractor(instance, provideSupportLineTicketsInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the contact details interactor.
         */
        private ContactDetailsPresenter injectContactDetailsPresenter(ContactDetailsPresenter instance) {
            ContactDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideContactDetailsInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the received support line details interactor.
         */
        private ReceivedSupportLineDetailsPresenter injectReceivedSupportLineDetailsPresenter(ReceivedSupportLineDetailsPresenter instance) {
            ReceivedSupportLineDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideReceivedSupportLineDetailsInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the conference details interactor.
         */
        private ConferenceDetailsPresenter injectConferenceDetailsPresenter(ConferenceDetailsPresenter instance) {
            ConferenceDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceDetailsInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the conference member details interactor.
         */
        private ConferenceDetailsMemberPresenter injectConferenceDetailsMemberPresenter(ConferenceDetailsMemberPresenter instance) {
            ConferenceDetailsMemberPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceMemberDetailsInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the conference settings details interactor.
         */
        private ConferenceSettingsDetailsPresenter injectConferenceSettingsDetailsPresenter(ConferenceSettingsDetailsPresenter instance) {
            ConferenceSettingsDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceSettingsDetailsInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the client details interactor.
         */
        private ClientDetailsPresenter injectClientDetailsPresenter(ClientDetailsPresenter instance) {
            ClientDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideClientDetailsInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the message info interactor.
         */
        private MessageInfoPresenter injectMessageInfoPresenter(MessageInfoPresenter instance) {
            MessageInfoPresenter_MembersInjector.injectInteractor(instance, this.provideMessageInfoInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the client tickets interactor.
         */
        private ClientTicketsPresenter injectClientTicketsPresenter(ClientTicketsPresenter instance) {
            ClientTicketsPresenter_MembersInjector.injectInteractor(instance, this.provideClientTicketsInteractorProvider.get());
            return instance;
        }

        /**
         * Makes eleven get() calls: the ten shared UploadFileWork setters, then the ticket file
         * repository through its own injector.
         */
        private UploadFileService.UploadTicketFileWork injectUploadTicketFileWork(UploadFileService.UploadTicketFileWork instance) {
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
            UploadFileService_UploadTicketFileWork_MembersInjector.injectTicketFileRepository(instance, this.provideTicketFileRepositoryProvider.get());
            return instance;
        }

        /**
         * The five message model fabric helpers all set the same message fabric interactor
         * instance.
         */
        private MessageInfoModelFabric injectMessageInfoModelFabric(MessageInfoModelFabric instance) {
            MessageInfoModelFabric_MembersInjector.injectInteractor(instance, this.provideMessageFabricInteractorProvider.get());
            return instance;
        }

        private LastMessageModelFabric injectLastMessageModelFabric(LastMessageModelFabric instance) {
            LastMessageModelFabric_MembersInjector.injectInteractor(instance, this.provideMessageFabricInteractorProvider.get());
            return instance;
        }

        private HomeLastMessageModelFabric injectHomeLastMessageModelFabric(HomeLastMessageModelFabric instance) {
            HomeLastMessageModelFabric_MembersInjector.injectInteractor(instance, this.provideMessageFabricInteractorProvider.get());
            return instance;
        }

        private ChatMessageModelFabric injectChatMessageModelFabric(ChatMessageModelFabric instance) {
            ChatMessageModelFabric_MembersInjector.injectInteractor(instance, this.provideMessageFabricInteractorProvider.get());
            return instance;
        }

        private NotificationMessageModelFabric injectNotificationMessageModelFabric(NotificationMessageModelFabric instance) {
            NotificationMessageModelFabric_MembersInjector.injectInteractor(instance, this.provideMessageFabricInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the ticket model fabric interactor.
         */
        private TicketModelFabric injectTicketModelFabric(TicketModelFabric instance) {
            TicketModelFabric_MembersInjector.injectInteractor(instance, this.provideTicketModelFabricInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the colleague model fabric interactor.
         */
        private ContactModelsFabric injectContactModelsFabric(ContactModelsFabric instance) {
            ContactModelsFabric_MembersInjector.injectInteractor(instance, this.provideColleagueModelFabricInteractorProvider.get());
            return instance;
        }

        /**
         * Sets only the local settings repository.
         */
        private ChatNotificationDeleteReceiver injectChatNotificationDeleteReceiver(ChatNotificationDeleteReceiver instance) {
            ChatNotificationDeleteReceiver_MembersInjector.injectLocalSettingsRepository(instance, this.provideLocalSettingsRepositoryProvider.get());
            return instance;
        }

        /**
         * Makes thirteen get() calls, starting with the IAuthRepository held in
         * provideSessionRefreshRepositoryProvider.
         */
        private ChatQuickActionsReceiver injectChatQuickActionsReceiver(ChatQuickActionsReceiver instance) {
            ChatQuickActionsReceiver_MembersInjector.injectAuthRepository(instance, this.provideSessionRefreshRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectEndpointRepository(instance, this.provideEndpointRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectP2pMessagesRepository(instance, this.provideP2PRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectConferenceMessageRepository(instance, this.provideConferenceMessageRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectSupportLineMessageRepository(instance, this.provideSupportLineMessageRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectTicketHistoryRepository(instance, this.provideTicketHistoryRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectConferenceRepository(instance, this.provideConferencesRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectColleagueRepository(instance, this.provideColleagueRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectBusinessContactRepository(instance, this.provideBusinessContactRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectSupportLineRepository(instance, this.provideSupportLinesRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectClientsRepository(instance, this.provideClientUserRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectTicketsRepository(instance, this.provideTicketsRepositoryProvider.get());
            return instance;
        }

        /**
         * Sets the chat worker interactor.
         */
        private ChatWorker injectChatWorker(ChatWorker instance) {
            ChatWorker_MembersInjector.injectInteractor(instance, this.provideChatWorkerInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the audio player interactor.
         */
        private AudioPlayerController injectAudioPlayerController(AudioPlayerController instance) {
            AudioPlayerController_MembersInjector.injectAudioPlayerInteractor(instance, this.provideAudioPlayerInteractorProvider.get());
            return instance;
        }

        /**
         * Sets the hint interactor shared with XmppController.
         */
        private HintsForMessageDialog injectHintsForMessageDialog(HintsForMessageDialog instance) {
            HintsForMessageDialog_MembersInjector.injectHintForMessageInteractor(instance, this.provideHintForMessageInteractorProvider.get());
            return instance;
        }

        // TicketHistoryPresenter has no members to inject.
        @Override
        public void inject(TicketHistoryPresenter ticketHistoryPresenter) {}
    }
}
