/*
 * Declares the conference-only commands a chat presenter sends to its screen, on top of those from
 * ChatBaseView. Each StateStrategyType tells Moxy what to do with a call made while no view is
 * attached: drop it, run it once later, or keep it as the latest state.
 */
package com.fenteno.web.ui.chat.views

import com.fenteno.web.ui.call.enums.CallDirection
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChatConferenceView : ChatBaseView {
    @StateStrategyType(SkipStrategy::class)
    fun onOpenAddMembersToConferenceScreen(conferenceID: String, members: Array<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onShowConferenceLeaveConfirmationDialog()

    /**
     * Only the latest value is kept and replayed to views that attach later.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowJoinToCall(show: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun onStartCall(callDirection: CallDirection, conferenceId: String, initiatorId: String, isVideoAvailable: Boolean, isVideoEnabled: Boolean, joinToConference: Boolean)

    @StateStrategyType(value = SkipStrategy::class)
    fun onOpenMemberDetails(conferenceID: String, agentID: String, isCurrentUserAdmin: Boolean)
}
