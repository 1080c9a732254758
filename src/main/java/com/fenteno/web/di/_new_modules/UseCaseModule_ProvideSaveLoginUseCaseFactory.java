/*
 * Supplies an ISaveLoginUseCase by asking UseCaseModule to build it from an
 * ICurrentUserLocalStorage. Each get() resolves the storage from its provider at call time and
 * passes it through the static helper, which rejects a null result. Nothing is cached here, so
 * every get() runs the module method again.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.savelogin.ISaveLoginUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideSaveLoginUseCaseFactory implements Provider<ISaveLoginUseCase> {
  private final UseCaseModule module;

  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  public UseCaseModule_ProvideSaveLoginUseCaseFactory(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    this.module = module;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
  }

  @Override
  public ISaveLoginUseCase get() {
    // The storage is resolved on each call rather than once in the constructor, so any change in
    // what the provider returns is picked up by the next call.
    return provideSaveLoginUseCase(module, currentUserLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideSaveLoginUseCaseFactory create(UseCaseModule module,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    return new UseCaseModule_ProvideSaveLoginUseCaseFactory(module, currentUserLocalStorageProvider);
  }

  public static ISaveLoginUseCase provideSaveLoginUseCase(UseCaseModule instance,
      ICurrentUserLocalStorage currentUserLocalStorage) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSaveLoginUseCase(currentUserLocalStorage));
  }
}
