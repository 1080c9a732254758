/*
 * Declares three view callbacks for the add-from-cloud button on top of ChatP2PView, each keeping
 * only its newest value for replay to reattached views.
 */
package com.fenteno.web.ui.chat.views

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChatColleagueView : ChatP2PView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAddFromCloudButton(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAddFromCloudButtonProgress(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onSetAddButtonEnabled(isEnabled: Boolean)
}
