/*
 * Builds an ITicketDataInteractor on demand by pulling seven repositories from their providers and
 * passing them to InteractorModule.provideTicketDataInteractor. The constructor, or the equivalent
 * static create, only stores the module and the unresolved providers. get then resolves every
 * repository and passes them to the static provideTicketDataInteractor, which callers that already
 * hold the repositories can also use directly. Nothing is cached here, so each get call asks every
 * provider again and runs the module method again.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.tickets.ITicketDataInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTicketDataInteractorFactory implements Provider<ITicketDataInteractor> {
  /**
   * Module instance whose provideTicketDataInteractor does the actual construction; the static
   * helper receives it as its instance argument.
   */
  private final InteractorModule module;

  /**
   * Providers are held unresolved so no repository is fetched until get runs; whether a provider
   * hands back a shared or fresh object is up to that provider.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  public InteractorModule_ProvideTicketDataInteractorFactory(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    // References are stored as given with no checks, so a null provider only shows up as a
    // NullPointerException when get dereferences it.
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
  }

  @Override
  public ITicketDataInteractor get() {
    // Providers are resolved left to right in the module method's parameter order; if one throws,
    // the providers after it are not asked and no interactor is built.
    return provideTicketDataInteractor(module, currentUserRepositoryProvider.get(), ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), supportLineRepositoryProvider.get(), clientUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), ticketHistoryRepositoryProvider.get());
  }

  /**
   * Same result as calling the constructor: all eight arguments pass through unchanged.
   */
  public static InteractorModule_ProvideTicketDataInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    return new InteractorModule_ProvideTicketDataInteractorFactory(module, currentUserRepositoryProvider, ticketsRepositoryProvider, agentRepositoryProvider, supportLineRepositoryProvider, clientUserRepositoryProvider, counterpartRepositoryProvider, ticketHistoryRepositoryProvider);
  }

  /**
   * Lets code that already has the seven repositories reach the module method without building a
   * factory or any providers.
   */
  public static ITicketDataInteractor provideTicketDataInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, ITicketsRepository ticketsRepository,
      IAgentRepository agentRepository, ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository, ICounterpartRepository counterpartRepository,
      ITicketHistoryRepository ticketHistoryRepository) {
    // checkNotNullFromProvides returns the value unchanged, or throws NullPointerException if the
    // module method returned null, so callers of this factory never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketDataInteractor(currentUserRepository, ticketsRepository, agentRepository, supportLineRepository, clientUserRepository, counterpartRepository, ticketHistoryRepository));
  }
}
