/*
 * Builds an ITicketsFilterInteractor from four repositories, tickets, current user, support line
 * and agents, via InteractorModule.provideTicketsFilterInteractor. The providers stay unresolved
 * until get, which looks them up in that order and calls the static helper. The helper passes its
 * arguments straight to the module and throws NullPointerException on a null result. A new lookup
 * and module call happen on every get.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.tickets.ITicketsFilterInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTicketsFilterInteractorFactory implements Provider<ITicketsFilterInteractor> {
  /**
   * Receiver of the provideTicketsFilterInteractor call.
   */
  private final InteractorModule module;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideTicketsFilterInteractorFactory(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    // Assignment only; a null provider surfaces later, when get calls it.
    this.module = module;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ITicketsFilterInteractor get() {
    // Lookup order matches the module method's parameters; this order differs from the
    // ticket-files wiring, where tickets come before ticket files, agents and current user.
    return provideTicketsFilterInteractor(module, ticketsRepositoryProvider.get(), currentUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static InteractorModule_ProvideTicketsFilterInteractorFactory create(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideTicketsFilterInteractorFactory(module, ticketsRepositoryProvider, currentUserRepositoryProvider, supportLineRepositoryProvider, agentRepositoryProvider);
  }

  public static ITicketsFilterInteractor provideTicketsFilterInteractor(InteractorModule instance,
      ITicketsRepository ticketsRepository, ICurrentUserRepository currentUserRepository,
      ISupportLineRepository supportLineRepository, IAgentRepository agentRepository) {
    // Module result is returned unchanged unless it is null, in which case
    // checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketsFilterInteractor(ticketsRepository, currentUserRepository, supportLineRepository, agentRepository));
  }
}
