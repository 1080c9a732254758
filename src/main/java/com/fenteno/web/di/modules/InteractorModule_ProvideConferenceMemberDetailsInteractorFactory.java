/*
 * Creates an IConferenceMemberDetailsInteractor for Dagger by pairing
 * InteractorModule.provideConferenceMemberDetailsInteractor with six repository providers.
 * Construction through the constructor or create records the providers only. Each get() resolves
 * them in the order conference, current user, colleague, business contact, conference message and
 * agent. It then hands them to the static provideConferenceMemberDetailsInteractor, which invokes
 * the module and guards against a null return. Because nothing is cached, repeated get() calls
 * invoke the module each time.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.domain.interactors.conferencememberdetails.IConferenceMemberDetailsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideConferenceMemberDetailsInteractorFactory implements Provider<IConferenceMemberDetailsInteractor> {
  /**
   * Module performing the construction, read on every get().
   */
  private final InteractorModule module;

  /**
   * Conference repository comes first here, unlike the management factory, where the colleague
   * repository leads; positions must follow this class's own parameter list.
   */
  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  /**
   * Agent repository is resolved last, after the other five.
   */
  private final Provider<IAgentRepository> agentRepositoryProvider;

  public InteractorModule_ProvideConferenceMemberDetailsInteractorFactory(InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    // Assignment only; null arguments go undetected until get() dereferences them.
    this.module = module;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
  }

  @Override
  public IConferenceMemberDetailsInteractor get() {
    // Seven calls per get(): six provider lookups left to right, then the module method. An
    // exception from a lookup ends the call before the interactor is built.
    return provideConferenceMemberDetailsInteractor(module, conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), agentRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; the six distinct provider types make a swapped argument
   * a compile error.
   */
  public static InteractorModule_ProvideConferenceMemberDetailsInteractorFactory create(
      InteractorModule module,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider) {
    return new InteractorModule_ProvideConferenceMemberDetailsInteractorFactory(module, conferenceRepositoryProvider, currentUserRepositoryProvider, colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceMessageRepositoryProvider, agentRepositoryProvider);
  }

  /**
   * Shared by get() and by callers that already hold the six repositories, so both paths get the
   * same null check.
   */
  public static IConferenceMemberDetailsInteractor provideConferenceMemberDetailsInteractor(
      InteractorModule instance, IConferenceRepository conferenceRepository,
      ICurrentUserRepository currentUserRepository, IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IAgentRepository agentRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module yields null; otherwise
    // the interactor is returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceMemberDetailsInteractor(conferenceRepository, currentUserRepository, colleagueRepository, businessContactRepository, conferenceMessageRepository, agentRepository));
  }
}
