/*
 * Produces the user-logged-in use case for Dagger from a current user local storage, which get()
 * pulls from its provider and hands to the module's provide method, with a null result from that
 * method rejected.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.isuserloggedin.IIsUserLoggedInUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideIsUserLoggedInUseCaseFactory implements Provider<IIsUserLoggedInUseCase> {
  private final UseCaseModule module;

  /**
   * Resolved on every get() call rather than once in the constructor, so the storage is obtained
   * lazily.
   */
  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  public UseCaseModule_ProvideIsUserLoggedInUseCaseFactory(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    this.module = module;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
  }

  @Override
  public IIsUserLoggedInUseCase get() {
    // No caching: each call yields whatever the module builds from the storage the provider
    // returns at that moment.
    return provideIsUserLoggedInUseCase(module, currentUserLocalStorageProvider.get());
  }

  /**
   * Stores the arguments in a new factory without touching either one.
   */
  public static UseCaseModule_ProvideIsUserLoggedInUseCaseFactory create(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    return new UseCaseModule_ProvideIsUserLoggedInUseCaseFactory(module, currentUserLocalStorageProvider);
  }

  public static IIsUserLoggedInUseCase provideIsUserLoggedInUseCase(UseCaseModule instance,
      ICurrentUserLocalStorage currentUserLocalStorage) {
    // A null from the module raises NullPointerException here, so callers can rely on a non-null
    // use case.
    return Preconditions.checkNotNullFromProvides(instance.provideIsUserLoggedInUseCase(currentUserLocalStorage));
  }
}
