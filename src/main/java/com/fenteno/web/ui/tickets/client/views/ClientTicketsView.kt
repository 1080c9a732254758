/*
 * Declares the calls a presenter makes to the client ticket-list screen, beyond those inherited
 * from BaseView; each method's annotation picks the Moxy strategy that decides whether the call is
 * stored and replayed to a view that attaches later.
 */
package com.fenteno.web.ui.tickets.client.views

import android.graphics.Bitmap
import com.fenteno.web.ui.base.models.AvatarModel
import com.fenteno.web.ui.base.views.BaseView
import com.fenteno.web.ui.tickets.common.models.TicketModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * For methods without their own annotation, only the latest call of each is kept, so a recreated
 * view gets the current tickets, toolbar and paging flags.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientTicketsView: BaseView {

    fun showTickets(tickets: List<TicketModel>)

    fun setNoContentViewVisibility(isVisible: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun openTicket(ticketID: String, supportLineID: String)

    fun setToolbarAvatar(avatarModel: AvatarModel)

    fun setToolbarTitle(title: String)

    fun setToolbarSubtitle(subtitle: String)

    fun showAvatarProgress(isShow: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAvatar(title: String, subtitle: String, bitmap: Bitmap?, previewWidth: Int?, previewHeight: Int?, previewLeft: Int?, previewTop: Int?)

    fun onPagingEnabledChanged(isEnabled: Boolean)

    fun onPagingMoreOldTicketsExist(existMore: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openSearch()

}
