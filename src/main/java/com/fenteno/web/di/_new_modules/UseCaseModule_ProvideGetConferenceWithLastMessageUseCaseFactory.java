/*
 * Builds an IGetConferenceWithLastMessageUseCase from two storages, IConferenceLocalStorage and
 * IConferenceMessageLocalStorage, through the UseCaseModule. get() resolves both providers and
 * passes the storages to the static provideGetConferenceWithLastMessageUseCase, which calls the
 * module and null-checks the result. The constructor and create take the providers in the same
 * order as the static method takes the storages, conference storage first, then message storage.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getconferencewithlastmessage.IGetConferenceWithLastMessageUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps the module and one provider per storage so that get() can build a new use case from fresh
 * lookups each time.
 */
public final class UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory implements Provider<IGetConferenceWithLastMessageUseCase> {
  private final UseCaseModule module;

  private final Provider<IConferenceLocalStorage> conferenceLocalStorageProvider;

  private final Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider;

  public UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider) {
    this.module = module;
    this.conferenceLocalStorageProvider = conferenceLocalStorageProvider;
    this.conferenceMessageLocalStorageProvider = conferenceMessageLocalStorageProvider;
  }

  @Override
  public IGetConferenceWithLastMessageUseCase get() {
    // Java evaluates arguments left to right, so the conference storage is resolved before the
    // message storage; if the first lookup throws, the second is never attempted.
    return provideGetConferenceWithLastMessageUseCase(module, conferenceLocalStorageProvider.get(),
        conferenceMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory create(UseCaseModule module,
      Provider<IConferenceLocalStorage> conferenceLocalStorageProvider,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider) {
    return new UseCaseModule_ProvideGetConferenceWithLastMessageUseCaseFactory(module,
        conferenceLocalStorageProvider, conferenceMessageLocalStorageProvider);
  }

  public static IGetConferenceWithLastMessageUseCase provideGetConferenceWithLastMessageUseCase(UseCaseModule instance,
      IConferenceLocalStorage conferenceLocalStorage,
      IConferenceMessageLocalStorage conferenceMessageLocalStorage) {
    // Both storages go to the module unchanged, and a null use case from it becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGetConferenceWithLastMessageUseCase(conferenceLocalStorage,
        conferenceMessageLocalStorage));
  }
}
