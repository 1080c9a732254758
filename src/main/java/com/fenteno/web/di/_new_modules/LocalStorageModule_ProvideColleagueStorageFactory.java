/*
 * Supplies IColleagueLocalStorage to Dagger. On every get() it asks its provider for a
 * DatabaseService and gives it to the module's provideColleagueStorage. No result is kept, so any
 * reuse of one storage object comes from the module, not from this factory.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideColleagueStorageFactory implements Provider<IColleagueLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Resolved freshly inside each get(), so the database service is fetched only when a colleague
   * storage is built.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideColleagueStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IColleagueLocalStorage get() {
    return provideColleagueStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideColleagueStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideColleagueStorageFactory(module, dbServiceProvider);
  }

  /**
   * Usable without creating a factory; a null from the module surfaces as a NullPointerException
   * here.
   */
  public static IColleagueLocalStorage provideColleagueStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideColleagueStorage(dbService));
  }
}
