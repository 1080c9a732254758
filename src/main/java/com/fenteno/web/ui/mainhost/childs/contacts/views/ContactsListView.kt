/*
 * Declares what a contacts-list presenter can ask of its screen beyond BaseView: replace the list,
 * open a chat, or toggle a no-results state. The annotations set how each call is stored for views
 * that attach later.
 */
package com.fenteno.web.ui.mainhost.childs.contacts.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.contacts.models.BaseContactModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ContactsListView : BaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateList(list: List<BaseContactModel>, restore: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun openChat(chatInitialModel: ChatInitialModel)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onNoResults(show: Boolean)
}
