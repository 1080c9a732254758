/*
 * Supplies an ISaveLastSelectedContactsFilterUseCase to the injection graph by delegating
 * construction to UseCaseModule. Each get() first pulls an ICommonSettingsLocalStorage from its
 * provider, then hands it to the static helper, which calls the module and rejects a null result.
 * No result is kept between calls, so whether callers share one instance depends on the providers
 * and module passed in.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.savelastselectedcontactsfilter.ISaveLastSelectedContactsFilterUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory implements Provider<ISaveLastSelectedContactsFilterUseCase> {
  private final UseCaseModule module;

  /**
   * Held as a provider, so the storage is only requested when get() runs and never at
   * construction.
   */
  private final Provider<ICommonSettingsLocalStorage> commonSettingsLocalStorageProvider;

  public UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory(UseCaseModule module,
      Provider<ICommonSettingsLocalStorage> commonSettingsLocalStorageProvider) {
    this.module = module;
    this.commonSettingsLocalStorageProvider = commonSettingsLocalStorageProvider;
  }

  @Override
  public ISaveLastSelectedContactsFilterUseCase get() {
    return provideSaveLastSelectedContactsFilterUseCase(module, commonSettingsLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory create(
      UseCaseModule module,
      Provider<ICommonSettingsLocalStorage> commonSettingsLocalStorageProvider) {
    return new UseCaseModule_ProvideSaveLastSelectedContactsFilterUseCaseFactory(module, commonSettingsLocalStorageProvider);
  }

  /**
   * Static so that code holding the module and storage directly can build the use case without
   * creating a factory.
   */
  public static ISaveLastSelectedContactsFilterUseCase provideSaveLastSelectedContactsFilterUseCase(
      UseCaseModule instance, ICommonSettingsLocalStorage commonSettingsLocalStorage) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a caller never gets null here.
    return Preconditions.checkNotNullFromProvides(instance.provideSaveLastSelectedContactsFilterUseCase(commonSettingsLocalStorage));
  }
}
