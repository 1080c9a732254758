/*
 * Supplies the birthday-notification-days use case from a user settings storage. get() resolves
 * the storage, and the module builds the use case from it. The static helper then rejects a null
 * result. The factory itself holds only the module and one provider.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays.IGetBirthdayNotificationDaysUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory implements Provider<IGetBirthdayNotificationDaysUseCase> {
  private final UseCaseModule module;

  /**
   * Stored unresolved so that the settings storage is fetched only when a use case is actually
   * asked for.
   */
  private final Provider<IUserSettingsLocalStorage> userSettingsLocalStorageProvider;

  public UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory(UseCaseModule module,
      Provider<IUserSettingsLocalStorage> userSettingsLocalStorageProvider) {
    this.module = module;
    this.userSettingsLocalStorageProvider = userSettingsLocalStorageProvider;
  }

  @Override
  public IGetBirthdayNotificationDaysUseCase get() {
    // No caching: two get() calls mean two provider calls and two module calls.
    return provideGetBirthdayNotificationDaysUseCase(module, userSettingsLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory create(
      UseCaseModule module,
      Provider<IUserSettingsLocalStorage> userSettingsLocalStorageProvider) {
    return new UseCaseModule_ProvideGetBirthdayNotificationDaysUseCaseFactory(module, userSettingsLocalStorageProvider);
  }

  public static IGetBirthdayNotificationDaysUseCase provideGetBirthdayNotificationDaysUseCase(
      UseCaseModule instance, IUserSettingsLocalStorage userSettingsLocalStorage) {
    // The null check sits here so that direct static callers get the same guarantee as get().
    return Preconditions.checkNotNullFromProvides(instance.provideGetBirthdayNotificationDaysUseCase(userSettingsLocalStorage));
  }
}
