/*
 * Produces ICommonSettingsLocalStorage for Dagger, and unlike its sibling storage factories it
 * depends on a CommonSettingsDao rather than a DatabaseService. Each get() first resolves the DAO
 * from its provider and then passes it to the module's provideCommonSettingsStorage. No instance
 * is retained here, so reuse depends on the module and on the DAO provider.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICommonSettingsLocalStorage;
import com.fenteno.web.services.database.dao.CommonSettingsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideCommonSettingsStorageFactory implements Provider<ICommonSettingsLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Asked for a DAO on every get(), so a provider that builds a new DAO each time yields a new DAO
   * per storage.
   */
  private final Provider<CommonSettingsDao> commonSettingsDaoProvider;

  public LocalStorageModule_ProvideCommonSettingsStorageFactory(LocalStorageModule module,
      Provider<CommonSettingsDao> commonSettingsDaoProvider) {
    this.module = module;
    this.commonSettingsDaoProvider = commonSettingsDaoProvider;
  }

  @Override
  public ICommonSettingsLocalStorage get() {
    return provideCommonSettingsStorage(module, commonSettingsDaoProvider.get());
  }

  public static LocalStorageModule_ProvideCommonSettingsStorageFactory create(
      LocalStorageModule module, Provider<CommonSettingsDao> commonSettingsDaoProvider) {
    return new LocalStorageModule_ProvideCommonSettingsStorageFactory(module, commonSettingsDaoProvider);
  }

  /**
   * The DAO is passed straight to the module; a null storage result throws NullPointerException
   * through checkNotNullFromProvides.
   */
  public static ICommonSettingsLocalStorage provideCommonSettingsStorage(LocalStorageModule instance,
      CommonSettingsDao commonSettingsDao) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommonSettingsStorage(commonSettingsDao));
  }
}
