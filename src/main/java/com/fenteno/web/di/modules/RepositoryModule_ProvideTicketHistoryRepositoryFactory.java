/*
 * Builds an ITicketHistoryRepository from the same five dependencies, in the same order, as the
 * support-line message factory: database, connect API, agent repository, file repository and XMPP
 * service. get() resolves them and delegates to RepositoryModule.provideTicketHistoryRepository.
 * create and the static method are the alternate entry points, without and with resolved values.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideTicketHistoryRepositoryFactory implements Provider<ITicketHistoryRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  /**
   * The constructor stores the providers only; nothing is resolved until get().
   */
  public RepositoryModule_ProvideTicketHistoryRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  @Override
  public ITicketHistoryRepository get() {
    // Resolution runs left to right, so the agent and file repository providers are called before
    // XMPP. It repeats on every call because the factory holds no instance.
    return provideTicketHistoryRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), xmppServiceProvider.get());
  }

  public static RepositoryModule_ProvideTicketHistoryRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    // create forwards its six arguments unchanged, in the same order, to the constructor.
    return new RepositoryModule_ProvideTicketHistoryRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, xmppServiceProvider);
  }

  public static ITicketHistoryRepository provideTicketHistoryRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService, IAgentRepository agentRepository,
      IFileRepository fileRepository, XmppService xmppService) {
    // Dagger's Preconditions throws a NullPointerException if the module returns null, so a
    // missing repository fails at construction time rather than at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideTicketHistoryRepository(dbService, connectApiService, agentRepository, fileRepository, xmppService));
  }
}
