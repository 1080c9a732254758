/*
 * Supplies an IGetProvidedLinesCountUseCase by fetching a support-line local storage from its
 * provider and passing it to UseCaseModule.provideGetProvidedLinesCountUseCase. get() does that
 * lookup on each call, and the static helper rejects a null result from the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount.IGetProvidedLinesCountUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory implements Provider<IGetProvidedLinesCountUseCase> {
  private final UseCaseModule module;

  private final Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider;

  public UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory(UseCaseModule module,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider) {
    this.module = module;
    this.supportLineLocalStorageProvider = supportLineLocalStorageProvider;
  }

  @Override
  public IGetProvidedLinesCountUseCase get() {
    // The storage provider is asked again on each get(). This class caches nothing, so whether
    // instances repeat depends on that provider and the module.
    return provideGetProvidedLinesCountUseCase(module, supportLineLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory create(UseCaseModule module,
      Provider<ISupportLineLocalStorage> supportLineLocalStorageProvider) {
    return new UseCaseModule_ProvideGetProvidedLinesCountUseCaseFactory(module,
        supportLineLocalStorageProvider);
  }

  public static IGetProvidedLinesCountUseCase provideGetProvidedLinesCountUseCase(UseCaseModule instance,
      ISupportLineLocalStorage supportLineLocalStorage) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so this
    // path never hands out a null use case.
    return Preconditions.checkNotNullFromProvides(instance.provideGetProvidedLinesCountUseCase(supportLineLocalStorage));
  }
}
