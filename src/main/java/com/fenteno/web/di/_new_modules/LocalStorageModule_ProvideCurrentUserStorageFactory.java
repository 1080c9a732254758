/*
 * Builds an ICurrentUserLocalStorage for Dagger on every get(). Unlike the database-backed
 * storages, it is fed a PreferenceService pulled from its provider and passed to the module's
 * provideCurrentUserStorage. The factory caches nothing, so identity across calls depends on the
 * module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.services.preferences.PreferenceService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideCurrentUserStorageFactory implements Provider<ICurrentUserLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Asked for a PreferenceService inside each get() rather than at construction time.
   */
  private final Provider<PreferenceService> prefsServiceProvider;

  public LocalStorageModule_ProvideCurrentUserStorageFactory(LocalStorageModule module,
      Provider<PreferenceService> prefsServiceProvider) {
    this.module = module;
    this.prefsServiceProvider = prefsServiceProvider;
  }

  @Override
  public ICurrentUserLocalStorage get() {
    return provideCurrentUserStorage(module, prefsServiceProvider.get());
  }

  public static LocalStorageModule_ProvideCurrentUserStorageFactory create(
      LocalStorageModule module, Provider<PreferenceService> prefsServiceProvider) {
    return new LocalStorageModule_ProvideCurrentUserStorageFactory(module, prefsServiceProvider);
  }

  /**
   * Static path for callers without a factory; checkNotNullFromProvides turns a null module result
   * into a NullPointerException.
   */
  public static ICurrentUserLocalStorage provideCurrentUserStorage(LocalStorageModule instance,
      PreferenceService prefsService) {
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentUserStorage(prefsService));
  }
}
