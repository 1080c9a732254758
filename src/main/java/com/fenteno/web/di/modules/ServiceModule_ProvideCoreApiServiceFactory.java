/*
 * Hands out a connect.remote.okhttp_retrofit.ApiService, a different type from the app's
 * com.fenteno.web.services.api.ApiService, by calling ServiceModule.provideCoreApiService with no
 * inputs.
 */
package com.fenteno.web.di.modules;

import connect.remote.okhttp_retrofit.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideCoreApiServiceFactory implements Provider {
  private final ServiceModule module;

  public ServiceModule_ProvideCoreApiServiceFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideCoreApiService(module);
  }

  public static ServiceModule_ProvideCoreApiServiceFactory create(ServiceModule module) {
    return new ServiceModule_ProvideCoreApiServiceFactory(module);
  }

  /**
   * Each call reaches the module again, and a null result throws NullPointerException.
   */
  public static ApiService provideCoreApiService(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoreApiService());
  }
}
