/*
 * Assembles an IConferenceMessageRepository by resolving five providers and passing their values
 * to RepositoryModule.provideConferenceMessageRepository. On each get call every provider is
 * queried again and the result goes through a non-null check. The IConferenceMessageRepository it
 * returns is the same type that the conferences factory consumes through one of its providers.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideConferenceMessageRepositoryFactory implements Provider {
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  // The only dependency among these factories that is typed as an IFileRepository.
  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  public RepositoryModule_ProvideConferenceMessageRepositoryFactory(RepositoryModule module,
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
  public IConferenceMessageRepository get() {
    // Evaluated left to right: database, API service, agent repository, file repository, then
    // XMPP. A failure in any of them stops the build before the module is called.
    return provideConferenceMessageRepository(module, dbServiceProvider.get(), connectApiServiceProvider.get(), agentRepositoryProvider.get(), fileRepositoryProvider.get(), xmppServiceProvider.get());
  }

  public static RepositoryModule_ProvideConferenceMessageRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    // Same argument order as the constructor; null providers are accepted here and only fail
    // inside get.
    return new RepositoryModule_ProvideConferenceMessageRepositoryFactory(module, dbServiceProvider, connectApiServiceProvider, agentRepositoryProvider, fileRepositoryProvider, xmppServiceProvider);
  }

  public static IConferenceMessageRepository provideConferenceMessageRepository(
      RepositoryModule instance, DatabaseService dbService, ConnectApiService connectApiService,
      IAgentRepository agentRepository, IFileRepository fileRepository, XmppService xmppService) {
    // The module must return a non-null repository, or this throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceMessageRepository(dbService, connectApiService, agentRepository, fileRepository, xmppService));
  }
}
