/*
 * Builds the concrete ProfileRepository class by combining a local and a remote profile storage
 * provider through RepositoryModule.provideCoreProfileRepository. Unlike the other repository
 * factories here, its inputs come from the connect.core storage interfaces rather than the
 * application's services. Each get resolves both storages again and checks the result for null.
 */
package com.fenteno.web.di.modules;

import connect.core.data.local.IProfileLocalStorage;
import connect.core.data.remote.IProfileRemoteStorage;
import connect.core.data.repository.ProfileRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideCoreProfileRepositoryFactory implements Provider {
  // Stored without validation; a null module fails on the first get.
  private final RepositoryModule module;

  private final Provider<IProfileLocalStorage> profileLocalStorageProvider;

  private final Provider<IProfileRemoteStorage> profileRemoteStorageProvider;

  public RepositoryModule_ProvideCoreProfileRepositoryFactory(RepositoryModule module,
      Provider<IProfileLocalStorage> profileLocalStorageProvider,
      Provider<IProfileRemoteStorage> profileRemoteStorageProvider) {
    this.module = module;
    this.profileLocalStorageProvider = profileLocalStorageProvider;
    this.profileRemoteStorageProvider = profileRemoteStorageProvider;
  }

  @Override
  public ProfileRepository get() {
    // The local storage provider is evaluated before the remote one, so an exception from the
    // local side means the remote provider is never called.
    return provideCoreProfileRepository(module, profileLocalStorageProvider.get(), profileRemoteStorageProvider.get());
  }

  public static RepositoryModule_ProvideCoreProfileRepositoryFactory create(
      RepositoryModule module, Provider<IProfileLocalStorage> profileLocalStorageProvider,
      Provider<IProfileRemoteStorage> profileRemoteStorageProvider) {
    return new RepositoryModule_ProvideCoreProfileRepositoryFactory(module, profileLocalStorageProvider, profileRemoteStorageProvider);
  }

  public static ProfileRepository provideCoreProfileRepository(RepositoryModule instance,
      IProfileLocalStorage profileLocalStorage, IProfileRemoteStorage profileRemoteStorage) {
    // The module must not return null; otherwise this throws a NullPointerException instead of
    // returning.
    return Preconditions.checkNotNullFromProvides(instance.provideCoreProfileRepository(profileLocalStorage, profileRemoteStorage));
  }
}
