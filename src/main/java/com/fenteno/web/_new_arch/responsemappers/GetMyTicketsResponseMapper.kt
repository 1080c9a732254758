/*
 * Turns a list of ticket responses into five lists, all filled once in the init block. Each
 * response adds exactly one entry to every list, so the lists always end up the same length, and
 * index i in each of them comes from the same response.
 */
package com.fenteno.web._new_arch.responsemappers

import com.fenteno.web.data.api.responses.v1.TicketResponse
import com.fenteno.web.domain.new_arch.data_objects.TicketChannelData
import com.fenteno.web.domain.new_arch.data_objects.TicketData
import com.fenteno.web.domain.new_arch.data_objects.TicketKindData
import com.fenteno.web.domain.new_arch.data_objects.TicketStatusData
import com.fenteno.web.domain.new_arch.data_objects.TicketTypeData

class GetMyTicketsResponseMapper(
    ticketResponses: List<TicketResponse>
) {
    /**
     * Repeated values are kept, not merged: if three tickets share one channel, that channel's
     * data object appears three times here.
     */
    val channels = ArrayList<TicketChannelData>()
    val kinds = ArrayList<TicketKindData>()
    val statuses = ArrayList<TicketStatusData>()
    val types = ArrayList<TicketTypeData>()

    val tickets = ArrayList<TicketData>()

    init {
        ticketResponses.forEach {
            channels.add(it.channel.toDataObject())
            kinds.add(it.kind.toDataObject())
            statuses.add(it.status.toDataObject())
            types.add(it.type.toDataObject())

            tickets.add(it.toDataObject())
        }
    }
}
