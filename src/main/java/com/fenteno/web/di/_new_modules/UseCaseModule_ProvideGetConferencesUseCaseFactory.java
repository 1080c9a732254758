/*
 * Produces an IGetConferencesUseCase by resolving an IConferenceLocalStorage in get() and handing
 * it to the UseCaseModule through the static provideGetConferencesUseCase. The module's result is
 * null-checked before it is returned. create and the constructor merely save the module and
 * provider for later calls.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getconferences.IGetConferencesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetConferencesUseCaseFactory implements Provider<IGetConferencesUseCase> {
  private final UseCaseModule module;

  private final Provider<IConferenceLocalStorage> conferenceLocalStorageProvider;

  public UseCaseModule_ProvideGetConferencesUseCaseFactory(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider) {
    this.module = module;
    this.conferenceLocalStorageProvider = conferenceLocalStorageProvider;
  }

  @Override
  public IGetConferencesUseCase get() {
    // The provider is asked afresh on each call, so the storage may differ between calls if that
    // provider returns new instances.
    return provideGetConferencesUseCase(module, conferenceLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetConferencesUseCaseFactory create(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider) {
    return new UseCaseModule_ProvideGetConferencesUseCaseFactory(module,
        conferenceLocalStorageProvider);
  }

  public static IGetConferencesUseCase provideGetConferencesUseCase(UseCaseModule instance,
      IConferenceLocalStorage conferenceLocalStorage) {
    // Fails with NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetConferencesUseCase(conferenceLocalStorage));
  }
}
