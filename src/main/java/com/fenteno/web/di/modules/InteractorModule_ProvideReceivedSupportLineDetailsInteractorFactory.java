/*
 * Builds an IReceivedSupportLineDetailsInteractor from support-line, tickets, current-user,
 * counterpart and agent repositories. The module and five providers are stored at construction,
 * directly or via create. get() resolves the providers and forwards them to the static
 * provideReceivedSupportLineDetailsInteractor, which calls InteractorModule and null-checks the
 * result. The support-line repository comes first and the current-user repository third, and that
 * order must be kept when editing any of the parameter lists.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.receivedlinedetails.IReceivedSupportLineDetailsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory implements Provider<IReceivedSupportLineDetailsInteractor> {
  /**
   * Stored without a null check; a null module surfaces as a NullPointerException at the first
   * get().
   */
  private final InteractorModule module;

  /**
   * Providers are held unresolved so lookup happens during each get() call.
   */
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public IReceivedSupportLineDetailsInteractor get() {
    // Resolves the five providers once each in declared order. An exception from any of them stops
    // construction and propagates to the caller.
    return provideReceivedSupportLineDetailsInteractor(module, supportLineRepositoryProvider.get(), ticketsRepositoryProvider.get(), currentUserRepositoryProvider.get(), counterpartRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory create(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    // Equivalent to the constructor; no validation or caching.
    return new InteractorModule_ProvideReceivedSupportLineDetailsInteractorFactory(module, supportLineRepositoryProvider, ticketsRepositoryProvider, currentUserRepositoryProvider, counterpartRepositoryProvider, agentRepositoryProvider);
  }

  /**
   * Usable directly when the five repositories are already available.
   */
  public static IReceivedSupportLineDetailsInteractor provideReceivedSupportLineDetailsInteractor(
      InteractorModule instance, ISupportLineRepository supportLineRepository,
      ITicketsRepository ticketsRepository, ICurrentUserRepository currentUserRepository,
      ICounterpartRepository counterpartRepository, IAgentRepository agentRepository) {
    // checkNotNullFromProvides throws a NullPointerException on a null module result, so get()
    // never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideReceivedSupportLineDetailsInteractor(supportLineRepository, ticketsRepository, currentUserRepository, counterpartRepository, agentRepository));
  }
}
