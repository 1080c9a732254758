/*
 * Gives Dagger an IFileInfoLocalStorage on each get(). It obtains a DatabaseService from the
 * injected provider and hands it to the module's provideFileInfoStorage. No storage is cached
 * here, so whether callers share one object depends on the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IFileInfoLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideFileInfoStorageFactory implements Provider<IFileInfoLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Resolved per get() and never held, so creating the factory does not yet obtain the database
   * service.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideFileInfoStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IFileInfoLocalStorage get() {
    return provideFileInfoStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideFileInfoStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideFileInfoStorageFactory(module, dbServiceProvider);
  }

  /**
   * Usable without a factory object; checkNotNullFromProvides throws NullPointerException if the
   * module yields null.
   */
  public static IFileInfoLocalStorage provideFileInfoStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileInfoStorage(dbService));
  }
}
