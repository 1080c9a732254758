/*
 * Builds an IBusinessContactRepository on demand by resolving six dependency providers and passing
 * their values, with a RepositoryModule instance, to that module's
 * provideBusinessContactRepository method. The constructor or create stores the providers. Each
 * get call then pulls a value from every provider and hands them to the static helper, which
 * rejects a null result. Nothing is cached here, so whether callers share one repository depends
 * on the supplied providers and the module.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The class implements the raw Provider type while get narrows its return type; these suppressions
 * silence the raw and unchecked warnings that follow from that.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideBusinessContactRepositoryFactory implements Provider {
  // Receiver for the provide call; it is stored without a null check, so a null module only fails
  // with a NullPointerException once get runs.
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public RepositoryModule_ProvideBusinessContactRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IBusinessContactRepository get() {
    // Java evaluates these arguments left to right, so the providers are queried in the module
    // method's parameter order, and if one throws, the later ones are never asked.
    return provideBusinessContactRepository(module, dbServiceProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), connectApiServiceProvider.get(), xmppServiceProvider.get(), currentUserRepositoryProvider.get());
  }

  // Static counterpart of the constructor with the same parameter order; it does no validation of
  // its own.
  public static RepositoryModule_ProvideBusinessContactRepositoryFactory create(
      RepositoryModule module, Provider<DatabaseService> dbServiceProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new RepositoryModule_ProvideBusinessContactRepositoryFactory(module, dbServiceProvider, agentRepositoryProvider, counterpartRepositoryProvider, connectApiServiceProvider, xmppServiceProvider, currentUserRepositoryProvider);
  }

  // Lets a caller that already holds resolved dependencies build the repository without wrapping
  // them in providers.
  public static IBusinessContactRepository provideBusinessContactRepository(
      RepositoryModule instance, DatabaseService dbService, IAgentRepository agentRepository,
      ICounterpartRepository counterpartRepository, ConnectApiService connectApiService,
      XmppService xmppService, ICurrentUserRepository currentUserRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a get
    // call either yields a non-null repository or fails.
    return Preconditions.checkNotNullFromProvides(instance.provideBusinessContactRepository(dbService, agentRepository, counterpartRepository, connectApiService, xmppService, currentUserRepository));
  }
}
