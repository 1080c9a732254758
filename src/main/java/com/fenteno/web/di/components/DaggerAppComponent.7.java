package com.fenteno.web.di.components;
import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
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
import com.fenteno.web.domain.interactors.clientsfilter.IClientsFilterInteractor;
import com.fenteno.web.domain.interactors.deeplink.IDeepLinkInteractor;
import com.fenteno.web.domain.interactors.files.IFileListInteractor;
import com.fenteno.web.domain.interactors.mutualconferences.IMutualConferencesInteractor;
import com.fenteno.web.domain.interactors.share.IShareInteractor;
import com.fenteno.web.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.web.domain.interactors.tickets.IClientSelectionInteractor;
import com.fenteno.web.domain.interactors.tickets.ISupportLineTicketsInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor;
import com.fenteno.web.domain.interactors.tickets.ITicketsListInteractor;
import com.fenteno.web.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.web.services.audio.IMediaService;
import com.fenteno.web.services.sip.ISignalingService;
import com.fenteno.web.services.xmpp.XmppService;
import com.fenteno.web.ui.clientsfilter.presenters.ClientsFilterPresenter;
import com.fenteno.web.ui.clientsfilter.presenters.ClientsFilterPresenter_MembersInjector;
import com.fenteno.web.ui.deeplink.presenters.DeepLinkPresenter;
import com.fenteno.web.ui.deeplink.presenters.DeepLinkPresenter_MembersInjector;
import com.fenteno.web.ui.files.presenters.BaseFilesPresenter_MembersInjector;
import com.fenteno.web.ui.files.presenters.ClientFilesPresenter;
import com.fenteno.web.ui.files.presenters.ConferenceFilesPresenter;
import com.fenteno.web.ui.files.presenters.P2PFilesPresenter;
import com.fenteno.web.ui.files.presenters.ReceivedLineFilesPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter;
import com.fenteno.web.ui.mainhost.childs.clientlines.presenters.ClientsListPresenter_MembersInjector;
import com.fenteno.web.ui.mutualconference.presenters.MutualConferencesPresenter;
import com.fenteno.web.ui.mutualconference.presenters.MutualConferencesPresenter_MembersInjector;
import com.fenteno.web.ui.share.presenters.SharePresenter;
import com.fenteno.web.ui.share.presenters.SharePresenter_MembersInjector;
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter;
import com.fenteno.web.ui.tickets.files.presenters.TicketFilesPresenter_MembersInjector;
import com.fenteno.web.ui.tickets.filters.presenters.TicketsFilterPresenter;
import com.fenteno.web.ui.tickets.filters.presenters.TicketsFilterPresenter_MembersInjector;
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

import javax.inject.Provider;

/**
 * Holds the application-wide injection wiring. Its only shown content is the nested
 * AppComponentImpl, which fills the injected fields of call objects and presenters.
 */
public final class DaggerAppComponent {

  /**
   * Every inject method reads from the provider fields below, so each field must be assigned
   * before any inject method runs. Calling get() on an unassigned field throws
   * NullPointerException. Several consumers share one provider field. For example, two
   * ClientsListPresenter classes both read provideSupportLinesInteractorProvider, and the tickets
   * filter and container presenters both read provideTicketsFilterInteractorProvider. A change to
   * one of these bindings therefore reaches every consumer listed with it.
   */
  private static final class AppComponentImpl implements AppComponent {
    private Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    private Provider<IEndpointRepository> provideEndpointRepositoryProvider;

    private Provider<IIceServerRepository> provideIceServerRepositoryProvider;

    private Provider<IAgentRepository> provideAgentRepositoryProvider;

    /**
     * The field name says "Audio", but it feeds the media-service slot of every call through
     * injectMediaService.
     */
    private Provider<IMediaService> provideAudioServiceProvider;

    /**
     * The field name says "Sip", but it feeds the signaling-service slot of every call through
     * injectSignalingService.
     */
    private Provider<ISignalingService> provideSipServiceProvider;

    private Provider<XmppService> provideXmppServiceProvider;

