/*
 * Supplies the active-mutual-conferences use case from a conference storage and a current user
 * storage. get() resolves both providers, conference storage first, and passes them to the module.
 * The static helper then throws if the module returned null. No result is cached, so the providers
 * and the module are consulted again on each get().
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getactivemutualconferences.IGetActiveMutualConferencesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory implements Provider<IGetActiveMutualConferencesUseCase> {
  private final UseCaseModule module;

  private final Provider<IConferenceLocalStorage> conferenceLocalStorageProvider;

  /**
   * Current user storage is injected next to the conference storage, so the use case gets both
   * inputs from here rather than fetching them itself.
   */
  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  public UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    this.module = module;
    this.conferenceLocalStorageProvider = conferenceLocalStorageProvider;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
  }

  @Override
  public IGetActiveMutualConferencesUseCase get() {
    // Evaluation is left to right, so if the conference provider throws, the current user provider
    // is never called.
    return provideGetActiveMutualConferencesUseCase(module, conferenceLocalStorageProvider.get(), currentUserLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory create(
      UseCaseModule module, Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    // Creating the factory does no work beyond storing references; cost is paid in get().
    return new UseCaseModule_ProvideGetActiveMutualConferencesUseCaseFactory(module, conferenceLocalStorageProvider, currentUserLocalStorageProvider);
  }

  public static IGetActiveMutualConferencesUseCase provideGetActiveMutualConferencesUseCase(
      UseCaseModule instance, IConferenceLocalStorage conferenceLocalStorage,
      ICurrentUserLocalStorage currentUserLocalStorage) {
    // Throws a NullPointerException when the module yields null, so consumers can rely on a
    // non-null use case.
    return Preconditions.checkNotNullFromProvides(instance.provideGetActiveMutualConferencesUseCase(conferenceLocalStorage, currentUserLocalStorage));
  }
}
