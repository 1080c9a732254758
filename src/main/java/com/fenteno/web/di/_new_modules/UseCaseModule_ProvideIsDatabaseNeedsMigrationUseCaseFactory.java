/*
 * Turns a server local storage into the database-needs-migration use case: get() asks the storage
 * provider for an instance and hands it to the module's provide method, whose result must be
 * non-null.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage;
import com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration.IIsDatabaseNeedsMigrationUseCase;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory implements Provider<IIsDatabaseNeedsMigrationUseCase> {
  /**
   * Holds the module that owns the provide method and is passed as the instance on each get().
   */
  private final UseCaseModule module;

  private final Provider<IServerLocalStorage> serverLocalStorageProvider;

  public UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory(UseCaseModule module,
      Provider<IServerLocalStorage> serverLocalStorageProvider) {
    this.module = module;
    this.serverLocalStorageProvider = serverLocalStorageProvider;
  }

  @Override
  public IIsDatabaseNeedsMigrationUseCase get() {
    // Each call fetches the storage again and invokes the module again; no result is kept between
    // calls here.
    return provideIsDatabaseNeedsMigrationUseCase(module, serverLocalStorageProvider.get());
  }

  /**
   * Only wraps the two arguments in a new factory; nothing is resolved until get() runs.
   */
  public static UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory create(
      UseCaseModule module, Provider<IServerLocalStorage> serverLocalStorageProvider) {
    return new UseCaseModule_ProvideIsDatabaseNeedsMigrationUseCaseFactory(module, serverLocalStorageProvider);
  }

  public static IIsDatabaseNeedsMigrationUseCase provideIsDatabaseNeedsMigrationUseCase(
      UseCaseModule instance, IServerLocalStorage serverLocalStorage) {
    // If the module returns null this throws NullPointerException instead of returning it, so the
    // result is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideIsDatabaseNeedsMigrationUseCase(serverLocalStorage));
  }
}
