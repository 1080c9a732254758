/*
 * Provides an IConferenceDetailsInteractor by holding four repository providers and the
 * InteractorModule. On each get(), it resolves the conference, conference message, current user
 * and agent repositories in that order. It then passes them to the module's
 * provideConferenceDetailsInteractor through the static method of the same name, which refuses a
 * null result. No instance is cached by this class.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.domain.interactors.conferencedetails.IConferenceDetailsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideConferenceDetailsInteractorFactory implements Provider<IConferenceDetailsInteractor> {
  /**
   * Module that performs construction; used unchanged on every get().
   */
  private final InteractorModule module;

  /**
   * Providers are stored rather than resolved so that dependency creation is deferred until get().
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideConferenceDetailsInteractorFactory(InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    // No checks here; a null argument surfaces as a NullPointerException on the first get().
    this.module = module;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public IConferenceDetailsInteractor get() {
    // Four provider calls run left to right, then the module call; a failure in any provider
    // aborts before the module is reached.
    return provideConferenceDetailsInteractor(module, conferenceRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  public static InteractorModule_ProvideConferenceDetailsInteractorFactory create(
      InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    // Equivalent to the constructor; argument order must match the parameter list, which the
    // distinct types enforce at compile time.
    return new InteractorModule_ProvideConferenceDetailsInteractorFactory(module, conferenceRepositoryProvider, conferenceMessageRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider);
  }

  public static IConferenceDetailsInteractor provideConferenceDetailsInteractor(
      InteractorModule instance, IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository) {
    // Throws NullPointerException if the module returns null; otherwise returns its value as is.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceDetailsInteractor(conferenceRepository, conferenceMessageRepository, currentUserRepository, agentRepository));
  }
}
