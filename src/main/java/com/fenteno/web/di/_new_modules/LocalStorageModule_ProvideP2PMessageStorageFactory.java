/*
 * Supplies the P2P message local storage through a javax.inject Provider by calling the local
 * storage module's provider method. That method gets a DatabaseService taken from the wrapped
 * provider. The instance get() and the static helper both end in the same module call.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IP2PMessageLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideP2PMessageStorageFactory implements Provider<IP2PMessageLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideP2PMessageStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IP2PMessageLocalStorage get() {
    // Each call pulls a DatabaseService from its provider and asks the module again. Nothing is
    // cached here, so repeated calls can return different storage objects.
    return provideP2PMessageStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideP2PMessageStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideP2PMessageStorageFactory(module, dbServiceProvider);
  }

  public static IP2PMessageLocalStorage provideP2PMessageStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
    // caller never receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideP2PMessageStorage(dbService));
  }
}
