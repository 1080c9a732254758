package com.fenteno.web.di.components;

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
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.audioplayer.IAudioPlayerInteractor;
import com.fenteno.web.domain.interactors.chatworker.IChatWorkerInteractor;
import com.fenteno.web.domain.interactors.clientdetails.IClientDetailsInteractor;
import com.fenteno.web.domain.interactors.colleaguemodelfabric.IColleagueModelFabricInteractor;
import com.fenteno.web.domain.interactors.conferencedetails.IConferenceDetailsInteractor;
import com.fenteno.web.domain.interactors.conferencememberdetails.IConferenceMemberDetailsInteractor;
import com.fenteno.web.domain.interactors.conferencesettingsdetails.IConferenceSettingsDetailsInteractor;
import com.fenteno.web.domain.interactors.contactdetails.IContactDetailsInteractor;
import com.fenteno.web.domain.interactors.hintformessage.IHintForMessageInteractor;
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.web.domain.interactors.messageinfo.IMessageInfoInteractor;
import com.fenteno.web.domain.interactors.receivedlinedetails.IReceivedSupportLineDetailsInteractor;
import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketModelFabricInteractor;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.downloadfile.UploadFileService;
import com.fenteno.web.services.downloadfile.UploadFileService_UploadFileWork_MembersInjector;
import com.fenteno.web.services.downloadfile.UploadFileService_UploadTicketFileWork_MembersInjector;
import com.fenteno.web.services.notifications.NotificationMessageModelFabric;
import com.fenteno.web.services.notifications.NotificationMessageModelFabric_MembersInjector;
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog;
import com.fenteno.web.ui.chat.dialogs.HintsForMessageDialog_MembersInjector;
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric;
import com.fenteno.web.ui.chat.models.ChatMessageModelFabric_MembersInjector;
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
import com.fenteno.web.ui.mainhost.childs.contacts.fabrics.ContactModelsFabric;
import com.fenteno.web.ui.mainhost.childs.contacts.fabrics.ContactModelsFabric_MembersInjector;
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModelFabric;
import com.fenteno.web.ui.mainhost.childs.home.models.HomeLastMessageModelFabric_MembersInjector;
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric;
import com.fenteno.web.ui.mainhost.models.LastMessageModelFabric_MembersInjector;
import com.fenteno.web.ui.messageinfo.models.MessageInfoModelFabric;
import com.fenteno.web.ui.messageinfo.models.MessageInfoModelFabric_MembersInjector;
import com.fenteno.web.ui.messageinfo.presenters.MessageInfoPresenter;
import com.fenteno.web.ui.messageinfo.presenters.MessageInfoPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter;
import com.fenteno.web.ui.tickets.client.presenters.ClientTicketsPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric;
import com.fenteno.web.ui.tickets.common.fabrics.TicketModelFabric_MembersInjector;
import com.fenteno.web.ui.tickets.history.presenters.TicketHistoryPresenter;
import com.fenteno.web.workmanagers.chat.ChatWorker;
import com.fenteno.web.workmanagers.chat.ChatWorker_MembersInjector;

import javax.inject.Provider;

/**
 * This is the container for the AppComponent implementation. All member wiring for the types
 * listed in the imports goes through the nested class.
 */
public final class DaggerAppComponent {
    /**
     * This class implements AppComponent by holding one Provider per bound interface. Each private
     * injectX helper copies the matching provider values into the target's fields through that
     * type's MembersInjector.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * None of these providers is assigned in this class body, so each starts as null. Every
         * inject method below calls get() on one or more of them, and one still unassigned throws
         * NullPointerException on the first injection that reads it.
         */
        private Provider<ConnectApiService> provideConnectApiProvider;

        private Provider<IConferenceRepository> provideConferencesRepositoryProvider;

        private Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

        private Provider<ITicketsRepository> provideTicketsRepositoryProvider;

        private Provider<IChatWorkerInteractor> provideChatWorkerInteractorProvider;

        private Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

        private Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

        private Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

        /**
         * One provider serves five model fabrics: message info, last message, home last message,
         * chat message and notification. Rebinding it changes the interactor for all of them at
         * once.
         */
        private Provider<IMessageFabricInteractor> provideMessageFabricInteractorProvider;

        private Provider<IReceivedSupportLineDetailsInteractor> provideReceivedSupportLineDetailsInteractorProvider;

        private Provider<IConferenceSettingsDetailsInteractor> provideConferenceSettingsDetailsInteractorProvider;

        private Provider<IClientDetailsInteractor> provideClientDetailsInteractorProvider;

