/*
 * Produces an IConferenceManagementInteractor for Dagger from
 * InteractorModule.provideConferenceManagementInteractor and seven repository providers. The
 * constructor or create only captures the module and the providers. Each get() asks every provider
 * for its repository, in the order colleague, client user, agent, conference, current user,
 * conference message and business contact. It then passes them to the static
 * provideConferenceManagementInteractor, which calls the module and rejects null. Several of these
 * repository types also appear in the other conference factories but at different positions, so
 * argument lists are not interchangeable between them.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.domain.interactors.conferencemanagement.IConferenceManagementInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideConferenceManagementInteractorFactory implements Provider<IConferenceManagementInteractor> {
  /**
   * Module whose provideConferenceManagementInteractor builds the result; reused by each get().
   */
  private final InteractorModule module;

  /**
   * Seven repository providers follow, held unresolved; their order here matches the constructor,
   * create and module method.
   */
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  /**
   * Resolved last in get(), after the other six repositories.
   */
  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  public InteractorModule_ProvideConferenceManagementInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    // Stores references only. A null provider causes a NullPointerException at get(), not here.
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
  }

  @Override
  public IConferenceManagementInteractor get() {
    // Eight calls per get(): seven provider lookups in field order, then the module call. If a
    // lookup throws, the remaining lookups and the module call are skipped.
    return provideConferenceManagementInteractor(module, colleagueRepositoryProvider.get(), clientUserRepositoryProvider.get(), agentRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), businessContactRepositoryProvider.get());
  }

  /**
   * Static factory with the same parameter order as the constructor; because the seven provider
   * types differ, misordered arguments do not compile.
   */
  public static InteractorModule_ProvideConferenceManagementInteractorFactory create(
      InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider) {
    return new InteractorModule_ProvideConferenceManagementInteractorFactory(module, colleagueRepositoryProvider, clientUserRepositoryProvider, agentRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider, conferenceMessageRepositoryProvider, businessContactRepositoryProvider);
  }

  /**
   * Callable directly with already-resolved repositories; get() routes through here as well, so
   * both paths share the null check.
   */
  public static IConferenceManagementInteractor provideConferenceManagementInteractor(
      InteractorModule instance, IColleagueRepository colleagueRepository,
      IClientUserRepository clientUserRepository, IAgentRepository agentRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IBusinessContactRepository businessContactRepository) {
    // Passes the module result through, or throws NullPointerException via
    // checkNotNullFromProvides when the module returned null.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceManagementInteractor(colleagueRepository, clientUserRepository, agentRepository, conferenceRepository, currentUserRepository, conferenceMessageRepository, businessContactRepository));
  }
}
