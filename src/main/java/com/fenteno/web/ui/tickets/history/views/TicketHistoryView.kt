/*
 * Sets AddToEndSingleStrategy as the default state strategy for commands without their own, and
 * adds no methods beyond ChatBaseView.
 */
package com.fenteno.web.ui.tickets.history.views

import com.fenteno.web.ui.chat.views.ChatBaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface TicketHistoryView : ChatBaseView
