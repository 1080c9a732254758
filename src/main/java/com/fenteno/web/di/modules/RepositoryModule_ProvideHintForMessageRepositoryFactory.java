/*
 * Supplies an IHintForMessageRepository by resolving a ConnectApiService and a DatabaseService and
 * passing them, API first, to RepositoryModule.provideHintForMessageRepository. get() is the
 * Provider entry point. The static method does the module call and the null check, so it can be
 * used with values already in hand.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.hintformessage.IHintForMessageRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideHintForMessageRepositoryFactory implements Provider<IHintForMessageRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> apiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideHintForMessageRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> apiServiceProvider, Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  /**
   * No result is kept: every call resolves both services anew and asks the module for another
   * repository.
   */
  @Override
  public IHintForMessageRepository get() {
    return provideHintForMessageRepository(module, apiServiceProvider.get(), dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideHintForMessageRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> apiServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideHintForMessageRepositoryFactory(module, apiServiceProvider, dbServiceProvider);
  }

  public static IHintForMessageRepository provideHintForMessageRepository(RepositoryModule instance,
      ConnectApiService apiService, DatabaseService dbService) {
    // Rejects a null module result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHintForMessageRepository(apiService, dbService));
  }
}
