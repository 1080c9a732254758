/*
 * Lists the presenter-to-view calls of the conference details screen, on top of the inherited
 * avatar calls. The interface-level AddToEndSingleStrategy makes each unannotated display call
 * keep only its latest invocation for replay to a newly attached view. Calls marked SkipStrategy
 * reach only the views attached at that moment.
 */
package com.fenteno.web.ui.details.views

import com.fenteno.web.ui.call.enums.CallDirection
import com.fenteno.web.ui.details.models.ConferenceDetailsListModel
import com.fenteno.web.ui.details.models.DetailsMenuItem
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Methods without their own annotation take this strategy. A new one-shot action needs
 * SkipStrategy, or its last call is replayed on every reattach.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ConferenceDetailsView : BaseDetailsView {

    fun setTitle(title: String)

    fun setSubtitle(subtitle: CharSequence?)

    fun setAvatar(id: String, url: String, name: String)

    fun setMenuItems(items: List<DetailsMenuItem>)

    fun showAddMembersButton(show: Boolean)

    fun showList(list: List<ConferenceDetailsListModel>, membersCount: Int)

    @StateStrategyType(SkipStrategy::class)
    fun onStartCall(callDirection: CallDirection, conferenceId: String, initiatorId: String,
                    isVideoAvailable: Boolean, isVideoEnabled: Boolean, joinToConference: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun onOpenCallScreen()

    @StateStrategyType(SkipStrategy::class)
    fun navigateBack()

    @StateStrategyType(SkipStrategy::class)
    fun openMemberDetails(id: String, conferenceID: String, isCurrentUserAdmin: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun openSettingsScreen(id: String)

    @StateStrategyType(SkipStrategy::class)
    fun openAddMembersScreen(conferenceID: String, currentMembersIDs: Array<String>)

    @StateStrategyType(SkipStrategy::class)
    fun openFilesScreen(conferenceID: String)

}
