/*
 * Declares the contract for fetching ticket data from a remote source through two suspending
 * calls. The first returns the current user's tickets, filtered and paged by optional arguments.
 * The second returns unread-ticket entries for an optional department group. Both results bundle
 * the same channel, kind, status and type collections.
 */
package com.fenteno.web.domain.new_arch.storages.remote

import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.fenteno.web.domain.new_arch.data_objects.UnreadTicketData

interface ITicketRemoteStorage {
    /**
     * Groups the tickets with the four reference collections returned by the same call, so callers
     * receive them together.
     */
    data class RequestCurrentUserTicketResult(
        val channels: Collection<TicketChannelData>,
        val kinds: Collection<TicketKindData>,
        val statuses: Collection<TicketStatusData>,
        val types: Collection<TicketTypeData>,
        val tickets: Collection<TicketData>,
    )

    /**
     * The date limits and the sort value are plain strings, so the accepted formats depend on the
     * implementation.
     */
    suspend fun requestCurrentUserTickets(
        beginDateTimeFrom: String?,
        beginDateTimeTo: String?,
        limit: Int?,
        modificationOrCreation: String?,
        offset: Int?,
    ): RequestCurrentUserTicketResult

    /**
     * Holds the same four reference collections as RequestCurrentUserTicketResult, but with
     * unread-ticket entries in place of full tickets.
     */
    data class RequestSystemDataResult(
        val channels: Collection<TicketChannelData>,
        val kinds: Collection<TicketKindData>,
        val statuses: Collection<TicketStatusData>,
        val types: Collection<TicketTypeData>,
        val unreadTickets: Collection<UnreadTicketData>,
    )

    /**
     * departGroupId may be null, and the meaning of a null value is left to the implementation.
     */
    suspend fun requestSystemData(
        departGroupId: String?
    ): RequestSystemDataResult
}
