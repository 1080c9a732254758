/*
 * Supplies an IXmppInteractor by passing 23 dependencies to
 * InteractorModule.provideXmppInteractor. Twenty-two of them are repository interfaces and one is
 * an XmppService. The constructor and the static create only store the module and the 23
 * providers. Each get() resolves all the providers in one fixed order and hands the values to the
 * static provideXmppInteractor. That method calls the module method and turns a null result into
 * an exception. The same positional order runs through the fields, both constructors' parameter
 * lists, get() and provideXmppInteractor, so a change to the dependencies must touch all of them
 * together.
 */
package com.fenteno.web.di.modules;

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
import com.fenteno.web.data.repositories.file.IFileRepository;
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
import com.fenteno.web.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideXmppInteractorFactory implements
    Provider<IXmppInteractor> {
  /**
   * The module's provideXmppInteractor does the building. The module is stored unchecked, so a
   * null module only fails at the first get(), with a NullPointerException inside
   * provideXmppInteractor.
   */
  private final InteractorModule module;

  /**
   * Despite its name, this provider yields the ICurrentUserRepository. get() passes its value
   * first, matching the first parameter of provideXmppInteractor, which is also named
   * userRepository.
   */
  private final Provider<ICurrentUserRepository> userRepositoryProvider;

  /**
   * The fields are listed in the exact order their values are passed to the module. Adding or
   * removing one means editing the field list, both parameter lists, the constructor body and the
   * get() call.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  /**
   * Support-line messages, conference messages and P2P messages come from three separately typed
   * repositories, which travel to the module as three separate arguments.
   */
  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  /**
   * The only dependency typed as a concrete class rather than an interface, so the provider must
   * return an XmppService or a subclass of it.
   */
  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  /**
   * The field name is plural but its type is ICommentRepository; its value reaches the module
   * through the commentsRepository parameter.
   */
  private final Provider<ICommentRepository> commentsRepositoryProvider;

  /**
   * The partner notification, report and notification-statistic providers are separate fields. The
   * statistic provider is resolved twenty-second, just before the ticket-file provider.
   */
  private final Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider;

  private final Provider<IPartnerReportRepository> partnerReportRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  private final Provider<IConversationRecordRepository> conversationRecordRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  /**
   * Last in every parameter list. A new dependency appended after it leaves the positions of the
   * existing 23 unchanged.
   */
  private final Provider<ITicketFileRepository> ticketFileRepositoryProvider;

  public InteractorModule_ProvideXmppInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> userRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<XmppService> xmppServiceProvider, Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICommentRepository> commentsRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<IConversationRecordRepository> conversationRecordRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider,
      Provider<ITicketFileRepository> ticketFileRepositoryProvider) {
    // Only assignments happen here and no provider is asked for a value, so building the factory
    // does not build any repository. All resolution waits for get().
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.partnerNotificationRepositoryProvider = partnerNotificationRepositoryProvider;
    this.partnerReportRepositoryProvider = partnerReportRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
    this.conversationRecordRepositoryProvider = conversationRecordRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
    this.ticketFileRepositoryProvider = ticketFileRepositoryProvider;
  }

  @Override
  public IXmppInteractor get() {
    // Each call resolves all 23 providers left to right, from the current-user provider to the
    // ticket-file provider, and then delegates. For example, if the XmppService provider (twelfth)
    // throws, the remaining eleven are never asked and no interactor is produced. No result is
    // stored, so whether two get() calls share repositories depends on those providers. Every
    // parameter type is distinct, so a misordered argument is a compile error rather than a silent
    // miswiring.
    return provideXmppInteractor(module, userRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), conferenceRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), counterpartRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), businessContactRepositoryProvider.get(), colleagueRepositoryProvider.get(), xmppServiceProvider.get(), fileRepositoryProvider.get(), commentsRepositoryProvider.get(), partnerNotificationRepositoryProvider.get(), partnerReportRepositoryProvider.get(), departmentRepositoryProvider.get(), ticketsRepositoryProvider.get(), ticketHistoryRepositoryProvider.get(), conversationRecordRepositoryProvider.get(), voiceRecordRepositoryProvider.get(), partnerNotificationStatisticRepositoryProvider.get(), ticketFileRepositoryProvider.get());
  }

  /**
   * Takes the same 24 arguments, in the same order, as the constructor. It checks nothing and
   * returns a new factory on each call, so callers who want one shared factory must keep the
   * result.
   */
  public static InteractorModule_ProvideXmppInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> userRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<XmppService> xmppServiceProvider, Provider<IFileRepository> fileRepositoryProvider,
      Provider<ICommentRepository> commentsRepositoryProvider,
      Provider<IPartnerNotificationRepository> partnerNotificationRepositoryProvider,
      Provider<IPartnerReportRepository> partnerReportRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<IConversationRecordRepository> conversationRecordRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider,
      Provider<ITicketFileRepository> ticketFileRepositoryProvider) {
    return new InteractorModule_ProvideXmppInteractorFactory(module, userRepositoryProvider, agentRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, conferenceRepositoryProvider, supportLineMessageRepositoryProvider, conferenceMessageRepositoryProvider, counterpartRepositoryProvider, p2pMessagesRepositoryProvider, businessContactRepositoryProvider, colleagueRepositoryProvider, xmppServiceProvider, fileRepositoryProvider, commentsRepositoryProvider, partnerNotificationRepositoryProvider, partnerReportRepositoryProvider, departmentRepositoryProvider, ticketsRepositoryProvider, ticketHistoryRepositoryProvider, conversationRecordRepositoryProvider, voiceRecordRepositoryProvider, partnerNotificationStatisticRepositoryProvider, ticketFileRepositoryProvider);
  }

  /**
   * Needs no providers: a caller that already holds all 23 dependencies can call it directly. It
   * forwards them unchanged, with the module instance, to the module method.
   */
  public static IXmppInteractor provideXmppInteractor(InteractorModule instance,
      ICurrentUserRepository userRepository, IAgentRepository agentRepository,
      ISupportLineRepository supportLineRepository, IClientUserRepository clientUserRepository,
      IConferenceRepository conferenceRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ICounterpartRepository counterpartRepository, IP2PMessagesRepository p2pMessagesRepository,
      IBusinessContactRepository businessContactRepository,
      IColleagueRepository colleagueRepository, XmppService xmppService,
      IFileRepository fileRepository, ICommentRepository commentsRepository,
      IPartnerNotificationRepository partnerNotificationRepository,
      IPartnerReportRepository partnerReportRepository,
      IDepartmentRepository departmentRepository, ITicketsRepository ticketsRepository,
      ITicketHistoryRepository ticketHistoryRepository,
      IConversationRecordRepository conversationRecordRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository,
      ITicketFileRepository ticketFileRepository) {
    // The arguments themselves are not checked and may reach the module as null. Only the module's
    // return value goes through checkNotNullFromProvides, which throws a NullPointerException when
    // it is null, so get() either returns an interactor or fails.
    return Preconditions.checkNotNullFromProvides(instance.provideXmppInteractor(userRepository, agentRepository, supportLineRepository, clientUserRepository, conferenceRepository, supportLineMessageRepository, conferenceMessageRepository, counterpartRepository, p2pMessagesRepository, businessContactRepository, colleagueRepository, xmppService, fileRepository, commentsRepository, partnerNotificationRepository, partnerReportRepository, departmentRepository, ticketsRepository, ticketHistoryRepository, conversationRecordRepository, voiceRecordRepository, partnerNotificationStatisticRepository, ticketFileRepository));
  }
}
