/*
 * Supplies an IConferenceRepository by resolving seven providers, one of which yields an
 * IConferenceMessageRepository, and passing them to RepositoryModule.provideConferencesRepository.
 * If that provider is backed by RepositoryModule_ProvideConferenceMessageRepositoryFactory, one
 * get here also runs that factory's whole chain first. Every get call resolves all providers
 * again, and the static helper rejects a null result. Nothing is memoised in this class.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.domain.eventproviders.ConferenceSubjectsInMemoryStorage;
import com.fenteno.web.services.api.ConnectApiService;
import com.fenteno.web.services.database.DatabaseService;
import com.fenteno.web.services.preferences.PreferenceService;
import com.fenteno.web.services.xmpp.XmppService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Needed because the class implements the raw Provider type while get returns a concrete
 * interface.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RepositoryModule_ProvideConferencesRepositoryFactory implements Provider {
  private final RepositoryModule module;

  private final Provider<ConnectApiService> connectApiServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<XmppService> xmppServiceProvider;

  // Yields the same type that RepositoryModule_ProvideConferenceMessageRepositoryFactory.get
  // returns, so conference building can depend on conference message building.
  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  // Passed through unchanged to the module; this class never reads it itself.
  private final Provider<ConferenceSubjectsInMemoryStorage> conferenceSubjectsInMemoryStorageProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  public RepositoryModule_ProvideConferencesRepositoryFactory(RepositoryModule module,
      Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ConferenceSubjectsInMemoryStorage> conferenceSubjectsInMemoryStorageProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.connectApiServiceProvider = connectApiServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppServiceProvider = xmppServiceProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.conferenceSubjectsInMemoryStorageProvider = conferenceSubjectsInMemoryStorageProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override
  public IConferenceRepository get() {
    // The providers are queried in declaration order, so conferenceMessageRepositoryProvider runs
    // after the XMPP provider and before the subjects storage and preference providers. An
    // exception part-way leaves the later providers untouched.
    return provideConferencesRepository(module, connectApiServiceProvider.get(), dbServiceProvider.get(), currentUserRepositoryProvider.get(), xmppServiceProvider.get(), conferenceMessageRepositoryProvider.get(), conferenceSubjectsInMemoryStorageProvider.get(), preferenceServiceProvider.get());
  }

  public static RepositoryModule_ProvideConferencesRepositoryFactory create(
      RepositoryModule module, Provider<ConnectApiService> connectApiServiceProvider,
      Provider<DatabaseService> dbServiceProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<XmppService> xmppServiceProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ConferenceSubjectsInMemoryStorage> conferenceSubjectsInMemoryStorageProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    // Creates the factory with the providers as given, in the constructor's order, without
    // checking them.
    return new RepositoryModule_ProvideConferencesRepositoryFactory(module, connectApiServiceProvider, dbServiceProvider, currentUserRepositoryProvider, xmppServiceProvider, conferenceMessageRepositoryProvider, conferenceSubjectsInMemoryStorageProvider, preferenceServiceProvider);
  }

  // Lets a caller build the repository from values it already holds, skipping every provider
  // lookup.
  public static IConferenceRepository provideConferencesRepository(RepositoryModule instance,
      ConnectApiService connectApiService, DatabaseService dbService,
      ICurrentUserRepository currentUserRepository, XmppService xmppService,
      IConferenceMessageRepository conferenceMessageRepository,
      ConferenceSubjectsInMemoryStorage conferenceSubjectsInMemoryStorage,
      PreferenceService preferenceService) {
    // A null from the module becomes a NullPointerException, so get either returns a usable
    // repository or throws.
    return Preconditions.checkNotNullFromProvides(instance.provideConferencesRepository(connectApiService, dbService, currentUserRepository, xmppService, conferenceMessageRepository, conferenceSubjectsInMemoryStorage, preferenceService));
  }
}
