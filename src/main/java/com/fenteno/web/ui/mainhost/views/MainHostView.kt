/*
 * The host screen's view contract. Methods default to AddToEndSingleStrategy, which keeps only
 * each method's latest call for replay, and per-method annotations override that default.
 */
package com.fenteno.web.ui.mainhost.views

import com.fenteno.web.data.enums.XmppStatus
import com.fenteno.web.ui.base.strategies.OneExecutionByTagStateStrategy
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.mainhost.models.UnreadChatsModel

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MainHostView : BaseView {
    fun onSetToolbarAvatar(avatarURL: String)
    /**
     * Status updates go through the custom strategy keyed by tag change_status, which the view
     * state's command also carries.
     */
    @StateStrategyType(tag = "change_status", value = OneExecutionByTagStateStrategy::class)
    fun onSetToolbarStatus(status: XmppStatus)
    fun onSetToolbarTitle(title: String)
    fun onSetToolbarSubtitle(subtitle: String)
    fun onSearchAvailabilityChanged(isAvailable: Boolean)
    fun setBottomMenuVisibility(isVisible: Boolean)
    fun onSetChatCounters(unreadChatsModel: UnreadChatsModel)
    /**
     * Selecting a navigation item runs once: it is queued until a view attaches and is not
     * replayed afterwards.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onSetBottomNavigationItem(menuItemID: Int)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setClientsMenuVisibility(isVisible: Boolean)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTicketsMenuVisibility(isVisible: Boolean)
    /**
     * Onboarding reaches only views attached at call time.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showOnboarding()
}
