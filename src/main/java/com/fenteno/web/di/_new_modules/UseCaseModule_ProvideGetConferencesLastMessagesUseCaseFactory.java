/*
 * Supplies an IGetConferencesLastMessagesUseCase backed by an IConferenceMessageLocalStorage.
 * get() fetches the storage from its provider and passes it with the UseCaseModule to the static
 * provideGetConferencesLastMessagesUseCase, which asks the module for the use case and verifies it
 * is not null. Construction only stores references, so providers are first touched when get() is
 * called.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getconferenceslastmessages.IGetConferencesLastMessagesUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetConferencesLastMessagesUseCaseFactory implements Provider<IGetConferencesLastMessagesUseCase> {
  private final UseCaseModule module;

  private final Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider;

  public UseCaseModule_ProvideGetConferencesLastMessagesUseCaseFactory(UseCaseModule module,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider) {
    this.module = module;
    this.conferenceMessageLocalStorageProvider = conferenceMessageLocalStorageProvider;
  }

  @Override
  public IGetConferencesLastMessagesUseCase get() {
    // A new storage lookup and module call happen on every invocation; no instance is kept.
    return provideGetConferencesLastMessagesUseCase(module,
        conferenceMessageLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetConferencesLastMessagesUseCaseFactory create(UseCaseModule module,
      Provider<IConferenceMessageLocalStorage> conferenceMessageLocalStorageProvider) {
    return new UseCaseModule_ProvideGetConferencesLastMessagesUseCaseFactory(module,
        conferenceMessageLocalStorageProvider);
  }

  public static IGetConferencesLastMessagesUseCase provideGetConferencesLastMessagesUseCase(UseCaseModule instance,
      IConferenceMessageLocalStorage conferenceMessageLocalStorage) {
    // checkNotNullFromProvides returns the module's value as is, or throws NullPointerException if
    // it is null.
    return Preconditions.checkNotNullFromProvides(instance.provideGetConferencesLastMessagesUseCase(conferenceMessageLocalStorage));
  }
}
