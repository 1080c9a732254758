/*
 * Builds an IProfileInteractor from four repositories by resolving their providers on each get()
 * and passing the instances to InteractorModule.provideProfileInteractor. Construction, directly
 * or through create, only stores the module and providers. The static provideProfileInteractor
 * does the module call and rejects a null result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.domain.interactors.profile.IProfileInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideProfileInteractorFactory implements Provider<IProfileInteractor> {
  /**
   * Stored unchecked; a null module fails with a NullPointerException at get(), not here.
   */
  private final InteractorModule module;

  /**
   * Providers are resolved lazily, only inside get().
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IAuthRepository> authRepositoryProvider;

  public InteractorModule_ProvideProfileInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public IProfileInteractor get() {
    // Each call fetches the current-user, agent, counterpart and auth repositories in that order,
    // matching the module method's parameters.
    return provideProfileInteractor(module, currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), authRepositoryProvider.get());
  }

  public static InteractorModule_ProvideProfileInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider) {
    // Same as calling the constructor; no validation or caching is added.
    return new InteractorModule_ProvideProfileInteractorFactory(module, currentUserRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Lets callers with ready-made repositories build the interactor without going through a factory
   * instance.
   */
  public static IProfileInteractor provideProfileInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, IAuthRepository authRepository) {
    // A null return from the module becomes a NullPointerException here, so get() never hands out
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileInteractor(currentUserRepository, agentRepository, counterpartRepository, authRepository));
  }
}
