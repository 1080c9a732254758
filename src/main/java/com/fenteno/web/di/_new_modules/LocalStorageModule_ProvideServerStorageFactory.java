/*
 * Provides the server local storage as a javax.inject Provider. The module instance and a
 * DatabaseService provider are kept from construction, and each request combines them in one
 * module call. The static create builds this provider, and the static provide method runs the
 * module call directly.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideServerStorageFactory implements Provider<IServerLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideServerStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IServerLocalStorage get() {
    // A fresh DatabaseService lookup and module call happen on every get(). Nothing is cached
    // here.
    return provideServerStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideServerStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideServerStorageFactory(module, dbServiceProvider);
  }

  public static IServerLocalStorage provideServerStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // The module must not return null: a null result throws NullPointerException before it reaches
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideServerStorage(dbService));
  }
}
