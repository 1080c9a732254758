/*
 * Supplies an INotificationsInteractor on demand by pulling six dependencies from their providers
 * and handing them to InteractorModule.provideNotificationsInteractor. The constructor and create
 * only store the module and the providers, so nothing is resolved until get() runs. get() then
 * forwards to the static provideNotificationsInteractor, which also serves callers that already
 * hold the dependencies. The module's result is null-checked before it is returned.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.localsettings.ILocalSettingsRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.domain.interactors.notifications.INotificationsInteractor;
import com.fenteno.web.services.preferences.PreferenceService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideNotificationsInteractorFactory implements Provider<INotificationsInteractor> {
  /**
   * Module instance whose provideNotificationsInteractor does the actual building. It is stored
   * without a check, so a null module only shows up as a NullPointerException on the first get().
   */
  private final InteractorModule module;

  /**
   * Providers are kept unresolved so each repository or service is fetched during a get() call
   * rather than when the factory is constructed.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ILocalSettingsRepository> localSettingsRepositoryProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  public InteractorModule_ProvideNotificationsInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.localSettingsRepositoryProvider = localSettingsRepositoryProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override
  public INotificationsInteractor get() {
    // Resolves the six providers left to right in the module method's parameter order, once per
    // call. Whether repeated calls yield the same objects depends on how those providers behave,
    // since this class keeps nothing between calls.
    return provideNotificationsInteractor(module, currentUserRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), localSettingsRepositoryProvider.get(), preferenceServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order; it adds no checks or
   * caching.
   */
  public static InteractorModule_ProvideNotificationsInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ILocalSettingsRepository> localSettingsRepositoryProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    return new InteractorModule_ProvideNotificationsInteractorFactory(module, currentUserRepositoryProvider, p2pMessagesRepositoryProvider, conferenceMessageRepositoryProvider, supportLineMessageRepositoryProvider, localSettingsRepositoryProvider, preferenceServiceProvider);
  }

  /**
   * Usable without a factory instance when the dependencies are already in hand.
   */
  public static INotificationsInteractor provideNotificationsInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, IP2PMessagesRepository p2pMessagesRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ILocalSettingsRepository localSettingsRepository, PreferenceService preferenceService) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers of get() never receive a null interactor.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationsInteractor(currentUserRepository, p2pMessagesRepository, conferenceMessageRepository, supportLineMessageRepository, localSettingsRepository, preferenceService));
  }
}
