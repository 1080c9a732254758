/*
 * Produces an ITicketHistoryInteractor, the largest of these wirings, from eight repositories:
 * tickets, ticket history, agents, current user, files, local settings, voice records and partner
 * notification statistics. The constructor or create only records the module and the eight
 * providers. On each get every provider is resolved in turn and the results go to the static
 * provideTicketHistoryInteractor, which calls InteractorModule.provideTicketHistoryInteractor and
 * refuses a null return. No result is kept between calls, so two get calls run the module method
 * twice.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.partnernotificationstatistic.IPartnerNotificationStatisticRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.data.repositories.voicerecordrepository.IVoiceRecordRepository;
import com.fenteno.web.domain.interactors.tickets.ITicketHistoryInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTicketHistoryInteractorFactory implements Provider<ITicketHistoryInteractor> {
  /**
   * Module whose provideTicketHistoryInteractor receives the eight repositories and returns the
   * interactor.
   */
  private final InteractorModule module;

  /**
   * Each of the eight provider fields lines up one-to-one with a parameter of the module method,
   * and get reads them in field declaration order.
   */
  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider;

  /**
   * Last provider resolved by get; a failure in any earlier provider means this one is never
   * asked.
   */
  private final Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider;

  public InteractorModule_ProvideTicketHistoryInteractorFactory(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    // Plain assignment of all nine arguments; nothing is validated or resolved at construction
    // time.
    this.module = module;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.voiceRecordRepositoryProvider = voiceRecordRepositoryProvider;
    this.partnerNotificationStatisticRepositoryProvider = partnerNotificationStatisticRepositoryProvider;
  }

  @Override
  public ITicketHistoryInteractor get() {
    // Eight provider lookups happen before the module is called, so the cost of a get is the sum
    // of those lookups plus the module's own work; any exception from a lookup aborts the whole
    // call.
    return provideTicketHistoryInteractor(module, ticketsRepositoryProvider.get(), ticketHistoryRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), localSettingsRepositoryProvider.get(), voiceRecordRepositoryProvider.get(), partnerNotificationStatisticRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; the argument list is forwarded in the same order without
   * change.
   */
  public static InteractorModule_ProvideTicketHistoryInteractorFactory create(
      InteractorModule module, Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<IVoiceRecordRepository> voiceRecordRepositoryProvider,
      Provider<IPartnerNotificationStatisticRepository> partnerNotificationStatisticRepositoryProvider) {
    return new InteractorModule_ProvideTicketHistoryInteractorFactory(module, ticketsRepositoryProvider, ticketHistoryRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider, fileRepositoryProvider, localSettingsRepositoryProvider, voiceRecordRepositoryProvider, partnerNotificationStatisticRepositoryProvider);
  }

  /**
   * Direct path for callers already holding all eight repositories, bypassing providers entirely.
   */
  public static ITicketHistoryInteractor provideTicketHistoryInteractor(InteractorModule instance,
      ITicketsRepository ticketsRepository, ITicketHistoryRepository ticketHistoryRepository,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository, ILocalSettingsRepository localSettingsRepository,
      IVoiceRecordRepository voiceRecordRepository,
      IPartnerNotificationStatisticRepository partnerNotificationStatisticRepository) {
    // checkNotNullFromProvides hands back the module's value as is, or throws NullPointerException
    // when it is null.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketHistoryInteractor(ticketsRepository, ticketHistoryRepository, agentRepository, currentUserRepository, fileRepository, localSettingsRepository, voiceRecordRepository, partnerNotificationStatisticRepository));
  }
}
