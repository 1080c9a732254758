/*
 * Declares this screen's view calls and, through StateStrategyType annotations, how Moxy queues
 * each call for views that attach later.
 */
package com.fenteno.web.ui.treatmentreroute.views

import com.fenteno.web.data.enums.InAppReviewTrigger
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.treatmentreroute.models.BotOptionToRerouteTreatmentModel
import com.fenteno.web.ui.treatmentreroute.models.TreatmentRerouteTargetModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Each method declared here without its own annotation (the first five) takes
 * AddToEndSingleStrategy, which matches the commands built for them in the $$State class.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface TreatmentRerouteFullListView: BaseView {
    fun onShowFiltersSelector(show: Boolean)
    fun onCompanyReroutingAvailable()
    fun onBotReroutingAvailable()
    fun onNoResults(show: Boolean)
    fun onListReady(list: MutableList<out TreatmentRerouteTargetModel>)
    @StateStrategyType(SkipStrategy::class)
    fun showNextBotOptionsList(
        supportLineID: String,
        clientAgentID: String,
        messageQuote: String?,
        botFolder: BotOptionToRerouteTreatmentModel
    )
    /**
     * Both outcome notices are delivered once, including to a view that attaches after the call
     * was made.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun treatmentRerouted()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun treatmentRerouteFailed()
    @StateStrategyType(SkipStrategy::class)
    fun launchReviewFlow(trigger: InAppReviewTrigger)
}
