/*
 * Supplies an ILocalSettingsRepository that RepositoryModule builds from the database service and
 * the preference service, both pulled from Providers. get() resolves the two services in that
 * order and delegates to the static method. That method performs the module call and the null
 * check, and create() is a shorthand for the constructor.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.preferences.PreferenceService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideLocalSettingsRepositoryFactory implements Provider<ILocalSettingsRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  public RepositoryModule_ProvideLocalSettingsRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  /**
   * Resolution happens on every call, with the database service requested before the preference
   * service. An exception from either stops the module method from running.
   */
  @Override
  public ILocalSettingsRepository get() {
    return provideLocalSettingsRepository(module, dbServiceProvider.get(), preferenceServiceProvider.get());
  }

  public static RepositoryModule_ProvideLocalSettingsRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    return new RepositoryModule_ProvideLocalSettingsRepositoryFactory(module, dbServiceProvider, preferenceServiceProvider);
  }

  public static ILocalSettingsRepository provideLocalSettingsRepository(RepositoryModule instance,
      DatabaseService dbService, PreferenceService preferenceService) {
    // Throws NullPointerException if the module returns null, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalSettingsRepository(dbService, preferenceService));
  }
}
