/*
 * Creates an IGetCurrentUserIDUseCase from an ICurrentUserLocalStorage each time get() is called.
 * get() resolves the storage provider and passes the storage, with the stored UseCaseModule, to
 * the static provideGetCurrentUserIDUseCase, which delegates to the module and rejects a null
 * result. The constructor and create only hold references and do no work.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getcurrentuserid.IGetCurrentUserIDUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory implements Provider<IGetCurrentUserIDUseCase> {
  private final UseCaseModule module;

  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  public UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    this.module = module;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
  }

  @Override
  public IGetCurrentUserIDUseCase get() {
    // No caching here: each call performs one provider lookup and one module call.
    return provideGetCurrentUserIDUseCase(module, currentUserLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory create(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    return new UseCaseModule_ProvideGetCurrentUserIDUseCaseFactory(module,
        currentUserLocalStorageProvider);
  }

  public static IGetCurrentUserIDUseCase provideGetCurrentUserIDUseCase(UseCaseModule instance,
      ICurrentUserLocalStorage currentUserLocalStorage) {
    // The module's return value is passed back as is unless it is null, in which case a
    // NullPointerException is thrown.
    return Preconditions.checkNotNullFromProvides(instance.provideGetCurrentUserIDUseCase(currentUserLocalStorage));
  }
}
