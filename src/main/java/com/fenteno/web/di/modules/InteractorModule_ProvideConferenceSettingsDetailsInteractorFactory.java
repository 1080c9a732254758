/*
 * Builds the conference settings details interactor whenever a Dagger graph asks for one. The
 * factory stores the interactor module and providers for the conference, conference message and
 * current user repositories. get() resolves the three providers and passes the instances to the
 * static provideConferenceSettingsDetailsInteractor. That method calls the module method of the
 * same name and rejects a null result. create is a static entry point that wires the same four
 * arguments into a new factory.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.domain.interactors.conferencesettingsdetails.IConferenceSettingsDetailsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideConferenceSettingsDetailsInteractorFactory implements Provider<IConferenceSettingsDetailsInteractor> {
  private final InteractorModule module;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * The providers are stored without any check, so a null provider fails only when get() calls it.
   */
  public InteractorModule_ProvideConferenceSettingsDetailsInteractorFactory(InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IConferenceSettingsDetailsInteractor get() {
    // Each call resolves all three providers again, left to right, before the module runs. If one
    // provider throws, the providers after it are not asked and the module is not called. Whether
    // repeated calls share a repository is decided by the providers, not here.
    return provideConferenceSettingsDetailsInteractor(module, conferenceRepositoryProvider.get(),
        conferenceMessageRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideConferenceSettingsDetailsInteractorFactory create(InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideConferenceSettingsDetailsInteractorFactory(module,
        conferenceRepositoryProvider, conferenceMessageRepositoryProvider,
        currentUserRepositoryProvider);
  }

  /**
   * Takes repositories that are already resolved, so it can be called without a factory instance.
   */
  public static IConferenceSettingsDetailsInteractor provideConferenceSettingsDetailsInteractor(InteractorModule instance,
      IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ICurrentUserRepository currentUserRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // get() never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceSettingsDetailsInteractor(conferenceRepository,
        conferenceMessageRepository, currentUserRepository));
  }
}
