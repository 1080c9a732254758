/*
 * Produces an IGetBusinessContactsUseCase whenever get() is called, by fetching an
 * IBusinessContactLocalStorage from its provider and passing it to the UseCaseModule's matching
 * provide method. Construction, whether direct or through create, stores the module and provider
 * without touching them. The static helper also lets a caller that already holds the storage build
 * the use case without a factory instance.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getbusinesscontacts.IGetBusinessContactsUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetBusinessContactsUseCaseFactory implements Provider<IGetBusinessContactsUseCase> {
  private final UseCaseModule module;

  private final Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider;

  public UseCaseModule_ProvideGetBusinessContactsUseCaseFactory(UseCaseModule module,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider) {
    this.module = module;
    this.businessContactLocalStorageProvider = businessContactLocalStorageProvider;
  }

  @Override
  public IGetBusinessContactsUseCase get() {
    return provideGetBusinessContactsUseCase(module, businessContactLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetBusinessContactsUseCaseFactory create(UseCaseModule module,
      Provider<IBusinessContactLocalStorage> businessContactLocalStorageProvider) {
    return new UseCaseModule_ProvideGetBusinessContactsUseCaseFactory(module,
        businessContactLocalStorageProvider);
  }

  public static IGetBusinessContactsUseCase provideGetBusinessContactsUseCase(UseCaseModule instance,
      IBusinessContactLocalStorage businessContactLocalStorage) {
    // A null from the module is turned into a NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGetBusinessContactsUseCase(businessContactLocalStorage));
  }
}
