/*
 * Exposes the remote auth storage through a javax.inject Provider. On each request a
 * ConnectApiService comes from the wrapped provider, and the remote storage module's auth provider
 * method builds the storage from it. The module and the service provider are fixed at
 * construction, and every later call goes through them.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.remote.IAuthRemoteStorage;
import com.fenteno.web.services.api.ConnectApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteStorageModule_ProvideAuthRemoteStorageFactory implements Provider<IAuthRemoteStorage> {
  private final RemoteStorageModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RemoteStorageModule_ProvideAuthRemoteStorageFactory(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public IAuthRemoteStorage get() {
    // The service is fetched freshly and the module is asked again each time. No storage is reused
    // by this class.
    return provideAuthRemoteStorage(module, connectApiServiceProvider.get());
  }

  public static RemoteStorageModule_ProvideAuthRemoteStorageFactory create(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RemoteStorageModule_ProvideAuthRemoteStorageFactory(module,
        connectApiServiceProvider);
  }

  public static IAuthRemoteStorage provideAuthRemoteStorage(RemoteStorageModule instance,
      ConnectApiService connectApiService) {
    // A null from the module becomes a NullPointerException, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthRemoteStorage(connectApiService));
  }
}
