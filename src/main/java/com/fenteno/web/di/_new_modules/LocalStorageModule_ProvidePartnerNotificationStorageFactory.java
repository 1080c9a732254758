/*
 * Provides the partner notification local storage as a javax.inject Provider. Each request is
 * forwarded to the local storage module together with a DatabaseService from the held provider.
 * The static create and provide methods let callers build the provider, or get a storage directly,
 * without an instance of this class.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IPartnerNotificationLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvidePartnerNotificationStorageFactory implements Provider<IPartnerNotificationLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvidePartnerNotificationStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IPartnerNotificationLocalStorage get() {
    // Each get() asks the module afresh with a newly obtained service. This class keeps no result
    // between calls.
    return providePartnerNotificationStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvidePartnerNotificationStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvidePartnerNotificationStorageFactory(module,
        dbServiceProvider);
  }

  public static IPartnerNotificationLocalStorage providePartnerNotificationStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // A null from the module method fails here with NullPointerException rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.providePartnerNotificationStorage(dbService));
  }
}
