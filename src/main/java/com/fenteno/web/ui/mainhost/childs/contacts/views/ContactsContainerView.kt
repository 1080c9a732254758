/*
 * Declares the contacts container screen's view contract on top of MainHostChildView, and the
 * annotations tell Moxy how each call is kept for views that attach later. applySavedFilter and
 * onFilterSelected share the "filter_selection" tag, so saving a filter drops any queued command
 * carrying that tag.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.views

import com.fenteno.web.domain.new_arch.enums.ContactsFilter
import com.fenteno.web.ui.base.strategies.OneExecutionByTagStateStrategy
import com.fenteno.web.ui.mainhost.views.MainHostChildView
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleTagStrategy::class)
interface ContactsContainerView : MainHostChildView {
    @StateStrategyType(AddToEndSingleTagStrategy::class, tag = "filter_selection")
    fun applySavedFilter(filter: ContactsFilter)

    @StateStrategyType(OneExecutionByTagStateStrategy::class, tag = "filter_selection")
    fun onFilterSelected(filter: ContactsFilter)

    @StateStrategyType(SkipStrategy::class)
    fun onSearchReady(selectedFilter: ContactsFilter)
}
