/*
 * Supplies the conference open-and-mutual use case to Dagger by taking a conference local storage
 * from its provider and passing it to the module's provide method, and it rejects a null result
 * from that method.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.isconferenceopenandmutual.IIsConferenceOpenAndMutualUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory implements Provider<IIsConferenceOpenAndMutualUseCase> {
  /**
   * Module whose provide method builds the use case; the same instance is reused by every get()
   * call.
   */
  private final UseCaseModule module;

  private final Provider<IConferenceLocalStorage> conferenceLocalStorageProvider;

  public UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider) {
    this.module = module;
    this.conferenceLocalStorageProvider = conferenceLocalStorageProvider;
  }

  @Override
  public IIsConferenceOpenAndMutualUseCase get() {
    // The storage is taken from its provider on every call and the module is asked again each
    // time, so this class caches nothing and any reuse comes from the provider or the module.
    return provideIsConferenceOpenAndMutualUseCase(module, conferenceLocalStorageProvider.get());
  }

  /**
   * Builds the same object as the constructor; it only stores the arguments and calls no provider
   * yet.
   */
  public static UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory create(
      UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider) {
    return new UseCaseModule_ProvideIsConferenceOpenAndMutualUseCaseFactory(module, conferenceLocalStorageProvider);
  }

  public static IIsConferenceOpenAndMutualUseCase provideIsConferenceOpenAndMutualUseCase(
      UseCaseModule instance, IConferenceLocalStorage conferenceLocalStorage) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // use case never reaches a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideIsConferenceOpenAndMutualUseCase(conferenceLocalStorage));
  }
}
