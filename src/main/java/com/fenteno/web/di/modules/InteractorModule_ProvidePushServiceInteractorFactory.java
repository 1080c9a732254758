/*
 * Produces an IPushServiceInteractor from thirteen repositories covering users, contacts, support
 * lines, conferences, messages, auth, files and tickets. The module instance and thirteen
 * providers are stored at construction, directly or via create, and nothing is resolved until
 * get(). get() resolves every provider and passes the results positionally to the static
 * providePushServiceInteractor. That method calls InteractorModule.providePushServiceInteractor
 * and refuses a null result. The argument order is the same in the constructor, create, get() and
 * the static method, and must stay aligned with the module method's signature.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.file.IFileRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.pushservice.IPushServiceInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() call runs the module method again. This class keeps no cached interactor, so any
 * single-instance behaviour has to come from whoever wraps or calls it.
 */
public final class InteractorModule_ProvidePushServiceInteractorFactory implements Provider<IPushServiceInteractor> {
  /**
   * Module whose providePushServiceInteractor does the construction. It is not checked for null
   * here, so a missing module only fails when get() dereferences it.
   */
  private final InteractorModule module;

  /**
   * Every dependency is held as a Provider so it is only looked up when get() runs; nothing is
   * looked up when the factory is built.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IColleagueRepository> colleagueRepositoryProvider;

  private final Provider<IBusinessContactRepository> businessContactRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  /**
   * The p2p, support-line and conference message repositories are separate interface types passed
   * positionally. Keep their order identical in every parameter list and in get() so each lands in
   * the right slot of the module call.
   */
  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  /**
   * Auth, file, tickets and ticket-history providers are the last four arguments everywhere in
   * this class. A new dependency must be added in the same slot in all four parameter lists and in
   * get().
   */
  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  /**
   * Takes the module first and then the providers in the fixed order used everywhere in this
   * class; no argument is validated.
   */
  public InteractorModule_ProvidePushServiceInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    // Assignments only. The fields are final, so the dependency set is fixed for the factory's
    // lifetime.
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.colleagueRepositoryProvider = colleagueRepositoryProvider;
    this.businessContactRepositoryProvider = businessContactRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.supportLineMessagesRepositoryProvider = supportLineMessagesRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
  }

  @Override
  public IPushServiceInteractor get() {
    // Calls all thirteen providers once each, left to right, on every invocation. If any provider
    // throws, no interactor is created and the exception propagates to the caller.
    return providePushServiceInteractor(module, currentUserRepositoryProvider.get(), colleagueRepositoryProvider.get(), businessContactRepositoryProvider.get(), clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(), conferenceRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(), supportLineMessagesRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), authRepositoryProvider.get(), fileRepositoryProvider.get(), ticketsRepositoryProvider.get(), ticketHistoryRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor with identical parameter order; it adds nothing beyond
   * the instantiation.
   */
  public static InteractorModule_ProvidePushServiceInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IColleagueRepository> colleagueRepositoryProvider,
      Provider<IBusinessContactRepository> businessContactRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessagesRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    return new InteractorModule_ProvidePushServiceInteractorFactory(module, currentUserRepositoryProvider, colleagueRepositoryProvider, businessContactRepositoryProvider, clientUserRepositoryProvider, supportLineRepositoryProvider, conferenceRepositoryProvider, p2pMessagesRepositoryProvider, supportLineMessagesRepositoryProvider, conferenceMessageRepositoryProvider, authRepositoryProvider, fileRepositoryProvider, ticketsRepositoryProvider, ticketHistoryRepositoryProvider);
  }

  /**
   * Can be called directly by code that already holds the thirteen repositories, skipping the
   * providers entirely.
   */
  public static IPushServiceInteractor providePushServiceInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, IColleagueRepository colleagueRepository,
      IBusinessContactRepository businessContactRepository,
      IClientUserRepository clientUserRepository, ISupportLineRepository supportLineRepository,
      IConferenceRepository conferenceRepository, IP2PMessagesRepository p2pMessagesRepository,
      ISupportLineMessageRepository supportLineMessagesRepository,
      IConferenceMessageRepository conferenceMessageRepository, IAuthRepository authRepository,
      IFileRepository fileRepository, ITicketsRepository ticketsRepository,
      ITicketHistoryRepository ticketHistoryRepository) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException, so
    // get() either returns a non-null interactor or throws.
    return Preconditions.checkNotNullFromProvides(instance.providePushServiceInteractor(currentUserRepository, colleagueRepository, businessContactRepository, clientUserRepository, supportLineRepository, conferenceRepository, p2pMessagesRepository, supportLineMessagesRepository, conferenceMessageRepository, authRepository, fileRepository, ticketsRepository, ticketHistoryRepository));
  }
}
