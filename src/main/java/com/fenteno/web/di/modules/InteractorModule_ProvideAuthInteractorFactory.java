/*
 * Builds an IAuthInteractor from twelve repositories: auth, agents, peer-to-peer, support-line,
 * conference and ticket messages, tickets, conferences, the current user, client users, support
 * lines and endpoints. The constructor and create only record the module and twelve providers, so
 * constructing this factory instantiates none of the repositories. Each get() resolves all twelve
 * in declaration order and forwards them to the static helper. The helper calls
 * InteractorModule.provideAuthInteractor and turns a null return into an exception. Because every
 * dependency is fetched per call, a second get() repeats the whole lookup rather than reusing the
 * first interactor.
 */
package com.fenteno.web.di.modules;

import com.fenteno.web.data.repositories.agent.IAgentRepository;
import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;
import com.fenteno.web.domain.interactors.auth.IAuthInteractor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_ProvideAuthInteractorFactory implements Provider<IAuthInteractor> {
  /**
   * Receiver of every provideAuthInteractor call. It is dereferenced in the static helper, so a
   * null module fails at the first get().
   */
  private final InteractorModule module;

  /**
   * The twelve provider fields are written once in the constructor and read only in get(). Their
   * order in get() matches the module method's parameter order.
   */
  private final Provider<IAuthRepository> authRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider;

  private final Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  private final Provider<IEndpointRepository> endpointRepositoryProvider;

  /**
   * Stores references only; no provider is called and no argument is null-checked here.
   */
  public InteractorModule_ProvideAuthInteractorFactory(InteractorModule module,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    this.module = module;
    this.authRepositoryProvider = authRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.p2pMessagesRepositoryProvider = p2pMessagesRepositoryProvider;
    this.supportLineMessageRepositoryProvider = supportLineMessageRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.ticketHistoryRepositoryProvider = ticketHistoryRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.endpointRepositoryProvider = endpointRepositoryProvider;
  }

  /**
   * The return type is the interface, so the concrete class chosen by the module stays hidden from
   * whatever injects this.
   */
  @Override
  public IAuthInteractor get() {
    // Java evaluates these arguments left to right, so the auth repository is fetched first and
    // the endpoint repository last. A provider that throws stops the sequence, leaving the later
    // repositories unrequested and the interactor unbuilt. One get() is twelve provider calls
    // followed by one module call.
    return provideAuthInteractor(module, authRepositoryProvider.get(),
        agentRepositoryProvider.get(), p2pMessagesRepositoryProvider.get(),
        supportLineMessageRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(),
        ticketHistoryRepositoryProvider.get(), ticketsRepositoryProvider.get(),
        conferenceRepositoryProvider.get(), currentUserRepositoryProvider.get(),
        clientUserRepositoryProvider.get(), supportLineRepositoryProvider.get(),
        endpointRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor; each call yields a separate factory object.
   */
  public static InteractorModule_ProvideAuthInteractorFactory create(InteractorModule module,
      Provider<IAuthRepository> authRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IP2PMessagesRepository> p2pMessagesRepositoryProvider,
      Provider<ISupportLineMessageRepository> supportLineMessageRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<ITicketHistoryRepository> ticketHistoryRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IEndpointRepository> endpointRepositoryProvider) {
    return new InteractorModule_ProvideAuthInteractorFactory(module, authRepositoryProvider,
        agentRepositoryProvider, p2pMessagesRepositoryProvider,
        supportLineMessageRepositoryProvider, conferenceMessageRepositoryProvider,
        ticketHistoryRepositoryProvider, ticketsRepositoryProvider, conferenceRepositoryProvider,
        currentUserRepositoryProvider, clientUserRepositoryProvider, supportLineRepositoryProvider,
        endpointRepositoryProvider);
  }

  /**
   * Entry point for callers that already hold the twelve repositories. It skips the providers
   * entirely and goes straight to the module.
   */
  public static IAuthInteractor provideAuthInteractor(InteractorModule instance,
      IAuthRepository authRepository, IAgentRepository agentRepository,
      IP2PMessagesRepository p2pMessagesRepository,
      ISupportLineMessageRepository supportLineMessageRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      ITicketHistoryRepository ticketHistoryRepository, ITicketsRepository ticketsRepository,
      IConferenceRepository conferenceRepository, ICurrentUserRepository currentUserRepository,
      IClientUserRepository clientUserRepository, ISupportLineRepository supportLineRepository,
      IEndpointRepository endpointRepository) {
    // checkNotNullFromProvides lets a non-null interactor through and throws NullPointerException
    // otherwise, so a module that returns null is reported at the point of injection.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthInteractor(authRepository,
        agentRepository, p2pMessagesRepository, supportLineMessageRepository,
        conferenceMessageRepository, ticketHistoryRepository, ticketsRepository,
        conferenceRepository, currentUserRepository, clientUserRepository, supportLineRepository,
        endpointRepository));
  }
}
