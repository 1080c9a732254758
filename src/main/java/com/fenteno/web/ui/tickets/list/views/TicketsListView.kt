/*
 * Declares the ticket list view's contract. Methods default to AddToEndSingleStrategy, so only the
 * latest call per method is replayed, while openTicket uses SkipStrategy and is dropped when no
 * view is attached.
 */
package com.fenteno.web.ui.tickets.list.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.tickets.common.models.TicketModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface TicketsListView: BaseView {

    fun showTickets(tickets: List<TicketModel>)
    fun onPagingEnabledChanged(isEnabled: Boolean)

    fun onPagingMoreOldTicketsExist(existMore: Boolean)

    fun setNoContentViewVisibility(isVisible: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun openTicket(ticketID: String, supportLineID: String)

}
