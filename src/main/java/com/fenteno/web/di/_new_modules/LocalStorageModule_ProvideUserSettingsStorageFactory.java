/*
 * Provides the user settings local storage through a javax.inject Provider. Unlike the storages
 * built over a DatabaseService, this one takes a UserSettingsDao from its provider and passes it
 * to the local storage module's provider method. The static helpers build the provider or run that
 * call directly.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IUserSettingsLocalStorage;
import com.fenteno.web.services.database.dao.UserSettingsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideUserSettingsStorageFactory implements Provider<IUserSettingsLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<UserSettingsDao> userSettingDaoProvider;

  public LocalStorageModule_ProvideUserSettingsStorageFactory(LocalStorageModule module,
      Provider<UserSettingsDao> userSettingDaoProvider) {
    this.module = module;
    this.userSettingDaoProvider = userSettingDaoProvider;
  }

  @Override
  public IUserSettingsLocalStorage get() {
    // The DAO is fetched at each call, so whatever the DAO provider gives at that moment is used.
    // No storage is cached here.
    return provideUserSettingsStorage(module, userSettingDaoProvider.get());
  }

  public static LocalStorageModule_ProvideUserSettingsStorageFactory create(LocalStorageModule module,
      Provider<UserSettingsDao> userSettingDaoProvider) {
    return new LocalStorageModule_ProvideUserSettingsStorageFactory(module, userSettingDaoProvider);
  }

  public static IUserSettingsLocalStorage provideUserSettingsStorage(LocalStorageModule instance,
      UserSettingsDao userSettingDao) {
    // A null from the module throws NullPointerException, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserSettingsStorage(userSettingDao));
  }
}
