/*
 * Creates an IChatWorkerInteractor from nine repositories: the current user, auth, peer-to-peer
 * messages, conferences, conference messages, client users, support lines, support-line messages
 * and ticket history. Construction, through the constructor or create, stores only the module and
 * nine providers. Each get() pulls one instance from every provider in that order and passes them
 * through the static helper to InteractorModule.provideChatWorkerInteractor, whose result must be
 * non-null. All nine repository types also appear in the auth interactor factory, which adds
 * agent, tickets and endpoint.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.domain.interactors.chatworker.IChatWorkerInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideChatWorkerInteractorFactory implements Provider<IChatWorkerInteractor> {
  /**
   * Receiver of the module call, used without a null check, so a null module fails at the first
   * get().
   */
  private final InteractorModule module;

  /**
   * Current user comes first here, whereas the auth interactor factory lists the auth repository
   * first. The field order follows this factory's own module method.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  /**
   * Only records references; no repository is created or looked up until get().
   */
  public InteractorModule_ProvideChatWorkerInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
  }

  @Override
  public IChatWorkerInteractor get() {
    // One get() means nine provider calls, current user first and ticket history last, then one
    // module call. If, say, the client user provider throws, the support-line, support-line
    // message and ticket history providers are not reached and no interactor is built. Nothing is
    // kept between calls.
    return provideChatWorkerInteractor(module, currentUserRepositoryProvider.get(),
        authRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(),
        conferenceRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(),
        clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(),
        supportLineMessageRepositoryProvider.get(), ticketHistoryRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; returns a new factory each time.
   */
  public static InteractorModule_ProvideChatWorkerInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    return new InteractorModule_ProvideChatWorkerInteractorFactory(module,
        currentUserRepositoryProvider, authRepositoryProvider, p2pMessagesRepositoryProvider,
        conferenceRepositoryProvider, conferenceMessageRepositoryProvider,
        clientUserRepositoryProvider, supportLineRepositoryProvider,
        supportLineMessageRepositoryProvider, ticketHistoryRepositoryProvider);
  }

  /**
   * Used directly when the nine repositories are already resolved. Arguments go to the module by
   * position, so their order here must match the module method's.
   */
  public static IChatWorkerInteractor provideChatWorkerInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, IAuthRepository authRepository,
      IP2PMessagesRepository p2pMessagesRepository, IConferenceRepository conferenceRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IClientUserRepository clientUserRepository, ISupportLineRepository supportLineRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      ITicketHistoryRepository ticketHistoryRepository) {
    // checkNotNullFromProvides passes a non-null interactor through and throws
    // NullPointerException on null, which surfaces a module returning null at the injection point.
    return Preconditions.checkNotNullFromProvides(instance.provideChatWorkerInteractor(currentUserRepository,
        authRepository, p2pMessagesRepository, conferenceRepository, conferenceMessageRepository,
        clientUserRepository, supportLineRepository, supportLineMessageRepository,
        ticketHistoryRepository));
  }
}
