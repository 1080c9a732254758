/*
 * Dagger Provider for IAgentLocalStorage. Each get() first obtains a DatabaseService from its own
 * provider and then passes it to the module's provideAgentStorage. Nothing is cached here, so
 * whether callers share one storage is decided by the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideAgentStorageFactory implements Provider<IAgentLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Resolved on each get() rather than at construction, so the database service is requested only
   * when a storage is needed.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideAgentStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IAgentLocalStorage get() {
    return provideAgentStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideAgentStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideAgentStorageFactory(module, dbServiceProvider);
  }

  /**
   * A null storage from the module raises NullPointerException through checkNotNullFromProvides
   * instead of reaching the injection site.
   */
  public static IAgentLocalStorage provideAgentStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideAgentStorage(dbService));
  }
}
