/*
 * Supplies the use case that reports whether closed conferences are visible, built from a user
 * settings storage alone. get() resolves that storage and passes it to the module. The static
 * method then checks that the result is not null before returning it.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.areclosedconferencesvisible.IAreClosedConferencesVisibleUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideAreClosedConferencesVisibleUseCaseFactory implements Provider<IAreClosedConferencesVisibleUseCase> {
  /**
   * Held for the factory's lifetime; every use case this factory returns comes from this one
   * module object.
   */
  private final UseCaseModule module;

  private final Provider<IUserSettingsLocalStorage> userSettingsLocalStorageProvider;

  public UseCaseModule_ProvideAreClosedConferencesVisibleUseCaseFactory(UseCaseModule module,
      Provider<IUserSettingsLocalStorage> userSettingsLocalStorageProvider) {
    this.module = module;
    this.userSettingsLocalStorageProvider = userSettingsLocalStorageProvider;
  }

  @Override
  public IAreClosedConferencesVisibleUseCase get() {
    // The settings storage is resolved at call time, not at construction, so a provider bound
    // after this factory was created is still honoured.
    return provideAreClosedConferencesVisibleUseCase(module, userSettingsLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideAreClosedConferencesVisibleUseCaseFactory create(
      UseCaseModule module,
      Provider<IUserSettingsLocalStorage> userSettingsLocalStorageProvider) {
    return new UseCaseModule_ProvideAreClosedConferencesVisibleUseCaseFactory(module, userSettingsLocalStorageProvider);
  }

  public static IAreClosedConferencesVisibleUseCase provideAreClosedConferencesVisibleUseCase(
      UseCaseModule instance, IUserSettingsLocalStorage userSettingsLocalStorage) {
    // Fails fast with a NullPointerException if the module gives back null.
    return Preconditions.checkNotNullFromProvides(instance.provideAreClosedConferencesVisibleUseCase(userSettingsLocalStorage));
  }
}
