/*
 * Supplies an ITypingEventProviderInteractor: each get() resolves the agent repository provider
 * and passes its value to InteractorModule.provideTypingEventProviderInteractor, whose result must
 * not be null.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.domain.interactors.typingeventprovider.ITypingEventProviderInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideTypingEventProviderInteractorFactory implements
    Provider<ITypingEventProviderInteractor> {
  private final InteractorModule module;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideTypingEventProviderInteractorFactory(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider) {
    this.module = module;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public ITypingEventProviderInteractor get() {
    // Nothing is cached, so every call asks the agent provider again and goes through the module
    // again.
    return provideTypingEventProviderInteractor(module, agentRepositoryProvider.get());
  }

  public static InteractorModule_ProvideTypingEventProviderInteractorFactory create(
      InteractorModule module, Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideTypingEventProviderInteractorFactory(module, agentRepositoryProvider);
  }

  public static ITypingEventProviderInteractor provideTypingEventProviderInteractor(
      InteractorModule instance, IAgentRepository agentRepository) {
    // A null from the module becomes a NullPointerException here, so it never reaches the code
    // that injects the interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideTypingEventProviderInteractor(agentRepository));
  }
}
