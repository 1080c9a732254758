/*
 * Supplies an IDepartmentRepository by taking a DatabaseService from its provider and passing it
 * to RepositoryModule.provideDepartmentRepository, with a null check on the result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.department.IDepartmentRepository;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDepartmentRepositoryFactory implements Provider<IDepartmentRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  public RepositoryModule_ProvideDepartmentRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
  }

  /**
   * Each call resolves the database service again and invokes the module method again, because
   * this factory holds no instance.
   */
  @Override
  public IDepartmentRepository get() {
    return provideDepartmentRepository(module, dbServiceProvider.get());
  }

  public static RepositoryModule_ProvideDepartmentRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider) {
    return new RepositoryModule_ProvideDepartmentRepositoryFactory(module, dbServiceProvider);
  }

  public static IDepartmentRepository provideDepartmentRepository(RepositoryModule instance,
      DatabaseService dbService) {
    // A null return from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideDepartmentRepository(dbService));
  }
}
