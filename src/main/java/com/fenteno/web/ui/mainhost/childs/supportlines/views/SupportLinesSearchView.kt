/*
 * Search screen contract; the interface sets no default, so each method carries its own strategy.
 * Results, the no-results flag and the paging flags keep only their latest value for replay to a
 * view that attaches later.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.search.SupportLineSearchModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SupportLinesSearchView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onResultsReady(list: List<SupportLineSearchModel>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowNoResultsFound(show: Boolean)

    /**
     * Skip strategy: a chat requested with no view attached is never delivered.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openChat(chatInitialModel: ChatInitialModel)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressForMore(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onPagingEnabledChanged(isEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onPagingMoreOldLinesExist(existMore: Boolean)

}
