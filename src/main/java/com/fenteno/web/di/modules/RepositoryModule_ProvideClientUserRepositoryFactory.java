/*
 * Supplies an IClientUserRepository by resolving seven providers and handing their values, in a
 * fixed order, to RepositoryModule.provideClientUserRepository. get reads every provider on each
 * call and routes through the static provideClientUserRepository, which throws instead of
 * returning null. No instance is held between calls, so each get goes back to the module.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.preferences.PreferenceService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * These suppressions cover the raw Provider in the implements clause, which get pairs with a more
 * specific return type.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideClientUserRepositoryFactory implements Provider {
  // Never checked for null here; a null module surfaces as a NullPointerException on the first
  // get, not at construction.
  private final RepositoryModule module;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  // PreferenceService is the only dependency this factory has that the business contact and
  // colleague factories lack; it is passed last to match the module method's signature.
  private final Provider<PreferenceService> preferenceServiceProvider;

  public RepositoryModule_ProvideClientUserRepositoryFactory(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.dbServiceProvider = dbServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override
  public IClientUserRepository get() {
    // All seven providers are invoked on every call, left to right. An exception from an early
    // provider, such as dbServiceProvider, stops the later ones from being queried.
    return provideClientUserRepository(module, dbServiceProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), xmppServiceProvider.get(), connectApiServiceProvider.get(), counterpartRepositoryProvider.get(), preferenceServiceProvider.get());
  }

  // Same arguments, in the same order, as the constructor; the providers are stored as given, and
  // a null one only fails when get dereferences it.
  public static RepositoryModule_ProvideClientUserRepositoryFactory create(RepositoryModule module,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    return new RepositoryModule_ProvideClientUserRepositoryFactory(module, dbServiceProvider, currentUserRepositoryProvider, agentRepositoryProvider, xmppServiceProvider, connectApiServiceProvider, counterpartRepositoryProvider, preferenceServiceProvider);
  }

  // Entry point for callers holding already-resolved values: it calls the module method directly,
  // skipping provider lookups.
  public static IClientUserRepository provideClientUserRepository(RepositoryModule instance,
      DatabaseService dbService, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, XmppService xmppService,
      ConnectApiService connectApiService, ICounterpartRepository counterpartRepository,
      PreferenceService preferenceService) {
    // A null return from the module becomes a NullPointerException here, so get never hands out
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideClientUserRepository(dbService, currentUserRepository, agentRepository, xmppService, connectApiService, counterpartRepository, preferenceService));
  }
}
