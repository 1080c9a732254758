/*
 * Supplies IDepartmentLocalStorage to Dagger by pulling a DatabaseService from its provider on
 * each get() and passing it to the module's provideDepartmentStorage. This class keeps no
 * instance, so whether the same storage comes back each time is up to the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideDepartmentStorageFactory implements Provider<IDepartmentLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Called within get() only, so the database service is resolved each time a department storage
   * is requested.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideDepartmentStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IDepartmentLocalStorage get() {
    return provideDepartmentStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideDepartmentStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideDepartmentStorageFactory(module, dbServiceProvider);
  }

  /**
   * A null return from the module raises NullPointerException through checkNotNullFromProvides
   * rather than being injected.
   */
  public static IDepartmentLocalStorage provideDepartmentStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideDepartmentStorage(dbService));
  }
}
