/*
 * Supplies an IProfileLocalStorage built by AppLocalStorageModule from a DatabaseService and a
 * PreferenceService. Each get() resolves both services from their providers and passes them to the
 * static helper, which calls the module and rejects a null result. Nothing is cached here, so
 * sharing of the storage depends on the providers and module this factory is given.
 */
package com.fenteno.web.di.modules;

import connect.core.data.local.IProfileLocalStorage;
import connect.local.PreferenceService;
import connect.local.room.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppLocalStorageModule_ProvideProfileLocalStorageFactory implements Provider<IProfileLocalStorage> {
  private final AppLocalStorageModule module;

  private final Provider<DatabaseService> databaseServiceProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  public AppLocalStorageModule_ProvideProfileLocalStorageFactory(AppLocalStorageModule module,
      Provider<DatabaseService> databaseServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.databaseServiceProvider = databaseServiceProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override
  public IProfileLocalStorage get() {
    // Java evaluates arguments left to right, so the database service is always resolved before
    // the preference service. Reordering the parameters would change that order.
    return provideProfileLocalStorage(module, databaseServiceProvider.get(), preferenceServiceProvider.get());
  }

  public static AppLocalStorageModule_ProvideProfileLocalStorageFactory create(
      AppLocalStorageModule module, Provider<DatabaseService> databaseServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    return new AppLocalStorageModule_ProvideProfileLocalStorageFactory(module, databaseServiceProvider, preferenceServiceProvider);
  }

  public static IProfileLocalStorage provideProfileLocalStorage(AppLocalStorageModule instance,
      DatabaseService databaseService, PreferenceService preferenceService) {
    // A null return from the module method is turned into a NullPointerException, so callers never
    // see null.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileLocalStorage(databaseService, preferenceService));
  }
}
