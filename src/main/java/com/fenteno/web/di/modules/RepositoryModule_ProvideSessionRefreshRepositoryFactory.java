/*
 * Supplies an IAuthRepository to Dagger: get() resolves a database service, a connect API service,
 * an ApiService and a preference service from their providers, then passes them with the stored
 * RepositoryModule to provideSessionRefreshRepository. The static create method builds the
 * factory. The static provide method runs the same module call on values that are already
 * resolved.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.preferences.PreferenceService;

import connect.remote.okhttp_retrofit.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideSessionRefreshRepositoryFactory implements Provider<IAuthRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  /**
   * This ApiService is the okhttp_retrofit type imported above and is a separate dependency from
   * connectApiServiceProvider; both are passed to the module method.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  public RepositoryModule_ProvideSessionRefreshRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override
  public IAuthRepository get() {
    // Java evaluates arguments left to right, so the providers are resolved in field order. The
    // factory keeps no result, so every call runs the module method again.
    return provideSessionRefreshRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), apiServiceProvider.get(), preferenceServiceProvider.get());
  }

  public static RepositoryModule_ProvideSessionRefreshRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    return new RepositoryModule_ProvideSessionRefreshRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, apiServiceProvider, preferenceServiceProvider);
  }

  public static IAuthRepository provideSessionRefreshRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService, ApiService apiService,
      PreferenceService preferenceService) {
    // Dagger's Preconditions throws a NullPointerException if the module method returns null, so
    // callers never receive a null repository from here.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionRefreshRepository(dbService, connectApiService, apiService, preferenceService));
  }
}
