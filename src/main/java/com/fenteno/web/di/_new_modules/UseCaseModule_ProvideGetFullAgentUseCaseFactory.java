/*
 * Assembles an IGetFullAgentUseCase from six dependencies: a DatabaseService, local and remote
 * agent storages, a counterpart storage, a department storage and an IExceptionUtils. get()
 * resolves every provider and passes the results, with the stored UseCaseModule, to the static
 * provideGetFullAgentUseCase, which forwards them to the module and null-checks the returned use
 * case. The constructor, create, get() and the static method all list the dependencies in one
 * fixed order, database service, agent local, agent remote, counterpart, department, exception
 * utils, and each step passes them on positionally.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.getfullagent.IGetFullAgentUseCase;
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds the module plus one provider per dependency; none of them are called until get() runs.
 */
public final class UseCaseModule_ProvideGetFullAgentUseCaseFactory implements Provider<IGetFullAgentUseCase> {
  private final UseCaseModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentLocalStorage> agentLocalStorageProvider;

  private final Provider<IAgentRemoteStorage> agentRemoteStorageProvider;

  private final Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider;

  private final Provider<IDepartmentLocalStorage> departmentLocalStorageProvider;

  private final Provider<IExceptionUtils> exceptionUtilsProvider;

  /**
   * Only stores references; a null provider passed here is not noticed until get() dereferences
   * it.
   */
  public UseCaseModule_ProvideGetFullAgentUseCaseFactory(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<IExceptionUtils> exceptionUtilsProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.agentLocalStorageProvider = agentLocalStorageProvider;
    this.agentRemoteStorageProvider = agentRemoteStorageProvider;
    this.counterpartLocalStorageProvider = counterpartLocalStorageProvider;
    this.departmentLocalStorageProvider = departmentLocalStorageProvider;
    this.exceptionUtilsProvider = exceptionUtilsProvider;
  }

  @Override
  public IGetFullAgentUseCase get() {
    // Arguments are evaluated left to right, so dependencies are resolved in parameter order,
    // database service first and exception utils last; a failure in one lookup skips the ones
    // after it.
    return provideGetFullAgentUseCase(module, dbServiceProvider.get(),
        agentLocalStorageProvider.get(), agentRemoteStorageProvider.get(),
        counterpartLocalStorageProvider.get(), departmentLocalStorageProvider.get(),
        exceptionUtilsProvider.get());
  }

  /**
   * Static shortcut for the constructor, taking the providers in the same order.
   */
  public static UseCaseModule_ProvideGetFullAgentUseCaseFactory create(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<IExceptionUtils> exceptionUtilsProvider) {
    return new UseCaseModule_ProvideGetFullAgentUseCaseFactory(module, dbServiceProvider,
        agentLocalStorageProvider, agentRemoteStorageProvider, counterpartLocalStorageProvider,
        departmentLocalStorageProvider, exceptionUtilsProvider);
  }

  /**
   * Usable without a factory instance when all six dependencies are already at hand; they are
   * passed to the module unchanged and in the same order.
   */
  public static IGetFullAgentUseCase provideGetFullAgentUseCase(UseCaseModule instance,
      DatabaseService dbService, IAgentLocalStorage agentLocalStorage,
      IAgentRemoteStorage agentRemoteStorage, ICounterpartLocalStorage counterpartLocalStorage,
      IDepartmentLocalStorage departmentLocalStorage, IExceptionUtils exceptionUtils) {
    // A null use case from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGetFullAgentUseCase(dbService,
        agentLocalStorage, agentRemoteStorage, counterpartLocalStorage, departmentLocalStorage,
        exceptionUtils));
  }
}
