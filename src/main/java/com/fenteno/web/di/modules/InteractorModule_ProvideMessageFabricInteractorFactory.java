/*
 * Builds an IMessageFabricInteractor for javax.inject by funnelling every dependency through one
 * static method. The module and its providers are stored by the constructor or create(). get()
 * turns each provider into a value and calls provideMessageFabricInteractor. That method invokes
 * InteractorModule.provideMessageFabricInteractor and passes the result to Dagger's
 * checkNotNullFromProvides, so a null interactor becomes a NullPointerException instead of
 * reaching the caller. The field order, the constructor and create() parameters, and both argument
 * lists all follow the module method's parameter order.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.comment.ICommentRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.conversationrecord.IConversationRecordRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.web.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.messagefabric.IMessageFabricInteractor;
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getcolleaguelastmessage.IGetColleagueLastMessageUseCase;
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an IMessageFabricInteractor from fourteen repositories and three last-message sources, the widest set of dependencies
 * in this module. Nothing is cached here, so each get() resolves all seventeen again and calls the
 * module method again.
 */
public final class InteractorModule_ProvideMessageFabricInteractorFactory
    implements Provider<IMessageFabricInteractor> {
  /**
   * Receiver of the module method. It is not checked at construction, so a null module is only
   * seen after all seventeen providers have already been resolved in get().
   */
  private final InteractorModule module;

  /**
   * Each provider field holds one dependency of the module method and is read only by get(). All
   * of them are final, so none is replaced after construction.
   */
  private final Provider<ICommentRepository> commentRepositoryProvider;

  /**
   * The current user repository is second here but first in the file-list factory. Each module
   * method has its own parameter order, so argument lists cannot be copied between factories.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  /**
   * The home, hint-for-message and file-list factories also request the support line repository.
   * Whether they all receive the same instance depends on the provider bound for it, which this
   * class does not control.
   */
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IPartnerNotificationRepository> notificationRepositoryProvider;

  /**
   * The file-list factory holds a provider of this same type under the name
   * filesRepositoryProvider. Only the type links the two fields.
   */
  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPartnerReportRepository> reportRepositoryProvider;

  /**
   * The conversation record and voice record providers stay adjacent in every list. Their types
   * differ, so swapping them would not compile.
   */
  private final Provider<IConversationRecordRepository> conversationRecordRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  private final Provider<IHintForMessageRepository> hintForMessageRepositoryProvider;

  /**
   * Worked example: if this provider throws inside get(), the twelve providers before it have
   * already run, while ticket history and the three after it have not, and the module method is
   * never called.
   */
  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  /**
   * The two use-case values reach the module method after all fourteen repositories, matching
   * where their parameters sit in provideMessageFabricInteractor.
   */
  private final Provider<IGetColleagueLastMessageUseCase> getColleagueLastMessageUseCaseProvider;

  /**
   * Resolved right after the colleague use case. If that one throws, neither this provider nor the
   * local storage provider is called.
   */
  private final Provider<IGetConferenceLastMessageUseCase> getConferenceLastMessageUseCaseProvider;

  /**
   * This last provider supplies a local storage object rather than a repository or use case, yet
   * get() resolves it on every call like the rest.
   */
  private final Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider;

  /**
   * The parameter order here must match the field assignments below and the argument lists in
   * get() and create(). Each of the seventeen types appears only once, so a misplaced argument is
   * caught at compile time.
   */
  public InteractorModule_ProvideMessageFabricInteractorFactory(
      InteractorModule module,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IPartnerNotificationRepository> notificationRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerReportRepository> reportRepositoryProvider,
      Provider<IConversationRecordRepository> conversationRecordRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IHintForMessageRepository> hintForMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<IGetColleagueLastMessageUseCase> getColleagueLastMessageUseCaseProvider,
      Provider<IGetConferenceLastMessageUseCase> getConferenceLastMessageUseCaseProvider,
      Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider) {
    // These assignments copy references only. No provider is called and none is checked for null,
    // so a missing binding shows up later as a NullPointerException from the matching .get() in
    // get().
    this.module = module;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.conversationRecordRepositoryProvider = conversationRecordRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.hintForMessageRepositoryProvider = hintForMessageRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
    this.getColleagueLastMessageUseCaseProvider = getColleagueLastMessageUseCaseProvider;
    this.getConferenceLastMessageUseCaseProvider = getConferenceLastMessageUseCaseProvider;
    this.supportLineMessageLocalStorageProvider = supportLineMessageLocalStorageProvider;
  }

  /**
   * Implements javax.inject.Provider.get(). The returned object is whatever the module method
   * gives back for this call, so whether two calls return the same interactor depends on
   * InteractorModule, not on this class.
   */
  @Override
  public IMessageFabricInteractor get() {
    // All seventeen providers are called left to right, from comment repository to support-line message
    // storage, before the module method runs. If any provider throws, the remaining ones are
    // never called and no interactor is built.
    return provideMessageFabricInteractor(
        module,
        commentRepositoryProvider.get(),
        currentUserRepositoryProvider.get(),
        agentRepositoryProvider.get(),
        counterpartRepositoryProvider.get(),
        conferenceRepositoryProvider.get(),
        supportLineRepositoryProvider.get(),
        notificationRepositoryProvider.get(),
        fileRepositoryProvider.get(),
        reportRepositoryProvider.get(),
        conversationRecordRepositoryProvider.get(),
        voiceRecordRepositoryProvider.get(),
        hintForMessageRepositoryProvider.get(),
        ticketsRepositoryProvider.get(),
        ticketHistoryRepositoryProvider.get(),
        getColleagueLastMessageUseCaseProvider.get(),
        getConferenceLastMessageUseCaseProvider.get(),
        supportLineMessageLocalStorageProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the same seventeen providers in the same order.
   */
  public static InteractorModule_ProvideMessageFabricInteractorFactory create(
      InteractorModule module,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IPartnerNotificationRepository> notificationRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerReportRepository> reportRepositoryProvider,
      Provider<IConversationRecordRepository> conversationRecordRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IHintForMessageRepository> hintForMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<IGetColleagueLastMessageUseCase> getColleagueLastMessageUseCaseProvider,
      Provider<IGetConferenceLastMessageUseCase> getConferenceLastMessageUseCaseProvider,
      Provider<ISupportLineMessageLocalStorage> supportLineMessageLocalStorageProvider) {
    // Passes the arguments straight to the constructor in the same order, so both entry points
    // yield equivalent factories for the same providers.
    return new InteractorModule_ProvideMessageFabricInteractorFactory(
        module,
        commentRepositoryProvider,
        currentUserRepositoryProvider,
        agentRepositoryProvider,
        counterpartRepositoryProvider,
        conferenceRepositoryProvider,
        supportLineRepositoryProvider,
        notificationRepositoryProvider,
        fileRepositoryProvider,
        reportRepositoryProvider,
        conversationRecordRepositoryProvider,
        voiceRecordRepositoryProvider,
        hintForMessageRepositoryProvider,
        ticketsRepositoryProvider,
        ticketHistoryRepositoryProvider,
        getColleagueLastMessageUseCaseProvider,
        getConferenceLastMessageUseCaseProvider,
        supportLineMessageLocalStorageProvider);
  }

  /**
   * Entry point for a caller that already holds all seventeen dependencies and wants no providers
   * involved. The instance must not be null, because the module method is called on it.
   */
  public static IMessageFabricInteractor provideMessageFabricInteractor(
      InteractorModule instance,
      ICommentRepository commentRepository,
      ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository,
      IConferenceRepository conferenceRepository,
      ISupportLineRepository supportLineRepository,
      IPartnerNotificationRepository notificationRepository,
      IFileRepository fileRepository,
      IPartnerReportRepository reportRepository,
      IConversationRecordRepository conversationRecordRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IHintForMessageRepository hintForMessageRepository,
      ITicketsRepository ticketsRepository,
      ITicketHistoryRepository ticketHistoryRepository,
      IGetColleagueLastMessageUseCase getColleagueLastMessageUseCase,
      IGetConferenceLastMessageUseCase getConferenceLastMessageUseCase,
      ISupportLineMessageLocalStorage supportLineMessageLocalStorage) {
    // checkNotNullFromProvides returns its argument unchanged when it is non-null. Only a null
    // result from the module method leads to a NullPointerException, which then propagates out of
    // get() or out of this method.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMessageFabricInteractor(
            commentRepository,
            currentUserRepository,
            agentRepository,
            counterpartRepository,
            conferenceRepository,
            supportLineRepository,
            notificationRepository,
            fileRepository,
            reportRepository,
            conversationRecordRepository,
            voiceRecordRepository,
            hintForMessageRepository,
            ticketsRepository,
            ticketHistoryRepository,
            getColleagueLastMessageUseCase,
            getConferenceLastMessageUseCase,
            supportLineMessageLocalStorage));
  }
}
