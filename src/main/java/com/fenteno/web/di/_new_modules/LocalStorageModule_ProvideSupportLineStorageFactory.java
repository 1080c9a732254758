/*
 * Provides the local support line storage through a javax.inject Provider. It forwards each
 * request, together with a DatabaseService drawn from the held provider, to the local storage
 * module. This class keeps only the module and that provider, and holds no storage of its own.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideSupportLineStorageFactory implements Provider<ISupportLineLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideSupportLineStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ISupportLineLocalStorage get() {
    // Each call draws the service anew and calls the module through the static helper, so repeated
    // gets may return different storages.
    return provideSupportLineStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideSupportLineStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideSupportLineStorageFactory(module, dbServiceProvider);
  }

  public static ISupportLineLocalStorage provideSupportLineStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // A null from the module fails with NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineStorage(dbService));
  }
}
