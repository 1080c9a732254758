/*
 * Declares the calls a presenter makes on the client selection screen and sets, per method, how
 * Moxy keeps each call for views that attach later. Display setters keep only their latest call,
 * the two graph methods share one tag so the newer replaces the other, restoreNavigation runs
 * once, and navigation requests and finishSelection are dropped when no view is attached.
 */
package com.fenteno.web.ui.tickets.management.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.tickets.management.models.ProvidedSupportLineModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientSelectionView: BaseView {

    /**
     * Shares its tag with clearNavigationGraph, so a queued create is dropped when clear is called
     * and the reverse; both tag strings must stay identical.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "create_navigation_graph")
    fun createNavigationGraph(initialSelectedLineID: String, lines: Collection<ProvidedSupportLineModel>)
    @OneExecution
    fun restoreNavigation()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "create_navigation_graph")
    fun clearNavigationGraph()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun changeNavHostFragmentVisibility(isVisible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setToolbarTitle(title: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setToolbarSubtitle(subtitle: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProvidedSupportLines(list: List<ProvidedSupportLineModel>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setSearchAvailability(available: Boolean)

    /**
     * Skipped calls are never stored, so a request made while no view is attached is lost.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openSearchFragment(supportLineID: String, isBigLine: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun openClientsListFragment(selectedLineID: String, isSupportLineBig: Boolean)
    @Skip
    fun navigateBackToListFragment(selectedLineID: String)

    @StateStrategyType(SkipStrategy::class)
    fun finishSelection()
    @StateStrategyType(SkipStrategy::class)
    fun openTicketDataFragment(supportLineID: String, initiatorID: String)

}
