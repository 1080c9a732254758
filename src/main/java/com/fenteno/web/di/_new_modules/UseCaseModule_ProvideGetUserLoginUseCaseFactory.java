/*
 * Supplies an IGetUserLoginUseCase built from a current-user local storage. get() resolves the
 * storage from its provider and hands it to UseCaseModule through the static helper, which rejects
 * a null return.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getuserlogin.IGetUserLoginUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetUserLoginUseCaseFactory implements Provider<IGetUserLoginUseCase> {
  private final UseCaseModule module;

  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  public UseCaseModule_ProvideGetUserLoginUseCaseFactory(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    this.module = module;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
  }

  @Override
  public IGetUserLoginUseCase get() {
    // Resolved afresh on every get(). The class stores no earlier use case, so any reuse comes
    // from the provider or the module.
    return provideGetUserLoginUseCase(module, currentUserLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetUserLoginUseCaseFactory create(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    return new UseCaseModule_ProvideGetUserLoginUseCaseFactory(module,
        currentUserLocalStorageProvider);
  }

  public static IGetUserLoginUseCase provideGetUserLoginUseCase(UseCaseModule instance,
      ICurrentUserLocalStorage currentUserLocalStorage) {
    // Throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetUserLoginUseCase(currentUserLocalStorage));
  }
}
