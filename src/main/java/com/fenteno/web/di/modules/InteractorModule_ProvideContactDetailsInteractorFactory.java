/*
 * Lets a Dagger graph build the contact details interactor from four repositories through the
 * interactor module. The constructor stores the module and the agent, business contact, colleague
 * and current user repository providers. get() resolves each provider and passes the instances to
 * the static provideContactDetailsInteractor. That method calls the module method of the same name
 * and turns a null result into an exception. create wraps the constructor with the same five
 * arguments in the same order.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.domain.interactors.contactdetails.IContactDetailsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * This class is a Provider itself, so every get() returns whatever the module builds from freshly
 * resolved repositories.
 */
public final class InteractorModule_ProvideContactDetailsInteractorFactory implements Provider<IContactDetailsInteractor> {
  private final InteractorModule module;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  /**
   * Stores the providers unchecked; a null provider only fails when get() calls it.
   */
  public InteractorModule_ProvideContactDetailsInteractorFactory(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public IContactDetailsInteractor get() {
    // The providers are resolved left to right. An exception in one of them stops the rest, and
    // the module method is not reached.
    return provideContactDetailsInteractor(module, agentRepositoryProvider.get(),
        businessContactRepositoryProvider.get(), colleagueRepositoryProvider.get(),
        currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideContactDetailsInteractorFactory create(InteractorModule module,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    return new InteractorModule_ProvideContactDetailsInteractorFactory(module,
        agentRepositoryProvider, businessContactRepositoryProvider, colleagueRepositoryProvider,
        currentUserRepositoryProvider);
  }

  /**
   * Usable without a factory when the four repositories are already in hand; it returns exactly
   * what the module builds once that passes the null check.
   */
  public static IContactDetailsInteractor provideContactDetailsInteractor(InteractorModule instance,
      IAgentRepository agentRepository, IBusinessContactRepository businessContactRepository,
      IColleagueRepository colleagueRepository, ICurrentUserRepository currentUserRepository) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideContactDetailsInteractor(agentRepository,
        businessContactRepository, colleagueRepository, currentUserRepository));
  }
}
