/*
 * Supplies an IPushServiceManagerInteractor that depends only on the current-user repository.
 * get() resolves that provider and passes it, with the stored module, to the static
 * providePushServiceManagerInteractor, which calls the module and rejects a null result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.domain.interactors.pushservicemanager.IPushServiceManagerInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvidePushServiceManagerInteractorFactory implements Provider<IPushServiceManagerInteractor> {
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvidePushServiceManagerInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IPushServiceManagerInteractor get() {
    // The repository is looked up afresh on each call; no interactor is cached here.
    return providePushServiceManagerInteractor(module, currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvidePushServiceManagerInteractorFactory create(
      InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    // Same as the constructor.
    return new InteractorModule_ProvidePushServiceManagerInteractorFactory(module, currentUserRepositoryProvider);
  }

  public static IPushServiceManagerInteractor providePushServiceManagerInteractor(
      InteractorModule instance, ICurrentUserRepository currentUserRepository) {
    // A null from the module becomes a NullPointerException, so callers never get null back.
    return Preconditions.checkNotNullFromProvides(instance.providePushServiceManagerInteractor(currentUserRepository));
  }
}
