package com.fenteno.web.domain.new_arch.use_cases.getunreadchatcounters

import com.fenteno.web.domain.new_arch.storages.local.IBusinessContactLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IClientLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IColleagueLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.IConferenceLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ICurrentUserLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage
import com.fenteno.web.domain.new_arch.storages.local.ITicketLocalStorage

internal class GetUnreadChatCountersUseCase(
    private val currentUserLocalStorage: ICurrentUserLocalStorage,
    private val clientLocalStorage: IClientLocalStorage,
    private val colleagueLocalStorage: IColleagueLocalStorage,
    private val businessContactLocalStorage: IBusinessContactLocalStorage,
    private val conferenceLocalStorage: IConferenceLocalStorage,
    private val supportLineLocalStorage: ISupportLineLocalStorage,
    private val ticketLocalStorage: ITicketLocalStorage,
) : IGetUnreadChatCountersUseCase {

    override fun invoke(): IGetUnreadChatCountersUseCase.UnreadChatCounters {
        // The home feed holds the user's own treatments, the clients appointed to the user and
        // the user's active tickets.
        val appointedClients = currentUserLocalStorage.getID()
            ?.let { clientLocalStorage.getUnreadClientsForAppointedUser(it) } ?: 0
        val home = supportLineLocalStorage.getUnreadReceivedSupportLinesWithTreatments() +
            appointedClients +
            ticketLocalStorage.getUnreadCurrentUserActiveTicketsCount()
        val contacts = colleagueLocalStorage.getUnreadColleaguesCount() +
            businessContactLocalStorage.getUnreadBusinessContactsCount() +
            conferenceLocalStorage.getUnreadConferencesCount()
        return IGetUnreadChatCountersUseCase.UnreadChatCounters(
            home = home,
            contacts = contacts,
            supportLines = supportLineLocalStorage.getUnreadSupportLinesCount(),
            clients = clientLocalStorage.getUnreadClientsCount(),
            tickets = ticketLocalStorage.getUnreadTicketsCount()
        )
    }
}
