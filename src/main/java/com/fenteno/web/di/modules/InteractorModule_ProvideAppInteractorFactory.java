/*
 * Supplies an IAppInteractor that InteractorModule builds from an ICurrentUserRepository. Each
 * get() resolves the repository from its provider and passes it through the static helper, which
 * calls the module and rejects a null result. No result is kept here, so each get() runs the
 * module method again.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.domain.interactors.app.IAppInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideAppInteractorFactory implements Provider<IAppInteractor> {
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideAppInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IAppInteractor get() {
    // The repository is resolved only when an interactor is requested, not when the factory is
    // built.
    return provideAppInteractor(module, currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideAppInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideAppInteractorFactory(module, currentUserRepositoryProvider);
  }

  public static IAppInteractor provideAppInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAppInteractor(currentUserRepository));
  }
}
