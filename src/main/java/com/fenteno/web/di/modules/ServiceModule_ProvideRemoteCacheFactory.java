/*
 * Provides an IRemoteDatabaseExtended, the same type the database factories in this package take
 * as input. get() fetches an app Context and passes it to ServiceModule.provideRemoteCache.
 * Nothing is cached here, so each get() builds again through the module.
 */
package com.fenteno.web.di.modules;

import android.content.Context;

import com.fenteno.web.services.database.IRemoteDatabaseExtended;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideRemoteCacheFactory implements Provider {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  public ServiceModule_ProvideRemoteCacheFactory(ServiceModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public IRemoteDatabaseExtended get() {
    return provideRemoteCache(module, appContextProvider.get());
  }

  public static ServiceModule_ProvideRemoteCacheFactory create(ServiceModule module,
      Provider<Context> appContextProvider) {
    return new ServiceModule_ProvideRemoteCacheFactory(module, appContextProvider);
  }

  /**
   * A null from the module becomes a NullPointerException.
   */
  public static IRemoteDatabaseExtended provideRemoteCache(ServiceModule instance,
      Context appContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteCache(appContext));
  }
}
