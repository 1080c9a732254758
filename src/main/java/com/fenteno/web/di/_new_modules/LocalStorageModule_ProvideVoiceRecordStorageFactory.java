/*
 * Supplies the voice record local storage through a javax.inject Provider. Each request pairs the
 * local storage module with a DatabaseService taken from the held provider. The instance get() and
 * the static provide method both end in the same module call and null check.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IVoiceRecordLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideVoiceRecordStorageFactory implements Provider<IVoiceRecordLocalStorage> {
  private final LocalStorageModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideVoiceRecordStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public IVoiceRecordLocalStorage get() {
    // A new service lookup and module call happen on every get(). This class reuses no earlier
    // storage.
    return provideVoiceRecordStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideVoiceRecordStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideVoiceRecordStorageFactory(module, dbServiceProvider);
  }

  public static IVoiceRecordLocalStorage provideVoiceRecordStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    // If the module method yields null, NullPointerException is thrown here rather than the null
    // being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideVoiceRecordStorage(dbService));
  }
}
