/*
 * Provides the remote current user storage through a javax.inject Provider. Every request takes a
 * ConnectApiService from the held provider and lets the remote storage module build the storage
 * with it. Both get() and the static provide method end in the same module call and the same null
 * check.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage;
import com.fenteno.web.services.api.ConnectApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteStorageModule_ProvideCurrentUserStorageFactory implements Provider<ICurrentUserRemoteStorage> {
  private final RemoteStorageModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RemoteStorageModule_ProvideCurrentUserStorageFactory(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public ICurrentUserRemoteStorage get() {
    // No storage is kept between calls. Each get() draws the service again and repeats the module
    // call.
    return provideCurrentUserStorage(module, connectApiServiceProvider.get());
  }

  public static RemoteStorageModule_ProvideCurrentUserStorageFactory create(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RemoteStorageModule_ProvideCurrentUserStorageFactory(module,
        connectApiServiceProvider);
  }

  public static ICurrentUserRemoteStorage provideCurrentUserStorage(RemoteStorageModule instance,
      ConnectApiService connectApiService) {
    // A null from the module's provider method throws NullPointerException here, so callers always
    // receive a storage.
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentUserStorage(connectApiService));
  }
}
