/*
 * Provides the remote agent storage through a javax.inject Provider. Each request takes a
 * ConnectApiService from the held provider and hands it to the remote storage module's agent
 * provider method. The static create and provide methods offer the same steps without an instance
 * of this class.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.services.api.ConnectApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteStorageModule_ProvideAgentStorageFactory implements Provider<IAgentRemoteStorage> {
  private final RemoteStorageModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RemoteStorageModule_ProvideAgentStorageFactory(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public IAgentRemoteStorage get() {
    // The connect service is looked up on every call, and this class caches no storage. Repeated
    // gets may therefore return distinct objects.
    return provideAgentStorage(module, connectApiServiceProvider.get());
  }

  public static RemoteStorageModule_ProvideAgentStorageFactory create(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RemoteStorageModule_ProvideAgentStorageFactory(module, connectApiServiceProvider);
  }

  public static IAgentRemoteStorage provideAgentStorage(RemoteStorageModule instance,
      ConnectApiService connectApiService) {
    // A null result from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideAgentStorage(connectApiService));
  }
}
