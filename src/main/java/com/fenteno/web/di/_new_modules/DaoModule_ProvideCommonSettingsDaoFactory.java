/*
 * Supplies a CommonSettingsDao to Dagger by calling the module's provide method on every get(),
 * caching nothing itself.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.services.database.dao.CommonSettingsDao;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaoModule_ProvideCommonSettingsDaoFactory implements Provider<CommonSettingsDao> {
  /**
   * Module whose provideCommonSettingsDao is invoked; fixed at construction.
   */
  private final DaoModule module;

  public DaoModule_ProvideCommonSettingsDaoFactory(DaoModule module) {
    this.module = module;
  }

  @Override
  public CommonSettingsDao get() {
    return provideCommonSettingsDao(module);
  }

  public static DaoModule_ProvideCommonSettingsDaoFactory create(DaoModule module) {
    return new DaoModule_ProvideCommonSettingsDaoFactory(module);
  }

  /**
   * Static entry that needs no factory object; a null return from the module becomes a
   * NullPointerException.
   */
  public static CommonSettingsDao provideCommonSettingsDao(DaoModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommonSettingsDao());
  }
}
