/*
 * Turns an IRemoteDatabaseExtended into a core DatabaseService. get() pulls the remote cache from
 * its provider and passes it to ServiceModule.provideCoreDatabaseService, which does the building.
 * The module and the provider are fixed at construction and shared by every call.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.services.database.IRemoteDatabaseExtended;

import connect.local.room.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds connect.local.room.DatabaseService, a different type from the app's
 * com.fenteno.web.services.database.DatabaseService. Each get() pulls the IRemoteDatabaseExtended
 * from its provider again.
 */
public final class ServiceModule_ProvideCoreDatabaseServiceFactory implements Provider {
  private final ServiceModule module;

  /**
   * Read only inside get(), never in the constructor, so no cache is fetched until a
   * DatabaseService is requested.
   */
  private final Provider<IRemoteDatabaseExtended> remoteCacheProvider;

  public ServiceModule_ProvideCoreDatabaseServiceFactory(ServiceModule module,
      Provider<IRemoteDatabaseExtended> remoteCacheProvider) {
    this.module = module;
    this.remoteCacheProvider = remoteCacheProvider;
  }

  @Override
  public DatabaseService get() {
    return provideCoreDatabaseService(module, remoteCacheProvider.get());
  }

  public static ServiceModule_ProvideCoreDatabaseServiceFactory create(ServiceModule module,
      Provider<IRemoteDatabaseExtended> remoteCacheProvider) {
    return new ServiceModule_ProvideCoreDatabaseServiceFactory(module, remoteCacheProvider);
  }

  /**
   * Takes the cache directly, so a caller can supply one without a Provider. A null from the
   * module throws NullPointerException.
   */
  public static DatabaseService provideCoreDatabaseService(ServiceModule instance,
      IRemoteDatabaseExtended remoteCache) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoreDatabaseService(remoteCache));
  }
}
