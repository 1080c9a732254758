/*
 * Supplies an IClientDetailsInteractor by pairing an InteractorModule with four repository
 * providers. Each get() resolves the agent, counterpart, client user and current user
 * repositories, in that order, and passes them to the static provideClientDetailsInteractor. That
 * method delegates to the module and rejects a null result. No interactor is kept between calls,
 * so every get() reaches the module method again.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.domain.interactors.clientdetails.IClientDetailsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideClientDetailsInteractorFactory implements Provider<IClientDetailsInteractor> {
  private final InteractorModule module;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * Only stores references and does not call or null-check anything, so a null provider shows up
   * as a NullPointerException on the first get().
   */
  public InteractorModule_ProvideClientDetailsInteractorFactory(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IClientDetailsInteractor get() {
    // Arguments are evaluated left to right, so if one provider throws, the later providers and
    // the module method are never reached.
    return provideClientDetailsInteractor(module, agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), clientUserRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  /**
   * Same as the constructor, with the arguments in the same order.
   */
  public static InteractorModule_ProvideClientDetailsInteractorFactory create(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideClientDetailsInteractorFactory(module, agentRepositoryProvider, counterpartRepositoryProvider, clientUserRepositoryProvider, currentUserRepositoryProvider);
  }

  public static IClientDetailsInteractor provideClientDetailsInteractor(InteractorModule instance,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      IClientUserRepository clientUserRepository, ICurrentUserRepository currentUserRepository) {
    // checkNotNullFromProvides passes a non-null interactor through unchanged and throws a
    // NullPointerException if the module returns null, so get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideClientDetailsInteractor(agentRepository, counterpartRepository, clientUserRepository, currentUserRepository));
  }
}
