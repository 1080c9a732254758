/*
 * Builds an IAgentRepository from a DatabaseService, a ConnectApiService and the counterpart and
 * department repositories. Each get() resolves those four providers and passes the values to the
 * static provideAgentRepository. That method calls RepositoryModule's method of the same name and
 * rejects a null return. No instance is kept here, so whether callers share one depends on how
 * this provider is scoped.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.department.IDepartmentRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideAgentRepositoryFactory implements Provider<IAgentRepository> {
  /**
   * Stored unchecked, so a null module only fails when get() first runs.
   */
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  /**
   * Besides the two services, the agent repository is built on two other repositories, so
   * resolving it also resolves whatever the counterpart and department providers depend on.
   */
  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IDepartmentRepository> departmentRepositoryProvider;

  public RepositoryModule_ProvideAgentRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.departmentRepositoryProvider = departmentRepositoryProvider;
  }

  @Override
  public IAgentRepository get() {
    // Providers are asked in order: database, API service, counterpart, department. If one throws,
    // the remaining providers are never asked.
    return provideAgentRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), counterpartRepositoryProvider.get(), departmentRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideAgentRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IDepartmentRepository> departmentRepositoryProvider) {
    return new RepositoryModule_ProvideAgentRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, counterpartRepositoryProvider, departmentRepositoryProvider);
  }

  public static IAgentRepository provideAgentRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService,
      ICounterpartRepository counterpartRepository, IDepartmentRepository departmentRepository) {
    // A null from the module becomes a NullPointerException here, so this factory never hands out
    // a null agent repository.
    return Preconditions.checkNotNullFromProvides(instance.provideAgentRepository(dbService, connectApiService, counterpartRepository, departmentRepository));
  }
}
