/*
 * Supplies an IGetConferenceLastMessageUseCase built from an IConferenceMessageLocalStorage. get()
 * resolves that storage through its provider, then the static method calls the UseCaseModule's
 * provideGetConferenceLastMessageUseCase and null-checks the result. create is a static shortcut
 * for the constructor, and both only record the module and the provider, so the storage provider
 * is not consulted until get() runs.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getconferencelastmessage.IGetConferenceLastMessageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetConferenceLastMessageUseCaseFactory implements Provider<IGetConferenceLastMessageUseCase> {
  private final UseCaseModule module;

  private final Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider;

  public UseCaseModule_ProvideGetConferenceLastMessageUseCaseFactory(UseCaseModule module,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider) {
    this.module = module;
    this.conferenceMessageLocalStorageProvider = conferenceMessageLocalStorageProvider;
  }

  @Override
  public IGetConferenceLastMessageUseCase get() {
    // Resolution happens on each call, so two get() calls make two storage lookups and two module
    // calls.
    return provideGetConferenceLastMessageUseCase(module,
        conferenceMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetConferenceLastMessageUseCaseFactory create(UseCaseModule module,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider) {
    return new UseCaseModule_ProvideGetConferenceLastMessageUseCaseFactory(module,
        conferenceMessageLocalStorageProvider);
  }

  public static IGetConferenceLastMessageUseCase provideGetConferenceLastMessageUseCase(UseCaseModule instance,
      IConferenceMessageLocalStorage conferenceMessageLocalStorage) {
    // The check throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetConferenceLastMessageUseCase(conferenceMessageLocalStorage));
  }
}
