/*
 * Declares the screen calls a presenter can make during the bot options step of a reroute, on top
 * of BaseView. Each annotation tells the view state how to keep that call for views that attach
 * later.
 */
package com.fenteno.web.ui.treatmentreroute.views

import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface TreatmentRerouteBotOptionsListView : BaseView {

    /**
     * The list, title and subtitle are kept as latest-value state, so a recreated view rebuilds
     * its content from the last call of each.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun showBotOptions(options: List<BotOptionToRerouteTreatmentModel>)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setTitle(title: String)

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    fun setSubtitle(subtitle: CharSequence?)

    /**
     * These calls are skipped when no view is attached, so they never repeat after the view is
     * recreated.
     */
    @StateStrategyType(value = SkipStrategy::class)
    fun showNextBotOptionsList(
        supportLineID: String,
        clientAgentID: String,
        messageQuote: String?,
        botFolder: BotOptionToRerouteTreatmentModel
    )

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun treatmentRerouted()

    @StateStrategyType(value = SkipStrategy::class)
    fun launchReviewFlow(trigger: InAppReviewTrigger)
}
