/*
 * Defines the chat screen's view contract on top of ChatBaseView, and each annotation picks the
 * Moxy strategy that decides how a call is kept for views that attach later.
 * AddToEndSingleStrategy calls keep only their newest value for replay, SkipStrategy calls reach
 * only the views attached at that moment, and OneExecutionStateStrategy calls wait in the queue
 * until they are delivered once.
 */
package com.fenteno.web.ui.chat.views

import com.fenteno.web.data.sip.CallType
import com.fenteno.web.ui.call.enums.CallDirection

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChatClientUserView : ChatBaseView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setBtnAddClientEnabled(isEnabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAddFromCloudButton(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onShowAddFromCloudButtonProgress(show: Boolean)

    /**
     * SkipStrategy here means a call made with no view attached is lost and never replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenTreatmentRerouteScreen(
        clientAgentID: String,
        supportLineID: String,
        messageQuote: String?,
    )

    @StateStrategyType(SkipStrategy::class)
    fun onStartCall(
        callType: CallType,
        callDirection: CallDirection,
        supportLineId: String,
        userId: String,
        isLocalVideoAvailable: Boolean,
        isRemoteVideoAvailable: Boolean,
        isLocalVideoEnabled: Boolean
    )

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun onSpecialistAddDraftAvailable(isAvailable: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun onOpenNewConferenceScreen(agentID: String)

    @StateStrategyType(SkipStrategy::class)
    fun openTicket(supportLineID: String, ticketID: String)

    @StateStrategyType(SkipStrategy::class)
    fun createTicket(supportLineID: String, ownerUserID: String, originalText: String)

    /**
     * Queued even with no view attached, then removed after one delivery.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun triggerBindMessages()
}
