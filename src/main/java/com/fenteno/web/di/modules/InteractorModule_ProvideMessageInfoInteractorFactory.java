/*
 * Supplies an IMessageInfoInteractor on demand by keeping the InteractorModule instance and one
 * Provider for each of seven repositories. Each get() asks every provider for its repository and
 * hands all seven to the module's provideMessageInfoInteractor, going through the static method of
 * the same name. That static method is the only place the module is called and its result checked
 * for null. The factory caches nothing, so whether callers share an interactor or repository
 * depends on the providers and on the module method.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.comment.ICommentRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.domain.interactors.messageinfo.IMessageInfoInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideMessageInfoInteractorFactory implements Provider<IMessageInfoInteractor> {
  /**
   * Module whose provideMessageInfoInteractor builds the result; it is not null-checked here, so a
   * null module shows up only as a NullPointerException on the first get().
   */
  private final InteractorModule module;

  /**
   * Each repository provider is stored unresolved and asked only inside get(), never at
   * construction, so an exception from a provider appears when the interactor is requested, not
   * when the factory is built.
   */
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  public InteractorModule_ProvideMessageInfoInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.p2pMessageRepositoryProvider = p2pMessageRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
  }

  @Override
  public IMessageInfoInteractor get() {
    // Java evaluates arguments left to right, so one call makes seven provider calls in field
    // order (current user, comment, P2P, support line, conference, client user, ticket history)
    // and then one module call; a provider that throws stops the rest from running.
    return provideMessageInfoInteractor(module, currentUserRepositoryProvider.get(), commentRepositoryProvider.get(), p2pMessageRepositoryProvider.get(), supportLineMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), clientUserRepositoryProvider.get(), ticketHistoryRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same arguments in the same order; it
   * validates nothing and keeps no state of its own.
   */
  public static InteractorModule_ProvideMessageInfoInteractorFactory create(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessageRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider) {
    return new InteractorModule_ProvideMessageInfoInteractorFactory(module, currentUserRepositoryProvider, commentRepositoryProvider, p2pMessageRepositoryProvider, supportLineMessageRepositoryProvider, conferenceMessageRepositoryProvider, clientUserRepositoryProvider, ticketHistoryRepositoryProvider);
  }

  /**
   * Proxies {@link InteractorModule#provideMessageInfoInteractor(ICurrentUserRepository, ICommentRepository, IP2PMessagesRepository, ISupportLineMessageRepository, IConferenceMessageRepository, IClientUserRepository, ITicketHistoryRepository)}
   */
  public static IMessageInfoInteractor provideMessageInfoInteractor(InteractorModule instance,
      ICurrentUserRepository currentUserRepository, ICommentRepository commentRepository,
      IP2PMessagesRepository p2pMessageRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IClientUserRepository clientUserRepository,
      ITicketHistoryRepository ticketHistoryRepository) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // neither get() nor this method ever hands out null; a non-null result comes back unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageInfoInteractor(currentUserRepository, commentRepository, p2pMessageRepository, supportLineMessageRepository, conferenceMessageRepository, clientUserRepository, ticketHistoryRepository));
  }
}
