package com.fenteno.web._new_arch.storages.remote

import com.fenteno.web._new_arch.responsemappers.GetMyTicketsResponseMapper
import com.fenteno.web._new_arch.responsemappers.GetTicketsDataResponseMapper
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

class TicketRemoteStorage(
    private val connectApiService: ConnectApiService
) : ITicketRemoteStorage {

    /**
     * departGroupId may be null and goes to the service as is. The result holds only the reference
     * lists and unread tickets, with no ticket list.
     */
    override suspend fun requestSystemData(departGroupId: String?): ITicketRemoteStorage.RequestSystemDataResult {
        val response = connectApiService.getTicketsData(departGroupId)
        val mapper = GetTicketsDataResponseMapper(response)

        return ITicketRemoteStorage.RequestSystemDataResult(
            ticketChannels = mapper.channels,
            ticketKinds = mapper.kinds,
            ticketStatuses = mapper.statuses,
            ticketTypes = mapper.types,
            unreadTickets = mapper.unreadTickets
        )
    }

    /**
     * Page number and date limits go to the service unchanged, and each call maps exactly one
     * response.
     */
    override suspend fun requestCurrentUserTickets(
        departGroupId: String?,
        role: String?,
        page: Int,
        afterDate: String?,
        beforeDate: String?
    ): ITicketRemoteStorage.RequestCurrentUserTicketResult {
        val list = connectApiService.getMyTickets(departGroupId, role, page, afterDate, beforeDate)
        val mapper = GetMyTicketsResponseMapper(list)

        // The reference lists come from the same response as the tickets.
        return ITicketRemoteStorage.RequestCurrentUserTicketResult(
            ticketChannels = mapper.channels,
            ticketKinds = mapper.kinds,
            ticketStatuses = mapper.statuses,
            ticketTypes = mapper.types,
            tickets = mapper.tickets
        )
    }

}
