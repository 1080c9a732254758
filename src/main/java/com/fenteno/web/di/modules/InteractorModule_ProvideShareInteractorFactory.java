/*
 * Supplies an IShareInteractor by handing nine repositories to
 * InteractorModule.provideShareInteractor. The constructor, or the static create(), stores the
 * module plus one provider per repository. get() resolves every provider and passes the results to
 * the static provideShareInteractor, which invokes the module and rejects a null return. Nothing
 * is cached in this class, so each get() reaches the module method again, and whether repeated
 * calls share repository objects depends only on how those providers are bound.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.share.IShareInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideShareInteractorFactory implements Provider<IShareInteractor> {
  /**
   * The interactor is built on this instance; provideShareInteractor is an instance method of the
   * module, so get() needs this object to call it.
   */
  private final InteractorModule module;

  /**
   * Held as providers rather than repositories, so creating the factory resolves nothing; each
   * repository is looked up only when get() runs, once per call.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  /**
   * Arguments are stored without null checks, so a null provider or module is only noticed later,
   * as a NullPointerException inside get().
   */
  public InteractorModule_ProvideShareInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
  }

  /**
   * Java evaluates these arguments left to right, so the repositories are requested in the listed
   * order, current user first and support-line messages last; if one provider throws, the ones
   * after it are never asked and the module method does not run.
   */
  @Override public IShareInteractor get() {
    return provideShareInteractor(module, currentUserRepositoryProvider.get(), colleagueRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), businessContactRepositoryProvider.get(), conferenceRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), supportLineMessageRepositoryProvider.get());
  }

  /**
   * Same result as calling the constructor; each call returns a separate factory, so a caller
   * wanting one shared factory has to keep the one it gets.
   */
  public static InteractorModule_ProvideShareInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider) {
    return new InteractorModule_ProvideShareInteractorFactory(module, currentUserRepositoryProvider, colleagueRepositoryProvider, p2pMessagesRepositoryProvider, businessContactRepositoryProvider, conferenceRepositoryProvider, conferenceMessageRepositoryProvider, clientUserRepositoryProvider, supportLineRepositoryProvider, supportLineMessageRepositoryProvider);
  }

  /**
   * Builds the interactor from repositories the caller already holds, bypassing providers; get()
   * funnels through here too, so both paths apply the same null rule.
   */
  public static IShareInteractor provideShareInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, IColleagueRepository colleagueRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      IBusinessContactRepository businessContactRepository,
      IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IClientUserRepository clientUserRepository, ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers never receive null; the nine arguments follow the module's parameter order, and
    // since every type differs a reordering fails to compile instead of wiring a wrong repository.
    return Preconditions.checkNotNullFromProvides(instance.provideShareInteractor(currentUserRepository, colleagueRepository, p2pMessagesRepository, businessContactRepository, conferenceRepository, conferenceMessageRepository, clientUserRepository, supportLineRepository, supportLineMessageRepository));
  }
}