    private Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    private Provider<IColleagueRepository> provideColleagueRepositoryProvider;

    private Provider<IBusinessContactRepository> provideBusinessContactRepositoryProvider;

    private Provider<ISupportLineRepository> provideSupportLinesRepositoryProvider;

    private Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    private Provider<IClientUserRepository> provideClientUserRepositoryProvider;

    private Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    private Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    private Provider<IFileListInteractor> provideFilesInteractorProvider;

    private Provider<IDeepLinkInteractor> provideDeepLinkInteractorProvider;

    private Provider<IMutualConferencesInteractor> provideMutualConferencesInteractorProvider;

    private Provider<IClientsFilterInteractor> provideClientsFilterInteractorProvider;

    private Provider<IShareInteractor> provideShareInteractorProvider;

    private Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    private Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;

    private Provider<ITicketsListInteractor> provideTicketsListInteractorProvider;

    private Provider<IClientSelectionInteractor> provideClientSelectionInteractorProvider;

    private Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

    private Provider<ITicketsFilterInteractor> provideTicketsFilterInteractorProvider;

    private Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;

    private Provider<ISupportLineTicketsInteractor> provideSupportLineTicketsInteractorProvider;

    /**
     * Fills the seven fields every call type shares, then the three P2P-only fields, and returns
     * the same instance it was given. get() is called once per field on every invocation. This
     * method keeps nothing between calls, so whether two calls share a dependency depends only on
     * the provider. If any get() throws, the fields already set stay set and the rest stay
     * untouched.
     */
    private P2PCall injectP2PCall(P2PCall instance) {
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
      Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
      Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
      // The subclass fields come after the shared Call block. This keeps the seven-line prefix
      // identical across all call types, so a new shared field has to be added to each inject
      // method, not just one.
      P2PCall_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      P2PCall_MembersInjector.injectColleagueRepository(instance, provideColleagueRepositoryProvider.get());
      P2PCall_MembersInjector.injectBusinessContactRepository(instance, provideBusinessContactRepositoryProvider.get());
      return instance;
    }

    /**
     * A client-user call gets the shared Call fields, the support-line repository through
     * SupportLineCall_MembersInjector, and its own client-user and message repositories.
     */
    private ClientUserCall injectClientUserCall(ClientUserCall instance) {
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectEndpointRepository(instance, provideEndpointRepositoryProvider.get());
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectMediaService(instance, provideAudioServiceProvider.get());
      Call_MembersInjector.injectSignalingService(instance, provideSipServiceProvider.get());
      Call_MembersInjector.injectXmppService(instance, provideXmppServiceProvider.get());
      // This is the same SupportLineCall step used for ReceivedSupportLineCall. Keep the two in
      // step when the support-line field set changes.
      SupportLineCall_MembersInjector.injectSupportLineRepository(instance, provideSupportLinesRepositoryProvider.get());
      ClientUserCall_MembersInjector.injectClientUserRepository(instance, provideClientUserRepositoryProvider.get());
      // The support-line message repository is set through ClientUserCall's own injector.
      // ReceivedSupportLineCall sets the same provider through a separate injector, so both places
      // need the same edit.
      ClientUserCall_MembersInjector.injectSupportLineMessageRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      return instance;
    }

    /**
     * A conference call adds only the conference repository and the conference message repository
     * to the shared Call fields.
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
     * A received support-line call uses the SupportLineCall step like ClientUserCall. It gets no
     * client-user repository, only the message repository.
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
     * An echo call receives exactly the seven shared Call fields and nothing else.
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
     * This is the base case. Any Call passed here gets only the shared fields, even when its
     * runtime type is a subclass. Subclass fields are set only by the matching typed method above.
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
     * All four files presenters go through BaseFilesPresenter_MembersInjector with the same
     * provideFilesInteractorProvider. Each one has a separate method only because each parameter
     * type differs.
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
     * Sets the single interactor field on each presenter below and returns the same instance. No
     * other presenter field is touched here.
     */
    private DeepLinkPresenter injectDeepLinkPresenter(DeepLinkPresenter instance) {
      DeepLinkPresenter_MembersInjector.injectInteractor(instance, provideDeepLinkInteractorProvider.get());
      return instance;
    }

