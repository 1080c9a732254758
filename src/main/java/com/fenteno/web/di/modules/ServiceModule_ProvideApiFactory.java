package com.fenteno.web.di.modules;

import com.fenteno.web.services.api.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The ApiService here is com.fenteno.web.services.api.ApiService. It is a different type from
 * connect.remote.okhttp_retrofit.ApiService, which the session-refresh factory takes.
 */
public final class ServiceModule_ProvideApiFactory implements Provider<ApiService> {
  private final ServiceModule module;

  public ServiceModule_ProvideApiFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideApi(module);
  }

  public static ServiceModule_ProvideApiFactory create(ServiceModule module) {
    return new ServiceModule_ProvideApiFactory(module);
  }

  public static ApiService provideApi(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApi());
  }
}
