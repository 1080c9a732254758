/*
 * Builds an ISupportLineMessageRepository for Dagger. get() pulls a database service, a connect
 * API service, an agent repository, a file repository and an XMPP service from their providers. It
 * hands them, with the stored RepositoryModule, to the module's
 * provideSupportLineMessageRepository. Because the agent and file repositories arrive through
 * providers, whatever supplies them must produce them before this repository can be built. create
 * and the static provide method give the same construction without a Provider wrapper.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideSupportLineMessageRepositoryFactory implements Provider<ISupportLineMessageRepository> {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  /**
   * The constructor only stores the providers. None is called here, so creating the factory does
   * not create any dependency.
   */
  public RepositoryModule_ProvideSupportLineMessageRepositoryFactory(RepositoryModule module,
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
  public ISupportLineMessageRepository get() {
    // The provider get() calls run in argument order (database, API, agent, file, XMPP) on each
    // call. The factory keeps no result, so repeated calls repeat the whole resolution.
    return provideSupportLineMessageRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), xmppServiceProvider.get());
  }

  public static RepositoryModule_ProvideSupportLineMessageRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    return new RepositoryModule_ProvideSupportLineMessageRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, xmppServiceProvider);
  }

  public static ISupportLineMessageRepository provideSupportLineMessageRepository(
      RepositoryModule instance, DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, IFileRepository fileRepository, XmppService xmppService) {
    // The module method must not return null. Dagger's Preconditions turns a null into a
    // NullPointerException at this point rather than later in a caller.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportLineMessageRepository(dbService, connectApiService, agentRepository, fileRepository, xmppService));
  }
}
