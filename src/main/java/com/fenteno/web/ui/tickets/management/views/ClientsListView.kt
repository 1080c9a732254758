/*
 * Moxy view for a clients list: shows the list, an empty state or a too-many state, and opens a
 * ticket's data.
 */
package com.fenteno.web.ui.tickets.management.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.tickets.management.models.ClientUserModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientsListView : BaseView {
    fun updateClientsList(clientUsers: List<ClientUserModel>)
    fun showNoClientsText()
    fun showTooManyClients()

    /**
     * Skipped rather than stored, so reattaching the view never repeats this navigation.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openTicketDataFragment(supportLineID: String, initiatorID: String)
}
