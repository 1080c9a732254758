/*
 * Screen contract for the support lines list: by default each call is kept and replayed to a view
 * that attaches later.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.views

import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SupportLinesListView : BaseView {

    fun onSupportLinesListReady(lines: List<ReceivedSupportLineModel>)

    /**
     * Overrides that default, so a chat opened while no view is attached is dropped, not replayed
     * later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun openChat(initialModel: ChatInitialModel)
}
