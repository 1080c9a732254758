/*
 * Supplies the support line message local storage through a javax.inject Provider. Each request
 * takes a DatabaseService from the stored provider and hands it to the local storage module's
 * matching provider method. The static helpers let callers build the provider, or get a storage
 * directly, without an instance of this class.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ISupportLineMessageLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideSupportLineMessageStorageFactory implements Provider<ISupportLineMessageLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideSupportLineMessageStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ISupportLineMessageLocalStorage get() {
    // Runs the module call again each time with the service the provider gives now. No earlier
    // storage is reused by this class.
    return provideSupportLineMessageStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideSupportLineMessageStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideSupportLineMessageStorageFactory(module,
        dbServiceProvider);
  }

  public static ISupportLineMessageLocalStorage provideSupportLineMessageStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // A null from the module is turned into a NullPointerException here, so callers always get a
    // storage object.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineMessageStorage(dbService));
  }
}
