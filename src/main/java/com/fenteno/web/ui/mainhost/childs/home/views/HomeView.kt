/*
 * Declares the calls a presenter makes on the home screen. AddToEndSingle calls are replayed to a
 * view that attaches later, keeping only the newest call of each. SkipStrategy calls reach only
 * the views attached at the moment of the call.
 */
package com.fenteno.web.ui.mainhost.childs.home.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.home.enums.HomeFilter
import com.fenteno.web.ui.mainhost.childs.home.models.HomeBaseModel
import com.fenteno.web.ui.mainhost.views.MainHostChildView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface HomeView : MainHostChildView {
    fun onItemsReady(items: List<HomeBaseModel>)
    /**
     * Navigation is not stored, so an openChat call made while no view is attached is dropped.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openChat(initialModel: ChatInitialModel)
    @StateStrategyType(SkipStrategy::class)
    fun openTicket(ticketID: String, supportLineID: String)

    fun onApplyFilter(filter: HomeFilter)
    fun onPagingEnabledChanged(isEnabled: Boolean)
    fun onPagingMoreOldExist(existMore: Boolean)
    fun onTicketsInProgressVisible(isVisible: Boolean)
    fun onTreatmentsInProgressVisible(isVisible: Boolean)
}
