/*
 * Supplies an ISearchContactsInteractor built from colleague, business-contact, conference and
 * current-user repositories. The constructor and create store the module and four providers. get()
 * resolves them in that order and hands them to the static provideSearchContactsInteractor, which
 * calls InteractorModule.provideSearchContactsInteractor and rejects a null result.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.domain.interactors.searchcontacts.ISearchContactsInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideSearchContactsInteractorFactory implements Provider<ISearchContactsInteractor> {
  /**
   * Not null-checked here; a null module fails only when get() calls through it.
   */
  private final InteractorModule module;

  /**
   * Each dependency stays a Provider until get() runs, so building the factory looks nothing up.
   */
  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  public InteractorModule_ProvideSearchContactsInteractorFactory(InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    this.module = module;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
  }

  @Override
  public ISearchContactsInteractor get() {
    // Fetches all four repositories on every call and keeps no interactor, so each get() runs the
    // module method again.
    return provideSearchContactsInteractor(module, colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get());
  }

  public static InteractorModule_ProvideSearchContactsInteractorFactory create(
      InteractorModule module,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider) {
    // Static form of the constructor with the same argument order.
    return new InteractorModule_ProvideSearchContactsInteractorFactory(module, colleagueRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, currentUserRepositoryProvider);
  }

  /**
   * Lets callers that already hold the repositories build the interactor without providers.
   */
  public static ISearchContactsInteractor provideSearchContactsInteractor(InteractorModule instance,
      IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository) {
    // A null from the module becomes a NullPointerException rather than a null return.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchContactsInteractor(colleagueRepository, businessContactRepository, conferenceRepository, currentUserRepository));
  }
}
