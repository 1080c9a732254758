/*
 * Extends the chat screen commands with opening a new conference and starting a call, both dropped
 * if no view is attached.
 */
package com.fenteno.web.ui.chat.views

import com.fenteno.web.ui.call.enums.CallDirection

import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChatP2PView : ChatBaseView {

    @StateStrategyType(SkipStrategy::class)
    fun onOpenNewConferenceScreen(conferenceId: String)

    @StateStrategyType(SkipStrategy::class)
    fun onStartCall(jid: String, callDirection: CallDirection, isVideo: Boolean, isMute: Boolean, isSpeaker: Boolean)

}
