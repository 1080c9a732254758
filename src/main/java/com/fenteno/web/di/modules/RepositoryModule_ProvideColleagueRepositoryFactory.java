/*
 * Produces an IColleagueRepository by reading five providers and passing their values to
 * RepositoryModule.provideColleagueRepository. Its argument order starts with ConnectApiService
 * and differs from the client user and business contact factories, because each factory follows
 * its own module method's parameter list. Each get call resolves every provider again and keeps
 * nothing.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideColleagueRepositoryFactory implements Provider {
  // Stored as given; no null check is made until get uses it.
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  public RepositoryModule_ProvideColleagueRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
  }

  @Override
  public IColleagueRepository get() {
    // The providers are evaluated left to right, starting with connectApiServiceProvider, and a
    // throwing provider prevents the remaining ones from running.
    return provideColleagueRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), currentUserRepositoryProvider.get(), xmppServiceProvider.get());
  }

  // Mirrors the constructor exactly, including parameter order, and adds no checks.
  public static RepositoryModule_ProvideColleagueRepositoryFactory create(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider) {
    return new RepositoryModule_ProvideColleagueRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, agentRepositoryProvider, currentUserRepositoryProvider, xmppServiceProvider);
  }

  // Calls the module directly with resolved values, so callers that have no Provider instances can
  // still build the repository.
  public static IColleagueRepository provideColleagueRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService,
      IAgentRepository agentRepository, ICurrentUserRepository currentUserRepository,
      XmppService xmppService) {
    // Turns a null module result into a NullPointerException rather than passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideColleagueRepository(connectApiService, dbService, agentRepository, currentUserRepository, xmppService));
  }
}
