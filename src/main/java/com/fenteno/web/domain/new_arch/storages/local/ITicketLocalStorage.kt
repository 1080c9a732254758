/*
 * Contract for local ticket storage. It has batch saves for the lookup kinds (kinds, types,
 * statuses, channels) and for tickets, each returning a list of Long values. It also has an unread
 * tickets update and two unread counts.
 */
package com.fenteno.web.domain.new_arch.storages.local

import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.fenteno.web.domain.new_arch.data_objects.UnreadTicketData

interface ITicketLocalStorage {
    fun saveKinds(kinds: Collection<TicketKindData>): List<Long>

    fun saveTypes(types: Collection<TicketTypeData>): List<Long>

    fun saveStatuses(statuses: Collection<TicketStatusData>): List<Long>

    fun saveChannels(channels: Collection<TicketChannelData>): List<Long>

    fun saveTickets(tickets: Collection<TicketData>): List<Long>

    /**
     * Takes UnreadTicketData rather than TicketData and returns nothing.
     */
    fun renewUnreadTickets(tickets: Collection<UnreadTicketData>)

    fun getUnreadTicketsCount(): Int

    /**
     * A narrower count than getUnreadTicketsCount, as its name scopes it to the current user's
     * active tickets.
     */
    fun getUnreadCurrentUserActiveTicketsCount(): Int
}
