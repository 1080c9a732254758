/*
 * Supplies an IIceServerRepository, built by RepositoryModule from a single DatabaseService taken
 * from a Provider, and refuses a null result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideIceServerRepositoryFactory implements Provider<IIceServerRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  /**
   * Holds the module instance and the provider; the database service is not looked up until get().
   */
  public RepositoryModule_ProvideIceServerRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  /**
   * Each call goes back to the provider and to the module method, so how many repository instances
   * exist depends on those, not on this class.
   */
  @Override
  public IIceServerRepository get() {
    return provideIceServerRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideIceServerRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideIceServerRepositoryFactory(module, dbServiceProvider);
  }

  public static IIceServerRepository provideIceServerRepository(RepositoryModule instance,
      DatabaseService dbService) {
    // Converts a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideIceServerRepository(dbService));
  }
}
