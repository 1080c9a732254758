/*
 * Wraps the local storage module's partner report provider method in a javax.inject Provider. The
 * database service comes lazily from a second provider at each request. The module instance and
 * that provider are fixed at construction, and every later call goes through them.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IPartnerReportLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvidePartnerReportStorageFactory implements Provider<IPartnerReportLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvidePartnerReportStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IPartnerReportLocalStorage get() {
    // The DatabaseService is fetched only now, at request time, and the module builds the storage
    // from it. No instance is cached, so repeated calls can return different storages.
    return providePartnerReportStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvidePartnerReportStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvidePartnerReportStorageFactory(module, dbServiceProvider);
  }

  public static IPartnerReportLocalStorage providePartnerReportStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // Rejects a null storage with NullPointerException, so get() never hands one out.
    return Preconditions.checkNotNullFromProvides(instance.providePartnerReportStorage(dbService));
  }
}
