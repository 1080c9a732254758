/*
 * Declares the calls a presenter makes on the screen listing BaseClientUserSearchModel results:
 * list content, paging flags, a picked client and navigation. By default only the latest call of
 * each kind is replayed on attach.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientLinesFilterModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.search.BaseClientUserSearchModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.Skip

@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientsSearchView : BaseView {

    fun showClients(list: List<BaseClientUserSearchModel>)
    fun showProgressForMore(show: Boolean)
    fun showNoResultsText(show: Boolean)
    fun onPagingEnabledChanged(isEnabled: Boolean)
    fun onPagingMoreOldClientsExist(existMore: Boolean)
    /**
     * A picked client is delivered once, even if several views attach over time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun returnClient(client: BaseClientUserSearchModel)
    /**
     * These navigation calls reach only views attached at that moment; none is replayed.
     */
    @Skip
    fun sendNavigateBackToListFragmentEvent()
    @Skip
    fun popBackStack()
    @Skip
    fun navigateToListFragment(supportLineID: String, filters: ClientLinesFilterModel?)
}
