/*
 * Provides ICounterpartLocalStorage for Dagger by fetching a DatabaseService on each get() and
 * handing it to the module's provideCounterpartStorage. No result is kept here, so sharing one
 * storage between callers depends entirely on the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideCounterpartStorageFactory implements Provider<ICounterpartLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Resolved once per get(), so the database service is obtained only when a counterpart storage
   * is actually requested.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideCounterpartStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ICounterpartLocalStorage get() {
    return provideCounterpartStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideCounterpartStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideCounterpartStorageFactory(module, dbServiceProvider);
  }

  /**
   * Callable without a factory instance; a null storage from the module surfaces as a
   * NullPointerException.
   */
  public static ICounterpartLocalStorage provideCounterpartStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideCounterpartStorage(dbService));
  }
}
