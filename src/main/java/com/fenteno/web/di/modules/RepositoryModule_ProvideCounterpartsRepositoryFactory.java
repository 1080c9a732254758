/*
 * Supplies an ICounterpartRepository by resolving a ConnectApiService and a DatabaseService from
 * their providers and passing both to RepositoryModule.provideCounterpartsRepository. get() pulls
 * the two dependencies and delegates to the static helper. That helper can also be called directly
 * with ready-made arguments, and create() only wraps the constructor.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideCounterpartsRepositoryFactory implements Provider<ICounterpartRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideCounterpartsRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  /**
   * Nothing is cached here. Each call asks both providers afresh, API service first, and invokes
   * the module method again.
   */
  @Override
  public ICounterpartRepository get() {
    return provideCounterpartsRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideCounterpartsRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideCounterpartsRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider);
  }

  public static ICounterpartRepository provideCounterpartsRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService) {
    // A null from the module method is rejected here with a NullPointerException instead of being
    // handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideCounterpartsRepository(connectApiService, dbService));
  }
}
