/*
 * Builds an IP2PMessagesRepository from the database, API and XMPP services plus the agent and
 * file repositories, each reached through a Provider. get() resolves the five inputs and passes
 * them to the static provideP2PRepository, which invokes RepositoryModule and rejects null. The
 * file repository is itself supplied through a Provider, so requesting this repository may also
 * run that provider's own construction path before the P2P repository is made.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideP2PRepositoryFactory implements Provider<IP2PMessagesRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  /**
   * Stores the five providers unchanged: database, API, agent, file and XMPP, the same order in
   * which get() resolves them.
   */
  public RepositoryModule_ProvideP2PRepositoryFactory(RepositoryModule module,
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

  /**
   * Argument evaluation is left to right, so the database service is requested first and the XMPP
   * service last. Nothing is cached between calls.
   */
  @Override
  public IP2PMessagesRepository get() {
    return provideP2PRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), xmppServiceProvider.get());
  }

  public static RepositoryModule_ProvideP2PRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    return new RepositoryModule_ProvideP2PRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, xmppServiceProvider);
  }

  public static IP2PMessagesRepository provideP2PRepository(RepositoryModule instance,
      DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, IFileRepository fileRepository,
      XmppService xmppService) {
    // A null return from the module is converted to a NullPointerException before it reaches any
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideP2PRepository(dbService, connectApiService, agentRepository, fileRepository, xmppService));
  }
}
