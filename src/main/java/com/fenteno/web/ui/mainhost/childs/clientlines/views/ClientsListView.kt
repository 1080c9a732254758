/*
 * Declares the calls a presenter makes on the client list screen; by default the latest call of
 * each kind is replayed to any view that attaches later.
 */
package com.fenteno.web.ui.mainhost.childs.clientlines.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.clientlines.models.ClientUserModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientsListView : BaseView {
    fun updateClientsList(clientUsers: List<ClientUserModel>)
    /**
     * Opens a chat only on views attached at call time.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openChatScreen(initialModel: ChatInitialModel)
    fun showNoClientsText()
    fun showTooManyClients()
    fun showNoResultsTextByFilter()
}
