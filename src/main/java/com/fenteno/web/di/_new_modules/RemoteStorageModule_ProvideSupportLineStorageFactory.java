/*
 * Provides the remote support line storage through a javax.inject Provider. Each request hands a
 * ConnectApiService from the held provider to the remote storage module's support line provider
 * method. The static helpers build this provider, or call the module directly, without an instance
 * of this class.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.remote.ISupportLineRemoteStorage;
import com.fenteno.web.services.api.ConnectApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteStorageModule_ProvideSupportLineStorageFactory implements Provider<ISupportLineRemoteStorage> {
  private final RemoteStorageModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RemoteStorageModule_ProvideSupportLineStorageFactory(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public ISupportLineRemoteStorage get() {
    // The service lookup and the module call happen on every get(), and this class caches nothing.
    // Repeated calls can therefore yield different storages.
    return provideSupportLineStorage(module, connectApiServiceProvider.get());
  }

  public static RemoteStorageModule_ProvideSupportLineStorageFactory create(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RemoteStorageModule_ProvideSupportLineStorageFactory(module,
        connectApiServiceProvider);
  }

  public static ISupportLineRemoteStorage provideSupportLineStorage(RemoteStorageModule instance,
      ConnectApiService connectApiService) {
    // A null from the module is rejected here with NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineStorage(connectApiService));
  }
}
