/*
 * Declares the screen calls a share presenter makes: toolbar, the list of share targets, the
 * filter and "nothing found" flags, and opening a chat.
 */
package com.fenteno.web.ui.share.views

import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.models.shareto.BaseShareToModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The class-level AddToEndSingleStrategy keeps only the latest call of each method for replay to a
 * view attached later.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ShareView : BaseView {
    fun onSetToolbarInfo(toolbarInfo: ToolbarModel)
    fun onShowList(list: List<BaseShareToModel>)
    fun onClientFilterAvailable(available: Boolean)
    fun onShowFilters(show: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun onShareToChat(chatInitialModel: ChatInitialModel)
    fun onShowNothingFound(show: Boolean)
}
