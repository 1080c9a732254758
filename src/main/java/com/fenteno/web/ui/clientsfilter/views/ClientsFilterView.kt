/*
 * Declares the screen-specific calls the clients filter presenter makes on its view, on top of
 * BaseView. OneExecutionStateStrategy applies to each method without its own annotation.
 */
package com.fenteno.web.ui.clientsfilter.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface ClientsFilterView : BaseView {

    fun setFavoritesFilter(enabled: Boolean, desc: String)

    fun setOpenTreatmentsFilter(enabled: Boolean, desc: String)

    fun setUnreadFilter(enabled: Boolean, desc: String)

    fun setMyClientsFilter(enabled: Boolean, desc: String)

    /**
     * Overrides the default so the latest visibility survives a reattach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showResetButton(isShow: Boolean)

    fun closeFiltersScreen(clientLinesFilterModel: ClientLinesFilterModel)
}
