/*
 * Turns one ticket data response into lookup lists and a list of unread-ticket markers, all filled
 * once in the init block.
 */
package com.fenteno.web._new_arch.responsemappers

import com.fenteno.web.data.api.responses.v1.TicketDataResponse
import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData
import com.fenteno.web.domain.new_arch.data_objects.UnreadTicketData

class GetTicketsDataResponseMapper(
    response: TicketDataResponse
) {
    val channels = ArrayList<TicketChannelData>()
    val kinds = ArrayList<TicketKindData>()
    val statuses = ArrayList<TicketStatusData>()
    val types = ArrayList<TicketTypeData>()

    val unreadTickets = ArrayList<UnreadTicketData>()

    init {
        // Each of the four lookup lists is filled only when its response field is non-null; a null
        // field leaves that list empty rather than failing.
        response.channels?.let {
            channels.addAll(it.map {
                it.toDataObject()
            })
        }

        response.kinds?.let {
            kinds.addAll(it.map {
                it.toDataObject()
            })
        }

        response.statuses?.let {
            statuses.addAll(it.map {
                it.toDataObject()
            })
        }

        response.types?.let {
            types.addAll(it.map {
                it.toDataObject()
            })
        }

        // Makes one entry per id in unreadTickets, flagged as the user's own when the same id is
        // also in unreadMyTickets. For example, unreadTickets [a, b] and unreadMyTickets [b] give
        // (a, false) and (b, true). An id found only in unreadMyTickets produces no entry. Unlike
        // the four lists above, both fields are read with no null check.
        unreadTickets.addAll(response.unreadTickets.map {
            UnreadTicketData(
                ticketId = it,
                isMyTicket = response.unreadMyTickets.contains(it)
            )
        })
    }
}
