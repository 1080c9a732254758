/*
 * Builds an IBusinessContactLocalStorage for Dagger on every get(). It pulls a DatabaseService
 * from the injected provider and hands it to the module's provideBusinessContactStorage. The
 * factory keeps no instance of its own, so repeated calls return whatever the module chooses to
 * return each time.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideBusinessContactStorageFactory implements Provider<IBusinessContactLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Queried once per get(), never stored, so each storage request fetches the database service
   * afresh.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideBusinessContactStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IBusinessContactLocalStorage get() {
    return provideBusinessContactStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideBusinessContactStorageFactory create(
      LocalStorageModule module, Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideBusinessContactStorageFactory(module, dbServiceProvider);
  }

  /**
   * Static form used without a factory object; a null module result is turned into a
   * NullPointerException.
   */
  public static IBusinessContactLocalStorage provideBusinessContactStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideBusinessContactStorage(dbService));
  }
}
