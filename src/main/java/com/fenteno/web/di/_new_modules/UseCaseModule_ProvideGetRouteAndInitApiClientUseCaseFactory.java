/*
 * Builds an IGetRouteAndInitApiClientUseCase from four collaborators: ConnectApiService,
 * ApiService, an auth remote storage and a current-user local storage. The constructor only stores
 * the module and the four providers, and nothing is resolved until get(). get() pulls one instance
 * from each provider and hands them to the static helper, which forwards them unchanged to
 * UseCaseModule and refuses a null result.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.getrouteandinitapiclient.IGetRouteAndInitApiClientUseCase;
import com.fenteno.web.services.api.ConnectApiService;
import connect.remote.okhttp_retrofit.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory implements Provider<IGetRouteAndInitApiClientUseCase> {
  private final UseCaseModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IAuthRemoteStorage> authRemoteStorageProvider;

  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  /**
   * Storing providers rather than instances defers their creation until get(), so building this
   * factory constructs none of the four services.
   */
  public UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory(UseCaseModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<IAuthRemoteStorage> authRemoteStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.authRemoteStorageProvider = authRemoteStorageProvider;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
  }

  @Override
  public IGetRouteAndInitApiClientUseCase get() {
    // Arguments are evaluated left to right, so the providers are asked in the order
    // ConnectApiService, ApiService, auth storage, current-user storage. If one throws, the later
    // ones are not called and the module method never runs.
    return provideGetRouteAndInitApiClientUseCase(module, connectApiServiceProvider.get(),
        apiServiceProvider.get(), authRemoteStorageProvider.get(),
        currentUserLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory create(UseCaseModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<IAuthRemoteStorage> authRemoteStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider) {
    return new UseCaseModule_ProvideGetRouteAndInitApiClientUseCaseFactory(module,
        connectApiServiceProvider, apiServiceProvider, authRemoteStorageProvider,
        currentUserLocalStorageProvider);
  }

  public static IGetRouteAndInitApiClientUseCase provideGetRouteAndInitApiClientUseCase(UseCaseModule instance,
      ConnectApiService connectApiService, ApiService apiService,
      IAuthRemoteStorage authRemoteStorage, ICurrentUserLocalStorage currentUserLocalStorage) {
    // A null from the module method becomes a NullPointerException here, instead of a null use
    // case reaching its consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideGetRouteAndInitApiClientUseCase(connectApiService,
        apiService, authRemoteStorage, currentUserLocalStorage));
  }
}