        private Provider<IMessageInfoInteractor> provideMessageInfoInteractorProvider;

        private Provider<IClientTicketsInteractor> provideClientTicketsInteractorProvider;

        private Provider<IFileRepository> provideFileRepositoryProvider;

        private Provider<IVoiceRecordRepository> provideVoiceRecordRepositoryProvider;

        private Provider<ITicketFileRepository> provideTicketFileRepositoryProvider;

        private Provider<IColleagueModelFabricInteractor> provideColleagueModelFabricInteractorProvider;

        private Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

        private Provider<IClientUserRepository> provideClientUserRepositoryProvider;

        private Provider<IColleagueRepository> provideColleagueRepositoryProvider;

        private Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

        private Provider<ITicketHistoryRepository> provideTicketHistoryRepositoryProvider;

        private Provider<ITicketModelFabricInteractor> provideTicketModelFabricInteractorProvider;

        private Provider<IContactDetailsInteractor> provideContactDetailsInteractorProvider;

        private Provider<IAudioPlayerInteractor> provideAudioPlayerInteractorProvider;

        private Provider<IConferenceDetailsInteractor> provideConferenceDetailsInteractorProvider;

        private Provider<IConferenceMemberDetailsInteractor> provideConferenceMemberDetailsInteractorProvider;

        private Provider<ILocalSettingsRepository> provideLocalSettingsRepositoryProvider;

        private Provider<IAgentRepository> provideAgentRepositoryProvider;

        /**
         * This is the IAuthRepository provider despite its name. ChatQuickActionsReceiver takes it
         * as its auth repository.
         */
        private Provider<IAuthRepository> provideSessionRefreshRepositoryProvider;

        private Provider<IEndpointRepository> provideEndpointRepositoryProvider;

        private Provider<IHintForMessageInteractor> provideHintForMessageInteractorProvider;

