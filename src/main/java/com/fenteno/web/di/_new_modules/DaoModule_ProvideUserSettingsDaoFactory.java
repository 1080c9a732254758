/*
 * Gives Dagger a UserSettingsDao by delegating each get() to the module, with no caching in this
 * class.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.services.database.dao.UserSettingsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_ProvideUserSettingsDaoFactory implements Provider<UserSettingsDao> {
  /**
   * Module whose provideUserSettingsDao supplies every result.
   */
  private final DaoModule module;

  public DaoModule_ProvideUserSettingsDaoFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public UserSettingsDao get() {
    return provideUserSettingsDao(module);
  }

  public static DaoModule_ProvideUserSettingsDaoFactory create(DaoModule module) {
    return new DaoModule_ProvideUserSettingsDaoFactory(module);
  }

  /**
   * Also callable without a factory; checkNotNullFromProvides throws if the module returns null.
   */
  public static UserSettingsDao provideUserSettingsDao(DaoModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserSettingsDao());
  }
}
