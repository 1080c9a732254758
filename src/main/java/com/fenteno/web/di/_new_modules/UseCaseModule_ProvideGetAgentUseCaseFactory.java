/*
 * Builds the agent use case from six dependencies: the database service, local and remote agent
 * storages, a department storage, a counterpart storage and an exception helper. The constructor
 * and create store one provider per dependency. get() resolves all six in declaration order and
 * passes them unchanged to the module method. The static helper enforces a non-null result. The
 * factory keeps no cached use case, so every get() triggers a fresh round of provider calls and
 * one module call.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.IAgentRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.getagent.IGetAgentUseCase;
import com.fenteno.web.domain.new_arch.utils.IExceptionUtils;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetAgentUseCaseFactory implements Provider<IGetAgentUseCase> {
  private final UseCaseModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentLocalStorage> agentLocalStorageProvider;

  /**
   * The remote agent storage sits beside the local one, so the use case receives both sides from
   * the injector.
   */
  private final Provider<IAgentRemoteStorage> agentRemoteStorageProvider;

  private final Provider<IDepartmentLocalStorage> departmentLocalStorageProvider;

  private final Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider;

  /**
   * Passed through like the storages; this factory never calls it itself.
   */
  private final Provider<IExceptionUtils> exceptionUtilsProvider;

  public UseCaseModule_ProvideGetAgentUseCaseFactory(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IExceptionUtils> exceptionUtilsProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.agentLocalStorageProvider = agentLocalStorageProvider;
    this.agentRemoteStorageProvider = agentRemoteStorageProvider;
    this.departmentLocalStorageProvider = departmentLocalStorageProvider;
    this.counterpartLocalStorageProvider = counterpartLocalStorageProvider;
    this.exceptionUtilsProvider = exceptionUtilsProvider;
  }

  @Override
  public IGetAgentUseCase get() {
    // Six provider calls run left to right before the module is called. If, say, the department
    // provider throws, the database and both agent providers have already been called, but the
    // counterpart and exception providers have not.
    return provideGetAgentUseCase(module, dbServiceProvider.get(), agentLocalStorageProvider.get(), agentRemoteStorageProvider.get(), departmentLocalStorageProvider.get(), counterpartLocalStorageProvider.get(), exceptionUtilsProvider.get());
  }

  public static UseCaseModule_ProvideGetAgentUseCaseFactory create(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<IAgentRemoteStorage> agentRemoteStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IExceptionUtils> exceptionUtilsProvider) {
    // Every parameter has a distinct type, so passing them in the wrong order is a compile error
    // rather than a miswired dependency.
    return new UseCaseModule_ProvideGetAgentUseCaseFactory(module, dbServiceProvider, agentLocalStorageProvider, agentRemoteStorageProvider, departmentLocalStorageProvider, counterpartLocalStorageProvider, exceptionUtilsProvider);
  }

  public static IGetAgentUseCase provideGetAgentUseCase(UseCaseModule instance,
      DatabaseService dbService, IAgentLocalStorage agentLocalStorage,
      IAgentRemoteStorage agentRemoteStorage, IDepartmentLocalStorage departmentLocalStorage,
      ICounterpartLocalStorage counterpartLocalStorage, IExceptionUtils exceptionUtils) {
    // Non-null check on the module's result; a null return becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAgentUseCase(dbService, agentLocalStorage, agentRemoteStorage, departmentLocalStorage, counterpartLocalStorage, exceptionUtils));
  }
}
