/*
 * Creates an ITicketFilesInteractor from four repositories, namely tickets, ticket files, agents
 * and the current user, by delegating to InteractorModule.provideTicketFilesInteractor. get
 * resolves the four providers and then calls the static helper, which rejects a null result; the
 * providers are consulted again on every get.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.ticketfile.ITicketFileRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.tickets.ITicketFilesInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTicketFilesInteractorFactory implements Provider<ITicketFilesInteractor> {
  /**
   * Target of the delegated call; the factory adds no construction logic of its own.
   */
  private final InteractorModule module;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ITicketFileRepository> ticketFileRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideTicketFilesInteractorFactory(InteractorModule module,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketFileRepository> ticketFileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    // Only assignments happen here; no repository is requested until get.
    this.module = module;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.ticketFileRepositoryProvider = ticketFileRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ITicketFilesInteractor get() {
    // Argument order mirrors the module method's signature: tickets, ticket files, agents, then
    // current user.
    return provideTicketFilesInteractor(module, ticketsRepositoryProvider.get(), ticketFileRepositoryProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor with identical parameters.
   */
  public static InteractorModule_ProvideTicketFilesInteractorFactory create(
      InteractorModule module, Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketFileRepository> ticketFileRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideTicketFilesInteractorFactory(module, ticketsRepositoryProvider, ticketFileRepositoryProvider, agentRepositoryProvider, currentUserRepositoryProvider);
  }

  public static ITicketFilesInteractor provideTicketFilesInteractor(InteractorModule instance,
      ITicketsRepository ticketsRepository, ITicketFileRepository ticketFileRepository,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository) {
    // A null return from the module method becomes a NullPointerException here rather than
    // reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketFilesInteractor(ticketsRepository, ticketFileRepository, agentRepository, currentUserRepository));
  }
}
