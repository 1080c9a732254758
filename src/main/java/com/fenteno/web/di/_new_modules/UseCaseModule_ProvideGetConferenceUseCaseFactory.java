/*
 * Turns an IConferenceLocalStorage into an IGetConferenceUseCase through the UseCaseModule each
 * time get() is called. The stored provider is queried inside get(), and the static
 * provideGetConferenceUseCase forwards to the module and refuses a null result. create and the
 * constructor simply hold onto the module and provider.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getconference.IGetConferenceUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetConferenceUseCaseFactory implements Provider<IGetConferenceUseCase> {
  private final UseCaseModule module;

  private final Provider<IConferenceLocalStorage> conferenceLocalStorageProvider;

  public UseCaseModule_ProvideGetConferenceUseCaseFactory(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider) {
    this.module = module;
    this.conferenceLocalStorageProvider = conferenceLocalStorageProvider;
  }

  @Override
  public IGetConferenceUseCase get() {
    return provideGetConferenceUseCase(module, conferenceLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetConferenceUseCaseFactory create(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider) {
    return new UseCaseModule_ProvideGetConferenceUseCaseFactory(module,
        conferenceLocalStorageProvider);
  }

  public static IGetConferenceUseCase provideGetConferenceUseCase(UseCaseModule instance,
      IConferenceLocalStorage conferenceLocalStorage) {
    // A null returned by the module causes checkNotNullFromProvides to throw a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetConferenceUseCase(conferenceLocalStorage));
  }
}
