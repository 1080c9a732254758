/*
 * Builds an ICurrentUserRepository from six collaborators: the API and database services, the
 * agent and endpoint repositories, the XMPP service and the preference service. get() resolves
 * each collaborator from its Provider and passes them to the static provideCurrentUserRepository.
 * That method calls RepositoryModule and checks the result for null. The agent and endpoint
 * repositories also arrive as Providers, so whatever those providers do to produce them runs
 * inside this get() call, before the current-user repository is made.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.preferences.PreferenceService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideCurrentUserRepositoryFactory implements Provider<ICurrentUserRepository> {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() is
   * invoked.
   */
  public RepositoryModule_ProvideCurrentUserRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  /**
   * Argument expressions run left to right, so dependencies are resolved in the listed order, API
   * service first and preference service last. An exception from any provider aborts the call
   * before the module method runs.
   */
  @Override
  public ICurrentUserRepository get() {
    return provideCurrentUserRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get(), endpointRepositoryProvider.get(), preferenceServiceProvider.get());
  }

  public static RepositoryModule_ProvideCurrentUserRepositoryFactory create(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    return new RepositoryModule_ProvideCurrentUserRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, agentRepositoryProvider, xmppServiceProvider, endpointRepositoryProvider, preferenceServiceProvider);
  }

  public static ICurrentUserRepository provideCurrentUserRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService,
      IAgentRepository agentRepository, XmppService xmppService,
      IEndpointRepository endpointRepository, PreferenceService preferenceService) {
    // Throws NullPointerException if the module method returns null, so callers of get() never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentUserRepository(connectApiService, dbService, agentRepository, xmppService, endpointRepository, preferenceService));
  }
}
