/*
 * Declares what the presenter can ask of a support line's ticket screen. The Moxy strategies below
 * decide which of these calls a recreated screen receives again.
 */
package com.fenteno.web.ui.tickets.supportline.views

import android.graphics.Bitmap
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.tickets.common.models.TicketModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * By default, a call replaces the last stored call of the same method, and only that newest call
 * is replayed.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SupportLineTicketsView : BaseView {
    fun showTickets(tickets: List<TicketModel>)
    fun setNoContentViewVisibility(isVisible: Boolean)
    /**
     * Navigation calls use SkipStrategy, so they reach only the views attached at that moment and
     * are never replayed.
     */
    @StateStrategyType(SkipStrategy::class) fun openTicket(ticketID: String, supportLineID: String)
    fun setToolbarAvatar(avatarModel: AvatarModel)
    fun setToolbarTitle(title: String)
    fun setToolbarSubtitle(subtitle: String)
    fun showAvatarProgress(isShow: Boolean)
    @StateStrategyType(SkipStrategy::class) fun openAvatar(title: String, subtitle: String, bitmap: Bitmap)
    fun onPagingEnabledChanged(isEnabled: Boolean)
    fun onPagingMoreOldTicketsExist(existMore: Boolean)
    @StateStrategyType(SkipStrategy::class) fun openSearch()
}
