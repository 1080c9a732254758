/*
 * Builds the app's com.fenteno.web.services.database.DatabaseService from two inputs, an app
 * Context and an IRemoteDatabaseExtended, and fetches each from its own provider on every get().
 * Both values go to ServiceModule.provideDatabaseService, which does the construction. The factory
 * only wires the providers to that method and holds no result between calls.
 */
package com.fenteno.web.di.modules;

import android.content.Context;

import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.database.IRemoteDatabaseExtended;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideDatabaseServiceFactory implements Provider {
  private final ServiceModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<IRemoteDatabaseExtended> remoteCacheProvider;

  public ServiceModule_ProvideDatabaseServiceFactory(ServiceModule module,
      Provider<Context> appContextProvider,
      Provider<IRemoteDatabaseExtended> remoteCacheProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.remoteCacheProvider = remoteCacheProvider;
  }

  @Override
  public DatabaseService get() {
    // The Context provider is asked before the remote cache provider, because Java evaluates
    // arguments left to right.
    return provideDatabaseService(module, appContextProvider.get(), remoteCacheProvider.get());
  }

  public static ServiceModule_ProvideDatabaseServiceFactory create(ServiceModule module,
      Provider<Context> appContextProvider,
      Provider<IRemoteDatabaseExtended> remoteCacheProvider) {
    return new ServiceModule_ProvideDatabaseServiceFactory(module, appContextProvider, remoteCacheProvider);
  }

  public static DatabaseService provideDatabaseService(ServiceModule instance, Context appContext,
      IRemoteDatabaseExtended remoteCache) {
    // A null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseService(appContext, remoteCache));
  }
}
