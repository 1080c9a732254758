/*
 * Supplies an IProfileRemoteStorage that AppRemoteStorageModule builds around an ApiService. Each
 * get() resolves the ApiService from its provider and passes it through the static helper, which
 * calls the module and throws if it returns null.
 */
package com.fenteno.web.di.modules;

import connect.core.data.remote.IProfileRemoteStorage;
import connect.remote.okhttp_retrofit.ApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppRemoteStorageModule_ProvideProfileRemoteStorageFactory implements Provider<IProfileRemoteStorage> {
  private final AppRemoteStorageModule module;

  private final Provider<ApiService> apiServiceProvider;

  public AppRemoteStorageModule_ProvideProfileRemoteStorageFactory(
      AppRemoteStorageModule module, Provider<ApiService> apiServiceProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public IProfileRemoteStorage get() {
    // The ApiService is fetched on every call rather than stored, so no instance is kept beyond
    // one get().
    return provideProfileRemoteStorage(module, apiServiceProvider.get());
  }

  public static AppRemoteStorageModule_ProvideProfileRemoteStorageFactory create(
      AppRemoteStorageModule module, Provider<ApiService> apiServiceProvider) {
    return new AppRemoteStorageModule_ProvideProfileRemoteStorageFactory(module, apiServiceProvider);
  }

  public static IProfileRemoteStorage provideProfileRemoteStorage(AppRemoteStorageModule instance,
      ApiService apiService) {
    // Throws a NullPointerException rather than return null from the module.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileRemoteStorage(apiService));
  }
}
