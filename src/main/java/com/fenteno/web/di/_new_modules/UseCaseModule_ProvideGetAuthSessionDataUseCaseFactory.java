/*
 * Supplies the auth-session-data use case from seven dependencies: the database service, a remote
 * current user storage, and local storages for agents, counterparts, departments, the current user
 * and servers. Providers are stored at construction. get() resolves all seven in a fixed order and
 * passes them to the module in that same order. The static method runs the module call and then
 * the null check, so direct callers are held to the same rule as get(). Since no result is cached,
 * each get() means seven provider calls and one module call.
 */
package com.fenteno.web.di._new_modules;

import com.fenteno.web.domain.new_arch.storages.local.IAgentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICounterpartLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IDepartmentLocalStorage;
import com.fenteno.web.domain.new_arch.storages.local.IServerLocalStorage;
import com.fenteno.web.domain.new_arch.storages.remote.ICurrentUserRemoteStorage;
import com.fenteno.web.domain.new_arch.use_cases.getauthsessiondata.IGetAuthSessionDataUseCase;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory implements Provider<IGetAuthSessionDataUseCase> {
  private final UseCaseModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  /**
   * The only remote storage here; the current user also has a local storage, so the use case
   * receives both views.
   */
  private final Provider<ICurrentUserRemoteStorage> currentUserRemoteStorageProvider;

  private final Provider<IAgentLocalStorage> agentLocalStorageProvider;

  private final Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider;

  private final Provider<IDepartmentLocalStorage> departmentLocalStorageProvider;

  private final Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider;

  /**
   * Server storage is resolved last in get(), so it is not requested if any earlier provider
   * fails.
   */
  private final Provider<IServerLocalStorage> serverLocalStorageProvider;

  public UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ICurrentUserRemoteStorage> currentUserRemoteStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IServerLocalStorage> serverLocalStorageProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.currentUserRemoteStorageProvider = currentUserRemoteStorageProvider;
    this.agentLocalStorageProvider = agentLocalStorageProvider;
    this.counterpartLocalStorageProvider = counterpartLocalStorageProvider;
    this.departmentLocalStorageProvider = departmentLocalStorageProvider;
    this.currentUserLocalStorageProvider = currentUserLocalStorageProvider;
    this.serverLocalStorageProvider = serverLocalStorageProvider;
  }

  @Override
  public IGetAuthSessionDataUseCase get() {
    // Arguments are evaluated left to right: database, remote current user, agent, counterpart,
    // department, local current user, server. A failure at the fourth provider, for example,
    // leaves the last three untouched and the module uncalled.
    return provideGetAuthSessionDataUseCase(module, dbServiceProvider.get(), currentUserRemoteStorageProvider.get(), agentLocalStorageProvider.get(), counterpartLocalStorageProvider.get(), departmentLocalStorageProvider.get(), currentUserLocalStorageProvider.get(), serverLocalStorageProvider.get());
  }

  public static UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory create(UseCaseModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ICurrentUserRemoteStorage> currentUserRemoteStorageProvider,
      Provider<IAgentLocalStorage> agentLocalStorageProvider,
      Provider<ICounterpartLocalStorage> counterpartLocalStorageProvider,
      Provider<IDepartmentLocalStorage> departmentLocalStorageProvider,
      Provider<ICurrentUserLocalStorage> currentUserLocalStorageProvider,
      Provider<IServerLocalStorage> serverLocalStorageProvider) {
    // All seven types differ, so a reordering mistake between create, the constructor and the
    // module signature is caught by the compiler.
    return new UseCaseModule_ProvideGetAuthSessionDataUseCaseFactory(module, dbServiceProvider, currentUserRemoteStorageProvider, agentLocalStorageProvider, counterpartLocalStorageProvider, departmentLocalStorageProvider, currentUserLocalStorageProvider, serverLocalStorageProvider);
  }

  public static IGetAuthSessionDataUseCase provideGetAuthSessionDataUseCase(UseCaseModule instance,
      DatabaseService dbService, ICurrentUserRemoteStorage currentUserRemoteStorage,
      IAgentLocalStorage agentLocalStorage, ICounterpartLocalStorage counterpartLocalStorage,
      IDepartmentLocalStorage departmentLocalStorage,
      ICurrentUserLocalStorage currentUserLocalStorage, IServerLocalStorage serverLocalStorage) {
    // checkNotNullFromProvides throws a NullPointerException on a null module result and otherwise
    // returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideGetAuthSessionDataUseCase(dbService, currentUserRemoteStorage, agentLocalStorage, counterpartLocalStorage, departmentLocalStorage, currentUserLocalStorage, serverLocalStorage));
  }
}
