/*
 * Supplies IConferenceMessageLocalStorage to Dagger by taking a DatabaseService from its provider
 * on each get() and handing it to the module's provideConferenceMessageStorage. The factory itself
 * keeps nothing between calls, so whether one storage is shared is the module's decision.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IConferenceMessageLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideConferenceMessageStorageFactory implements Provider<IConferenceMessageLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Resolved inside get() only, so the database service is requested each time a message storage
   * is created.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideConferenceMessageStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IConferenceMessageLocalStorage get() {
    return provideConferenceMessageStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideConferenceMessageStorageFactory create(
      LocalStorageModule module, Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideConferenceMessageStorageFactory(module, dbServiceProvider);
  }

  /**
   * Static entry without a factory object; a null module result becomes a NullPointerException.
   */
  public static IConferenceMessageLocalStorage provideConferenceMessageStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceMessageStorage(dbService));
  }
}