    private MutualConferencesPresenter injectMutualConferencesPresenter(MutualConferencesPresenter instance) {
      MutualConferencesPresenter_MembersInjector.injectMutualConferenceInteractor(instance, provideMutualConferencesInteractorProvider.get());
      return instance;
    }

    private ClientsFilterPresenter injectClientsFilterPresenter(ClientsFilterPresenter instance) {
      ClientsFilterPresenter_MembersInjector.injectClientsFilterInteractor(instance, provideClientsFilterInteractorProvider.get());
      return instance;
    }

    private SharePresenter injectSharePresenter(SharePresenter instance) {
      SharePresenter_MembersInjector.injectInteractor(instance, provideShareInteractorProvider.get());
      return instance;
    }

    private ClientsListPresenter injectClientsListPresenter(ClientsListPresenter instance) {
      // The main-host clients list is backed by the support-lines interactor, not a
      // clients-specific one. The tickets management ClientsListPresenter below uses the same
      // provider.
      ClientsListPresenter_MembersInjector.injectInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    /**
     * This and the bot-options presenter below read the same
     * provideTreatmentRerouteInteractorProvider.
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

    private TicketsListPresenter injectTicketsListPresenter(TicketsListPresenter instance) {
      TicketsListPresenter_MembersInjector.injectInteractor(instance, provideTicketsListInteractorProvider.get());
      return instance;
    }

    private ClientSelectionPresenter injectClientSelectionPresenter(ClientSelectionPresenter instance) {
      ClientSelectionPresenter_MembersInjector.injectInteractor(instance, provideClientSelectionInteractorProvider.get());
      return instance;
    }

    /**
     * This is a second class with the simple name ClientsListPresenter, from the tickets
     * management package. It is written fully qualified because the imported name already refers
     * to the main-host class. The "2" suffix keeps it apart from injectClientsListPresenter, since
     * both parameters would otherwise clash under one short name.
     */
    private com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter injectClientsListPresenter2(
        com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter instance) {
      // The injector class is qualified for the same reason. Using the imported
      // ClientsListPresenter_MembersInjector here would target the main-host class instead.
      com.fenteno.web.ui.tickets.management.presenters.ClientsListPresenter_MembersInjector.injectInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    private TicketDataPresenter injectTicketDataPresenter(TicketDataPresenter instance) {
      TicketDataPresenter_MembersInjector.injectInteractor(instance, provideTicketDataInteractorProvider.get());
      return instance;
    }

    /**
     * TicketsFilterPresenter and TicketsContainerPresenter below both take
     * provideTicketsFilterInteractorProvider. Whether they see one shared interactor or two
     * separate ones depends on that provider.
     */
    private TicketsFilterPresenter injectTicketsFilterPresenter(TicketsFilterPresenter instance) {
      TicketsFilterPresenter_MembersInjector.injectInteractor(instance, provideTicketsFilterInteractorProvider.get());
      return instance;
    }

    private TicketsContainerPresenter injectTicketsContainerPresenter(TicketsContainerPresenter instance) {
      // The container's field is set through injectTicketsFilterInteractor rather than
      // injectInteractor, so renaming either field means updating its matching injector call.
      TicketsContainerPresenter_MembersInjector.injectTicketsFilterInteractor(instance, provideTicketsFilterInteractorProvider.get());
      return instance;
    }

    private TicketFilesPresenter injectTicketFilesPresenter(TicketFilesPresenter instance) {
      TicketFilesPresenter_MembersInjector.injectInteractor(instance, provideTicketFilesInteractorProvider.get());
      return instance;
    }

    private SupportLineTicketsPresenter injectSupportLineTicketsPresenter(
        SupportLineTicketsPresenter instance) {
      SupportLineTicketsPresenter_MembersInjector.injectInteractor(instance, provideSupportLineTicketsInteractorProvider.get());
      return instance;
    }
  }
}
