/*
 * Supplies an IClientTicketsInteractor by resolving the tickets, agent and current user
 * repositories from their providers and passing them to the module's
 * provideClientTicketsInteractor. The static factory method wraps that call in a null check. get()
 * goes through it on every call and keeps no result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.tickets.IClientTicketsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideClientTicketsInteractorFactory implements Provider<IClientTicketsInteractor> {
  /**
   * Module reference whose method builds every interactor this factory returns.
   */
  private final InteractorModule module;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideClientTicketsInteractorFactory(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IClientTicketsInteractor get() {
    // Makes three provider lookups per call, tickets first, and a provider that throws stops the
    // chain before the module is asked.
    return provideClientTicketsInteractor(module, ticketsRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  /**
   * Builds a factory identical to one made with the constructor.
   */
  public static InteractorModule_ProvideClientTicketsInteractorFactory create(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideClientTicketsInteractorFactory(module, ticketsRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider);
  }

  public static IClientTicketsInteractor provideClientTicketsInteractor(InteractorModule instance,
      ITicketsRepository ticketsRepository, IAgentRepository agentRepository,
      ICurrentUserRepository currentUserRepository) {
    // A null from the module becomes a NullPointerException here instead of a null handed to the
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideClientTicketsInteractor(ticketsRepository, agentRepository, currentUserRepository));
  }
}
