/*
 * Supplies an IEndpointRepository, built by RepositoryModule from a DatabaseService obtained
 * through a Provider. The current-user factory in this package takes this type as one of its
 * inputs.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideEndpointRepositoryFactory implements Provider<IEndpointRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideEndpointRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  /**
   * Resolves the database service at call time rather than at construction, so building this
   * factory triggers no database service lookup.
   */
  @Override
  public IEndpointRepository get() {
    return provideEndpointRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideEndpointRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideEndpointRepositoryFactory(module, dbServiceProvider);
  }

  public static IEndpointRepository provideEndpointRepository(RepositoryModule instance,
      DatabaseService dbService) {
    // Fails fast with NullPointerException when the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideEndpointRepository(dbService));
  }
}
