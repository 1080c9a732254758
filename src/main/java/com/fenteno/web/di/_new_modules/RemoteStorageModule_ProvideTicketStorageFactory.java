/*
 * Supplies an ITicketRemoteStorage on demand: get() pulls a ConnectApiService from its provider
 * and hands it, with the stored RemoteStorageModule, to the static provideTicketStorage, which
 * delegates to the module and rejects a null result. The constructor and create only capture the
 * two inputs, so nothing is resolved until get() runs.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage;
import com.fenteno.web.services.api.ConnectApiService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RemoteStorageModule_ProvideTicketStorageFactory implements Provider<ITicketRemoteStorage> {
  private final RemoteStorageModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  public RemoteStorageModule_ProvideTicketStorageFactory(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
  }

  @Override
  public ITicketRemoteStorage get() {
    // Every call repeats both the ConnectApiService lookup and the module call; this class keeps
    // no earlier result.
    return provideTicketStorage(module, connectApiServiceProvider.get());
  }

  public static RemoteStorageModule_ProvideTicketStorageFactory create(RemoteStorageModule module,
      Provider<ConnectApiService> connectApiServiceProvider) {
    return new RemoteStorageModule_ProvideTicketStorageFactory(module, connectApiServiceProvider);
  }

  public static ITicketRemoteStorage provideTicketStorage(RemoteStorageModule instance,
      ConnectApiService connectApiService) {
    return Preconditions.checkNotNullFromProvides(instance.provideTicketStorage(connectApiService));
  }
}
