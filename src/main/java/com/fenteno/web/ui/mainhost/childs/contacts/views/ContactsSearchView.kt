/*
 * Declares the contacts search screen's calls beyond BaseView: results, empty state, paging flags,
 * dividers, a counter and opening a chat. The interface-level AddToEndSingleStrategy covers every
 * method declared here except openChat, whose own SkipStrategy takes precedence.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.search.ContactSearchModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ContactsSearchView : BaseView {

    fun setResults(items: List<ContactSearchModel>)

    fun showNoResultsFound(show: Boolean)

    fun showProgressForMore(show: Boolean)

    fun onPagingEnabledChanged(isEnabled: Boolean)

    fun onPagingMoreOldContactsExist(existMore: Boolean)

    fun setDividersEnabled(enable: Boolean)

    fun setCloudCounter(count: Int)

    @StateStrategyType(SkipStrategy::class)
    fun openChat(initialModel: ChatInitialModel)
}
