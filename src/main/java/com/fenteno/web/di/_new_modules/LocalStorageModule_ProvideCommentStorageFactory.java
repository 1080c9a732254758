/*
 * Gives Dagger an ICommentLocalStorage on each get() by pulling a DatabaseService from the
 * injected provider and passing it to the module's provideCommentStorage. Nothing is cached, so
 * whether calls return the same object depends on the module.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.ICommentLocalStorage;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStorageModule_ProvideCommentStorageFactory implements Provider<ICommentLocalStorage> {
  private final LocalStorageModule module;

  /**
   * Called once per get() and not at construction, so building the factory does not obtain the
   * database service.
   */
  private final Provider<DatabaseService> dbServiceProvider;

  public LocalStorageModule_ProvideCommentStorageFactory(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public ICommentLocalStorage get() {
    return provideCommentStorage(module, dbServiceProvider.get());
  }

  public static LocalStorageModule_ProvideCommentStorageFactory create(LocalStorageModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new LocalStorageModule_ProvideCommentStorageFactory(module, dbServiceProvider);
  }

  /**
   * Static path for callers without a factory; checkNotNullFromProvides rejects a null storage
   * with NullPointerException.
   */
  public static ICommentLocalStorage provideCommentStorage(LocalStorageModule instance,
      DatabaseService dbService) {
    return Preconditions.checkNotNullFromProvides(instance.provideCommentStorage(dbService));
  }
}
