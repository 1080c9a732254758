/*
 * Provides ITicketsRepository by resolving six dependencies and passing them with the stored
 * RepositoryModule to provideTicketsRepository. The six are the database service, the connect API
 * service and the agent, counterpart, current-user and support-line repositories. Because it
 * depends on an ISupportLineRepository, getting a tickets repository first resolves that
 * repository, with its own thirteen dependencies when it comes from the support-lines factory.
 * create builds the factory. The static provide method runs the module call with already-resolved
 * values and rejects a null result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideTicketsRepositoryFactory implements Provider<ITicketsRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * When backed by the support-lines factory, calling get() on this resolves thirteen further
   * providers before this repository is built.
   */
  private final Provider<ISupportLineRepository> suppLineRepositoryProvider;

  /**
   * Stores the module and the six providers without calling any of them.
   */
  public RepositoryModule_ProvideTicketsRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> suppLineRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.suppLineRepositoryProvider = suppLineRepositoryProvider;
  }

  @Override
  public ITicketsRepository get() {
    // Left-to-right evaluation resolves the support-line repository last, after the database, API,
    // agent, counterpart and current-user providers. An exception from any provider stops the call
    // before the module method runs.
    return provideTicketsRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), currentUserRepositoryProvider.get(), suppLineRepositoryProvider.get());
  }

  public static RepositoryModule_ProvideTicketsRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ISupportLineRepository> suppLineRepositoryProvider) {
    // create passes its seven arguments through in the same order as the constructor.
    return new RepositoryModule_ProvideTicketsRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, currentUserRepositoryProvider, suppLineRepositoryProvider);
  }

  public static ITicketsRepository provideTicketsRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      ICurrentUserRepository currentUserRepository, ISupportLineRepository suppLineRepository) {
    // A null from provideTicketsRepository is turned into a NullPointerException by Dagger's
    // Preconditions.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketsRepository(dbService, connectApiService, agentRepository, counterpartRepository, currentUserRepository, suppLineRepository));
  }
}
