/*
 * Supplies the remote contacts storage through a javax.inject Provider. Each request passes a
 * ConnectApiService from the stored provider to the remote storage module's contact provider
 * method. The static helper performs that call directly for callers that already hold a connect
 * service.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.remote.IContactsRemoteStorage;
import com.fenteno.web.services.api.ConnectApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteStorageModule_ProvideContactStorageFactory implements Provider<IContactsRemoteStorage> {
  private final RemoteStorageModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RemoteStorageModule_ProvideContactStorageFactory(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public IContactsRemoteStorage get() {
    // Each get() repeats the lookup and the module call, so nothing from an earlier call is reused
    // here.
    return provideContactStorage(module, connectApiServiceProvider.get());
  }

  public static RemoteStorageModule_ProvideContactStorageFactory create(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RemoteStorageModule_ProvideContactStorageFactory(module, connectApiServiceProvider);
  }

  public static IContactsRemoteStorage provideContactStorage(RemoteStorageModule instance,
      ConnectApiService connectApiService) {
    // The module must not return null, and a null here throws NullPointerException before anything
    // reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideContactStorage(connectApiService));
  }
}
