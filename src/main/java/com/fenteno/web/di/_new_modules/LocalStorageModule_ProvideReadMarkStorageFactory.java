/*
 * Exposes the read mark local storage through a javax.inject Provider. Each request fetches a
 * DatabaseService from the held provider and passes it to the local storage module's provider
 * method. The static helper performs that same call for callers that already hold a service.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IReadMarkLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideReadMarkStorageFactory implements Provider<IReadMarkLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideReadMarkStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IReadMarkLocalStorage get() {
    // Delegates to the static helper, so both paths share the module call and its null check.
    // Nothing is stored between calls.
    return provideReadMarkStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideReadMarkStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideReadMarkStorageFactory(module, dbServiceProvider);
  }

  public static IReadMarkLocalStorage provideReadMarkStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // A null return from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideReadMarkStorage(dbService));
  }
}
