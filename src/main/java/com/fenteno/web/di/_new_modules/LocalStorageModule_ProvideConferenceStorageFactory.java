/*
 * Gives Dagger an IConferenceLocalStorage. Each get() obtains a DatabaseService from the injected
 * provider and passes it to the module's provideConferenceStorage. Nothing is cached in this
 * class, so repeated calls return what the module produces each time.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideConferenceStorageFactory implements Provider<IConferenceLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Queried afresh per get() rather than stored, so construction of the factory touches no
   * database service.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideConferenceStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IConferenceLocalStorage get() {
    return provideConferenceStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideConferenceStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideConferenceStorageFactory(module, dbServiceProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, stopping the
   * injection at this call.
   */
  public static IConferenceLocalStorage provideConferenceStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceStorage(dbService));
  }
}
