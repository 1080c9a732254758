/*
 * Builds the clear-local-data use case from four services: the connect API service, a separate
 * remote ApiService, the database service and the preference service. All four providers are
 * stored at construction and resolved together in get(), in that order, and then passed to the
 * module method. The static helper applies the non-null check to the module's result. Because the
 * factory keeps no instance, each get() call goes back to the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.use_cases.clearlocaldataandstopservices.IClearLocalDataUseCase;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.preferences.PreferenceService;

import connect.remote.okhttp_retrofit.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideClearLocalDataAndStopServicesUseCaseFactory implements Provider<IClearLocalDataUseCase> {
  private final UseCaseModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  /**
   * ApiService comes from a different package than ConnectApiService, and the two are separate
   * dependencies with their own bindings.
   */
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  public UseCaseModule_ProvideClearLocalDataAndStopServicesUseCaseFactory(UseCaseModule module,
      Provider<ConnectApiService> connectApiServiceProvider, Provider<ApiService> apiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override
  public IClearLocalDataUseCase get() {
    // Providers are queried in parameter order: connect API, ApiService, database, preferences. An
    // exception in an earlier one stops the later ones from being requested.
    return provideClearLocalDataAndStopServicesUseCase(module, connectApiServiceProvider.get(), apiServiceProvider.get(), dbServiceProvider.get(), preferenceServiceProvider.get());
  }

  public static UseCaseModule_ProvideClearLocalDataAndStopServicesUseCaseFactory create(
      UseCaseModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ApiService> apiServiceProvider, Provider<DatabaseService> dbServiceProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    // The argument order must match the constructor's; the four types are distinct, so a swap
    // fails to compile.
    return new UseCaseModule_ProvideClearLocalDataAndStopServicesUseCaseFactory(module, connectApiServiceProvider, apiServiceProvider, dbServiceProvider, preferenceServiceProvider);
  }

  public static IClearLocalDataUseCase provideClearLocalDataAndStopServicesUseCase(
      UseCaseModule instance, ConnectApiService connectApiService, ApiService apiService,
      DatabaseService dbService, PreferenceService preferenceService) {
    // Rejects a null use case from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideClearLocalDataAndStopServicesUseCase(connectApiService, apiService, dbService, preferenceService));
  }
}
