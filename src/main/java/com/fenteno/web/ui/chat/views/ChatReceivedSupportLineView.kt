/*
 * Defines the calls a presenter makes on a support-line chat screen, on top of ChatBaseView: bot
 * menu, button states, tickets and user hints. Each StateStrategyType picks what the generated
 * view state keeps for a view attached later: the newest value, one delivery, or nothing.
 */
package com.fenteno.web.ui.chat.views

import com.fenteno.web.ui.supportlines.models.IUserHintsSelectionItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChatReceivedSupportLineView : ChatBaseView {

    /**
     * Show and hide share the info_window tag, so only the newer of the two stays queued. A view
     * attached later never replays a show that a hide came after.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "info_window")
    fun onShowInfoWindow(message: CharSequence)

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "info_window")
    fun onHideInfoWindow()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onSetBotMenu(botMenuData: List<List<String>>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun forceShowBotMenu()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onChangeButtonWaitingState(inWaitingState: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowButtonProgressBar(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setArrangeBtnEnabled(isEnabled: Boolean)

    /**
     * Under SkipStrategy, ticket creation and ticket opening reach only the views attached at call
     * time. With none attached, the call is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun createTicket(supportLineID: String, ownerUserID: String, originalText: String)

    @StateStrategyType(SkipStrategy::class)
    fun openTicket(supportLineID: String, ticketID: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShowUserHints(hints: List<IUserHintsSelectionItem>, adjustOnCommit: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onHideUserHintsIfNeeded()
}