        /**
         * Each injectX method sets members on an instance that already exists and returns that
         * same instance. Values are therefore absent while its constructor runs and present only
         * after this call. Provider.get() is called at injection time, once per member.
         */
        private ContactDetailsPresenter injectContactDetailsPresenter(ContactDetailsPresenter instance) {
            // Each details presenter takes exactly one interactor. It must be injected before the
            // presenter uses it.
            ContactDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideContactDetailsInteractorProvider.get());
            return instance;
        }

        private ReceivedSupportLineDetailsPresenter injectReceivedSupportLineDetailsPresenter(ReceivedSupportLineDetailsPresenter instance) {
            ReceivedSupportLineDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideReceivedSupportLineDetailsInteractorProvider.get());
            return instance;
        }

        private ConferenceDetailsPresenter injectConferenceDetailsPresenter(ConferenceDetailsPresenter instance) {
            ConferenceDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceDetailsInteractorProvider.get());
            return instance;
        }

        private ConferenceDetailsMemberPresenter injectConferenceDetailsMemberPresenter(ConferenceDetailsMemberPresenter instance) {
            ConferenceDetailsMemberPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceMemberDetailsInteractorProvider.get());
            return instance;
        }

        private ConferenceSettingsDetailsPresenter injectConferenceSettingsDetailsPresenter(ConferenceSettingsDetailsPresenter instance) {
            ConferenceSettingsDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideConferenceSettingsDetailsInteractorProvider.get());
            return instance;
        }

        private ClientDetailsPresenter injectClientDetailsPresenter(ClientDetailsPresenter instance) {
            ClientDetailsPresenter_MembersInjector.injectInteractor(instance, this.provideClientDetailsInteractorProvider.get());
            return instance;
        }

        private MessageInfoPresenter injectMessageInfoPresenter(MessageInfoPresenter instance) {
            MessageInfoPresenter_MembersInjector.injectInteractor(instance, this.provideMessageInfoInteractorProvider.get());
            return instance;
        }

        private ClientTicketsPresenter injectClientTicketsPresenter(ClientTicketsPresenter instance) {
            // The tickets presenter's interactor comes from
            // provideClientTicketsInteractorProvider, not from the ticket model fabric provider.
            ClientTicketsPresenter_MembersInjector.injectInteractor(instance, this.provideClientTicketsInteractorProvider.get());
            return instance;
        }

        /**
         * Builds an UploadTicketFileWork, which is accepted by the UploadFileWork injector as well
         * as its own. It therefore needs both the shared upload members and the ticket-file
         * member. All eleven fields are set on the instance passed in, which is also the one
         * returned.
         */
        private UploadFileService.UploadTicketFileWork injectUploadTicketFileWork(UploadFileService.UploadTicketFileWork instance) {
            // The members shared with UploadFileWork are set first, through that injector.
            // Dropping any of these calls leaves the inherited field null even though the
            // ticket-specific field is set.
            UploadFileService_UploadFileWork_MembersInjector.injectApi(instance, this.provideConnectApiProvider.get());
            // The file, voice record and agent repositories are injected only into upload work and
            // not into the receivers. Removing those providers affects uploads alone.
            UploadFileService_UploadFileWork_MembersInjector.injectFileRepository(instance, this.provideFileRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectP2pMessagesRepository(instance, this.provideP2PRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineMessagesRepository(instance, this.provideSupportLineMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceMessagesRepository(instance, this.provideConferenceMessageRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectConferenceRepository(instance, this.provideConferencesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectSupportLineRepository(instance, this.provideSupportLinesRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectAgentRepository(instance, this.provideAgentRepositoryProvider.get());
            UploadFileService_UploadFileWork_MembersInjector.injectVoiceRecordRepository(instance, this.provideVoiceRecordRepositoryProvider.get());
            // This is the only member specific to ticket uploads. Without it the ticket work has
            // every upload dependency except its ticket file repository.
            UploadFileService_UploadTicketFileWork_MembersInjector.injectTicketFileRepository(instance, this.provideTicketFileRepositoryProvider.get());
            return instance;
        }

        private MessageInfoModelFabric injectMessageInfoModelFabric(MessageInfoModelFabric instance) {
            MessageInfoModelFabric_MembersInjector.injectInteractor(instance, this.provideMessageFabricInteractorProvider.get());
            return instance;
        }

        private LastMessageModelFabric injectLastMessageModelFabric(LastMessageModelFabric instance) {
            // This uses the same message fabric interactor provider as MessageInfoModelFabric.
            // Both fabrics resolve it through one binding.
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
         * Ticket models use their own fabric interactor, not the shared message fabric one.
         */
        private TicketModelFabric injectTicketModelFabric(TicketModelFabric instance) {
            TicketModelFabric_MembersInjector.injectInteractor(instance, this.provideTicketModelFabricInteractorProvider.get());
            return instance;
        }

        /**
         * Contact models are built with the colleague model fabric interactor, not a
         * contact-specific one.
         */
        private ContactModelsFabric injectContactModelsFabric(ContactModelsFabric instance) {
            ContactModelsFabric_MembersInjector.injectInteractor(instance, this.provideColleagueModelFabricInteractorProvider.get());
            return instance;
        }

        /**
         * Only the local settings repository is set here. Any other field the receiver declares
         * stays at its default after injection.
         */
        private ChatNotificationDeleteReceiver injectChatNotificationDeleteReceiver(ChatNotificationDeleteReceiver instance) {
            ChatNotificationDeleteReceiver_MembersInjector.injectLocalSettingsRepository(instance, this.provideLocalSettingsRepositoryProvider.get());
            return instance;
        }

        /**
         * The receiver gets thirteen repositories, one per get() call. All are resolved during
         * this call even if the action handled later needs only a few. Every provider listed must
         * be assigned before a broadcast reaches it.
         */
        private ChatQuickActionsReceiver injectChatQuickActionsReceiver(ChatQuickActionsReceiver instance) {
            ChatQuickActionsReceiver_MembersInjector.injectAuthRepository(instance, this.provideSessionRefreshRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectCurrentUserRepository(instance, this.provideCurrentUserRepositoryProvider.get());
            ChatQuickActionsReceiver_MembersInjector.injectEndpointRepository(instance, this.provideEndpointRepositoryProvider.get());
            // The P2P, conference and support line message repositories here come from the same
            // providers used for upload work. Both consumers depend on those three bindings.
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
         * The interactor is set after the worker is constructed, so it is unavailable inside the
         * worker's constructor.
         */
        private ChatWorker injectChatWorker(ChatWorker instance) {
            ChatWorker_MembersInjector.injectInteractor(instance, this.provideChatWorkerInteractorProvider.get());
            return instance;
        }

        /**
         * The player interactor is set after construction, like the other members, so code in the
         * controller's constructor cannot use it.
         */
        private AudioPlayerController injectAudioPlayerController(AudioPlayerController instance) {
            AudioPlayerController_MembersInjector.injectAudioPlayerInteractor(instance, this.provideAudioPlayerInteractorProvider.get());
            return instance;
        }

        /**
         * The dialog receives its hint interactor only through this call. Showing it before
         * injection leaves that field null.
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
