/*
 * Loads ticket data from the remote API and turns each response into a domain result.
 * requestSystemData loads ticket reference data (channels, kinds, statuses, types) plus unread
 * tickets, and can be narrowed to a department group. requestCurrentUserTickets loads the current
 * user's tickets along with the same kinds of reference data. Both methods call the service, wrap
 * the response in their own mapper, and copy the mapper's properties into the result, with no
 * state shared between calls.
 */
package com.fenteno.web._new_arch.storages.remote

import com.fenteno.web._new_arch.responsemappers.GetMyTicketsResponseMapper
import com.fenteno.web._new_arch.responsemappers.GetTicketsDataResponseMapper
import com.fenteno.web.domain.new_arch.storages.remote.ITicketRemoteStorage
import com.fenteno.web.services.api.ConnectApiService

class TicketRemoteStorage(
    private val connectApiService: ConnectApiService
) : ITicketRemoteStorage {

    override suspend fun requestSystemData(departGroupId: String?): ITicketRemoteStorage.RequestSystemDataResult {
        // The department group id is passed through as given, including null.
        val response = connectApiService.getTicketsData(departGroupId)
        val mapper = GetTicketsDataResponseMapper(response)

        return ITicketRemoteStorage.RequestSystemDataResult(
            channels = mapper.channels,
            kinds = mapper.kinds,
            statuses = mapper.statuses,
            types = mapper.types,
            unreadTickets = mapper.unreadTickets
        )
    }

    /**
     * Date limits, limit and sort go to the service unchanged; the service takes no offset, so it
     * is not sent. Each call maps exactly one response.
     */
    override suspend fun requestCurrentUserTickets(
        beginDateTimeFrom: String?,
        beginDateTimeTo: String?,
        limit: Int?,
        modificationOrCreation: String?,
        offset: Int?
    ): ITicketRemoteStorage.RequestCurrentUserTicketResult {
        val list = connectApiService.getMyTickets(beginDateTimeFrom, beginDateTimeTo, limit, modificationOrCreation, null)
        val mapper = GetMyTicketsResponseMapper(list)

        return ITicketRemoteStorage.RequestCurrentUserTicketResult(
            channels = mapper.channels,
            kinds = mapper.kinds,
            statuses = mapper.statuses,
            types = mapper.types,
            tickets = mapper.tickets
        )
    }

}
