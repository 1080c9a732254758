/*
 * Supplies an IHomeInteractor from six repositories: support line, client user, current user,
 * support-line message, tickets and agent. The module and the six providers are captured once,
 * either at construction or through create(). Each get() resolves all six in that order and passes
 * them to the static provideHomeInteractor. That method calls
 * InteractorModule.provideHomeInteractor and, through checkNotNullFromProvides, throws
 * NullPointerException if the result is null. Nothing is cached, so every get() runs the module
 * method again.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.home.IHomeInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideHomeInteractorFactory
    implements Provider<IHomeInteractor> {
  /**
   * Used only as the receiver in provideHomeInteractor and never checked on its own, so a null
   * module fails at the first get() rather than at construction.
   */
  private final InteractorModule module;

  /**
   * Provider fields follow the order of the module method's parameters, and get() passes their
   * values in that same order.
   */
  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideHomeInteractorFactory(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    // No argument is validated. A null provider is kept and only throws when get() calls it.
    this.module = module;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  /**
   * The support line repository is resolved first and the agent repository last. If one provider
   * throws, the later providers are not called.
   */
  @Override
  public IHomeInteractor get() {
    return provideHomeInteractor(
        module,
        supportLineRepositoryProvider.get(),
        clientUserRepositoryProvider.get(),
        currentUserRepositoryProvider.get(),
        supportLineMessageRepositoryProvider.get(),
        ticketsRepositoryProvider.get(),
        agentRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call. Two factories built from the same providers share those
   * providers but nothing else.
   */
  public static InteractorModule_ProvideHomeInteractorFactory create(
      InteractorModule module,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideHomeInteractorFactory(
        module,
        supportLineRepositoryProvider,
        clientUserRepositoryProvider,
        currentUserRepositoryProvider,
        supportLineMessageRepositoryProvider,
        ticketsRepositoryProvider,
        agentRepositoryProvider);
  }

  /**
   * Lets a caller build the interactor directly from repositories it already has, with the same
   * null check on the result as get().
   */
  public static IHomeInteractor provideHomeInteractor(
      InteractorModule instance,
      ISupportLineRepository supportLineRepository,
      IClientUserRepository clientUserRepository,
      ICurrentUserRepository currentUserRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ITicketsRepository ticketsRepository,
      IAgentRepository agentRepository) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideHomeInteractor(
            supportLineRepository,
            clientUserRepository,
            currentUserRepository,
            supportLineMessageRepository,
            ticketsRepository,
            agentRepository));
  }
}
