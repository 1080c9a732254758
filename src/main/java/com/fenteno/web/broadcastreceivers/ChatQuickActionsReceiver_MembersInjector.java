/*
 * Supplies a ChatQuickActionsReceiver with thirteen repository dependencies, using one static
 * method per field. Each method assigns its argument directly to the receiver field of the
 * matching name. The methods share no state and need no order among themselves. Calling one twice
 * simply overwrites its field. Because the assignment is direct, every target field must be
 * accessible from this package, and a null instance throws NullPointerException.
 */
package com.fenteno.web.broadcastreceivers;

import com.fenteno.web.data.repositories.auth.IAuthRepository;
import com.fenteno.web.data.repositories.businesscontact.IBusinessContactRepository;
import com.fenteno.web.data.repositories.client.IClientUserRepository;
import com.fenteno.web.data.repositories.colleague.IColleagueRepository;
import com.fenteno.web.data.repositories.conference.IConferenceRepository;
import com.fenteno.web.data.repositories.currentUser.ICurrentUserRepository;
import com.fenteno.web.data.repositories.endpoint.IEndpointRepository;
import com.fenteno.web.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.web.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.web.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.web.data.repositories.messages.ticket.ITicketHistoryRepository;
import com.fenteno.web.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.web.data.repositories.tickets.ITicketsRepository;

public final class ChatQuickActionsReceiver_MembersInjector {
    /**
     * Nothing checks authRepository for null, so a null argument is stored as given.
     */
    public static void injectAuthRepository(ChatQuickActionsReceiver instance, IAuthRepository authRepository) {
        instance.authRepository = authRepository;
    }

    public static void injectCurrentUserRepository(ChatQuickActionsReceiver instance, ICurrentUserRepository currentUserRepository) {
        instance.currentUserRepository = currentUserRepository;
    }

    public static void injectEndpointRepository(ChatQuickActionsReceiver instance, IEndpointRepository endpointRepository) {
        instance.endpointRepository = endpointRepository;
    }

    /**
     * This method and the next three each fill a different message repository field:
     * point-to-point, conference, support line and ticket history.
     */
    public static void injectP2pMessagesRepository(ChatQuickActionsReceiver instance, IP2PMessagesRepository p2pMessagesRepository) {
        instance.p2pMessagesRepository = p2pMessagesRepository;
    }

    public static void injectConferenceMessageRepository(ChatQuickActionsReceiver instance, IConferenceMessageRepository conferenceMessageRepository) {
        instance.conferenceMessageRepository = conferenceMessageRepository;
    }

    public static void injectSupportLineMessageRepository(ChatQuickActionsReceiver instance, ISupportLineMessageRepository supportLineMessageRepository) {
        instance.supportLineMessageRepository = supportLineMessageRepository;
    }

    public static void injectTicketHistoryRepository(ChatQuickActionsReceiver instance, ITicketHistoryRepository ticketHistoryRepository) {
        instance.ticketHistoryRepository = ticketHistoryRepository;
    }

    /**
     * The receiver keeps the same object reference that is passed in, so later changes to that
     * repository's state are visible through this field.
     */
    public static void injectConferenceRepository(ChatQuickActionsReceiver instance, IConferenceRepository conferenceRepository) {
        instance.conferenceRepository = conferenceRepository;
    }

    public static void injectColleagueRepository(ChatQuickActionsReceiver instance, IColleagueRepository colleagueRepository) {
        instance.colleagueRepository = colleagueRepository;
    }

    public static void injectBusinessContactRepository(ChatQuickActionsReceiver instance, IBusinessContactRepository businessContactRepository) {
        instance.businessContactRepository = businessContactRepository;
    }

    public static void injectSupportLineRepository(ChatQuickActionsReceiver instance, ISupportLineRepository supportLineRepository) {
        instance.supportLineRepository = supportLineRepository;
    }

    /**
     * The parameter type is IClientUserRepository, so the clientsRepository field's declared type
     * must be assignable from that interface.
     */
    public static void injectClientsRepository(ChatQuickActionsReceiver instance, IClientUserRepository clientsRepository) {
        instance.clientsRepository = clientsRepository;
    }

    /**
     * This is the last setter. Any field whose setter is never called keeps whatever value the
     * receiver itself gave it, because these methods provide no defaults.
     */
    public static void injectTicketsRepository(ChatQuickActionsReceiver instance, ITicketsRepository ticketsRepository) {
        instance.ticketsRepository = ticketsRepository;
    }
}
