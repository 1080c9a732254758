/*
 * Turns the local storage module's ticket provider method into a javax.inject Provider. Each
 * request obtains a DatabaseService from the wrapped provider and lets the module build the ticket
 * storage from it. The static methods offer the same construction and call without an instance of
 * this class.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideTicketStorageFactory implements Provider<ITicketLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideTicketStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ITicketLocalStorage get() {
    // Every get() repeats the lookup and the module call, and no result is cached between calls.
    return provideTicketStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideTicketStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideTicketStorageFactory(module, dbServiceProvider);
  }

  public static ITicketLocalStorage provideTicketStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // The module's result is checked here, and null throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketStorage(dbService));
  }
}
