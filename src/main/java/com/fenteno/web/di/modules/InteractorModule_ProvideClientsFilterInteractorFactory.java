/*
 * Supplies an IClientsFilterInteractor, which needs only the client user repository. get()
 * resolves that one provider and passes it with the module to provideClientsFilterInteractor,
 * where a null result from the module raises a NullPointerException.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.domain.interactors.clientsfilter.IClientsFilterInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideClientsFilterInteractorFactory implements Provider<IClientsFilterInteractor> {
  private final InteractorModule module;

  /**
   * Resolved again on every get(), and this class keeps no copy of the repository or of the
   * interactor.
   */
  private final Provider<IClientUserRepository> clientsUserRepositoryProvider;

  public InteractorModule_ProvideClientsFilterInteractorFactory(InteractorModule module,
      Provider<IClientUserRepository> clientsUserRepositoryProvider) {
    this.module = module;
    this.clientsUserRepositoryProvider = clientsUserRepositoryProvider;
  }

  @Override
  public IClientsFilterInteractor get() {
    return provideClientsFilterInteractor(module, clientsUserRepositoryProvider.get());
  }

  /**
   * Same effect as calling the constructor with these two arguments.
   */
  public static InteractorModule_ProvideClientsFilterInteractorFactory create(
      InteractorModule module,
      Provider<IClientUserRepository> clientsUserRepositoryProvider) {
    return new InteractorModule_ProvideClientsFilterInteractorFactory(module, clientsUserRepositoryProvider);
  }

  public static IClientsFilterInteractor provideClientsFilterInteractor(InteractorModule instance,
      IClientUserRepository clientsUserRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientsFilterInteractor(clientsUserRepository));
  }
}
