/*
 * Supplies an IGetLastSelectedContactsFilterUseCase that depends on an
 * ICommonSettingsLocalStorage. get() resolves the settings storage from its provider and passes it
 * with the UseCaseModule to the static provideGetLastSelectedContactsFilterUseCase, which asks the
 * module for the use case and checks it is not null. The constructor and create only store their
 * arguments, leaving all resolution to get().
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getlastselectedcontactsfilter.IGetLastSelectedContactsFilterUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory implements Provider<IGetLastSelectedContactsFilterUseCase> {
  private final UseCaseModule module;

  private final Provider<ICommonSettingsLocalStorage> commonSettingsLocalStorageProvider;

  public UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory(UseCaseModule module,
      Provider<ICommonSettingsLocalStorage> commonSettingsLocalStorageProvider) {
    this.module = module;
    this.commonSettingsLocalStorageProvider = commonSettingsLocalStorageProvider;
  }

  @Override
  public IGetLastSelectedContactsFilterUseCase get() {
    // Every call fetches the settings storage and asks the module again; results are not reused.
    return provideGetLastSelectedContactsFilterUseCase(module,
        commonSettingsLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory create(UseCaseModule module,
      Provider<ICommonSettingsLocalStorage> commonSettingsLocalStorageProvider) {
    return new UseCaseModule_ProvideGetLastSelectedContactsFilterUseCaseFactory(module,
        commonSettingsLocalStorageProvider);
  }

  public static IGetLastSelectedContactsFilterUseCase provideGetLastSelectedContactsFilterUseCase(UseCaseModule instance,
      ICommonSettingsLocalStorage commonSettingsLocalStorage) {
    // The module's value is returned as is when non-null; otherwise checkNotNullFromProvides
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetLastSelectedContactsFilterUseCase(commonSettingsLocalStorage));
  }
}
