/*
 * Assembles an IGetFullAgentsUseCase from a DatabaseService, remote and local agent storages, a
 * counterpart storage, a department storage and an IExceptionUtils. get() resolves each provider,
 * then the static provideGetFullAgentsUseCase passes everything to the UseCaseModule and
 * null-checks the use case it returns. Unlike the single-agent factory, every signature here puts
 * the remote agent storage before the local one, and the constructor, create, get() and the static
 * method keep that same sequence so that each position lines up with the module call.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.getfullagents.IGetFullAgentsUseCase;
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Stores the module and six providers; lookups are deferred until get() is called.
 */
public final class UseCaseModule_ProvideGetFullAgentsUseCaseFactory implements Provider<IGetFullAgentsUseCase> {
  private final UseCaseModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  /**
   * Remote storage is declared, stored and passed before the local storage throughout this class.
   */
  private final Provider<IAgentRemoteStorage> agentRemoteStorageProvider;

  private final Provider<IAgentLocalStorage> agentLocalStorageProvider;

  private final Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider;

  private final Provider<IDepartmentLocalStorage> departmentLocalStorageProvider;

  private final Provider<IExceptionUtils> exceptionUtilsProvider;

  /**
   * Assignment only; nothing is resolved or validated here.
   */
  public UseCaseModule_ProvideGetFullAgentsUseCaseFactory(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<IExceptionUtils> exceptionUtilsProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRemoteStorageProvider = agentRemoteStorageProvider;
    this.agentLocalStorageProvider = agentLocalStorageProvider;
    this.counterpartLocalStorageProvider = counterpartLocalStorageProvider;
    this.departmentLocalStorageProvider = departmentLocalStorageProvider;
    this.exceptionUtilsProvider = exceptionUtilsProvider;
  }

  @Override
  public IGetFullAgentsUseCase get() {
    // Evaluation is left to right, so the remote agent storage is fetched before the local one,
    // and an exception from an earlier provider prevents the later lookups.
    return provideGetFullAgentsUseCase(module, dbServiceProvider.get(),
        agentRemoteStorageProvider.get(), agentLocalStorageProvider.get(),
        counterpartLocalStorageProvider.get(), departmentLocalStorageProvider.get(),
        exceptionUtilsProvider.get());
  }

  /**
   * Mirrors the constructor's parameter order exactly.
   */
  public static UseCaseModule_ProvideGetFullAgentsUseCaseFactory create(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<IExceptionUtils> exceptionUtilsProvider) {
    return new UseCaseModule_ProvideGetFullAgentsUseCaseFactory(module, dbServiceProvider,
        agentRemoteStorageProvider, agentLocalStorageProvider, counterpartLocalStorageProvider,
        departmentLocalStorageProvider, exceptionUtilsProvider);
  }

  /**
   * Lets a caller that already holds all six dependencies build the use case without a factory;
   * the module receives them unchanged and in this order.
   */
  public static IGetFullAgentsUseCase provideGetFullAgentsUseCase(UseCaseModule instance,
      DatabaseService dbService, IAgentRemoteStorage agentRemoteStorage,
      IAgentLocalStorage agentLocalStorage, ICounterpartLocalStorage counterpartLocalStorage,
      IDepartmentLocalStorage departmentLocalStorage, IExceptionUtils exceptionUtils) {
    // Throws NullPointerException if the module returns null instead of a use case.
    return Preconditions.checkNotNullFromProvides(instance.provideGetFullAgentsUseCase(dbService,
        agentRemoteStorage, agentLocalStorage, counterpartLocalStorage, departmentLocalStorage,
        exceptionUtils));
  }
}
