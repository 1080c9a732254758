/*
 * Supplies a ConnectApiService by asking its ApiService provider for an ApiService and passing it
 * to ServiceModule.provideConnectApi. The factory keeps no result, so each get() runs both steps
 * again; create() and the constructor build the same object.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.services.api.ApiService;
import com.fenteno.web.services.api.ConnectApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideConnectApiFactory implements Provider {
  private final ServiceModule module;

  private final Provider<ApiService> apiServiceProvider;

  public ServiceModule_ProvideConnectApiFactory(ServiceModule module,
      Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public ConnectApiService get() {
    return provideConnectApi(module, apiServiceProvider.get());
  }

  public static ServiceModule_ProvideConnectApiFactory create(ServiceModule module,
      Provider<ApiService> apiServiceProvider) {
    return new ServiceModule_ProvideConnectApiFactory(module, apiServiceProvider);
  }

  /**
   * Static, so a caller that already holds an ApiService can skip the provider. A null from the
   * module throws NullPointerException instead of being returned.
   */
  public static ConnectApiService provideConnectApi(ServiceModule instance,
      ApiService apiService) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectApi(apiService));
  }
}
