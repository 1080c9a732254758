/*
 * Declares the screen operations a presenter can request for the client lines container, with Moxy
 * annotations choosing how each call is kept for views that attach later; methods without their
 * own annotation use the interface-level AddToEndSingleStrategy.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ProvidedSupportLineModel
import com.fenteno.web.ui.mainhost.views.MainHostChildView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution
import moxy.viewstate.strategy.alias.Skip

/**
 * Default for unannotated methods such as setProvidedSupportLines, showFilterFab and showFilters:
 * only the newest call of each is kept.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientsContainerView : MainHostChildView {

    /**
     * Shares its tag with clearNavigationGraph, so the two replace each other in the queue.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "create_navigation_graph")
    fun createNavigationGraph(
        initialSelectedLineID: String,
        lines: Collection<ProvidedSupportLineModel>,
        filters: ClientLinesFilterModel
    )

    @OneExecution
    fun restoreNavigationGraph()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "create_navigation_graph")
    fun clearNavigationGraph()

    fun setProvidedSupportLines(list: List<ProvidedSupportLineModel>)

    /**
     * Screen transitions here are Skip, so they are never replayed on a recreated view.
     */
    @Skip
    fun openSearchFragment(supportLineID: String, isBigLine: Boolean)

    @Skip
    fun openClientsListFragment(
        selectedLineID: String,
        isSupportLineBig: Boolean,
        clientLinesFilter: ClientLinesFilterModel
    )
    @Skip
    fun navigateBackToListFragment(
        selectedLineID: String,
        clientLinesFilter: ClientLinesFilterModel
    )

    fun showFilterFab(show: Boolean)

    fun showFilters(isSearch: Boolean, clientLinesFilter: ClientLinesFilterModel)

    @StateStrategyType(SkipStrategy::class)
    fun openFilterScreen()

    /**
     * Shares a tag with hideNoContentPlaceholders; only the later of the two is replayed.
     */
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "no_content_views")
    fun noAccessToClients()

    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "no_content_views")
    fun hideNoContentPlaceholders()

    /**
     * Runs once on the current or next attached view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun applyFilters(clientLinesFilterModel: ClientLinesFilterModel)

    @StateStrategyType(SkipStrategy::class)
    fun openChat(initialModel: ChatInitialModel)
}
