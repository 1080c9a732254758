/*
 * Provides IClientLocalStorage to Dagger by fetching a DatabaseService from its provider and
 * passing it to the module's provideClientStorage on each get(). This class holds no cached
 * result, so sharing across callers depends on the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideClientStorageFactory implements Provider<IClientLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Not called until get() runs, which delays obtaining the database service until a client
   * storage is requested.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideClientStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IClientLocalStorage get() {
    return provideClientStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideClientStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideClientStorageFactory(module, dbServiceProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module returns null, so
   * injection fails at this point rather than later.
   */
  public static IClientLocalStorage provideClientStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientStorage(dbService));
  }
}
