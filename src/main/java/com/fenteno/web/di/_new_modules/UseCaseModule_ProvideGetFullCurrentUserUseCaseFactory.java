/*
 * Builds an IGetFullCurrentUserUseCase from three local storages: current user, agent and
 * counterpart. get() resolves each of the three providers and passes the storages, with the stored
 * UseCaseModule, to the static provideGetFullCurrentUserUseCase, which delegates to the module and
 * null-checks the result. The constructor, create, get() and the static method keep one order,
 * current user, agent, counterpart, so each storage reaches the module in its matching position.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getfullcurrentuser.IGetFullCurrentUserUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds the module and three providers; each get() call asks every provider once.
 */
public final class UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory implements Provider<IGetFullCurrentUserUseCase> {
  private final UseCaseModule module;

  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  private final Provider<IAgentLocalStorage> agentLocalStorageProvider;

  private final Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider;

  public UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider) {
    this.module = module;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
    this.agentLocalStorageProvider = agentLocalStorageProvider;
    this.counterpartLocalStorageProvider = counterpartLocalStorageProvider;
  }

  @Override
  public IGetFullCurrentUserUseCase get() {
    // Arguments are evaluated left to right, so the current-user storage is resolved first and the
    // counterpart storage last; a throwing lookup stops the rest.
    return provideGetFullCurrentUserUseCase(module, currentUserLocalStorageProvider.get(),
        agentLocalStorageProvider.get(), counterpartLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory create(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider) {
    return new UseCaseModule_ProvideGetFullCurrentUserUseCaseFactory(module,
        currentUserLocalStorageProvider, agentLocalStorageProvider,
        counterpartLocalStorageProvider);
  }

  /**
   * The three storages are forwarded to the module untouched and in the order received.
   */
  public static IGetFullCurrentUserUseCase provideGetFullCurrentUserUseCase(UseCaseModule instance,
      ICurrentUserLocalStorage currentUserLocalStorage, IAgentLocalStorage agentLocalStorage,
      ICounterpartLocalStorage counterpartLocalStorage) {
    // A null from the module is converted into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetFullCurrentUserUseCase(currentUserLocalStorage,
        agentLocalStorage, counterpartLocalStorage));
  }
}
