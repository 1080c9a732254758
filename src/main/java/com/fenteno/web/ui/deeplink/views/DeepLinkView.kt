/*
 * Declares the calls a deep-link screen receives; OneExecutionStateStrategy makes Moxy deliver
 * each call once rather than replay it when a view reattaches.
 */
package com.fenteno.web.ui.deeplink.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = OneExecutionStateStrategy::class)
interface DeepLinkView : MvpView {

    fun onWrongDeepLinkData()

    fun showProgressBar(show: Boolean)

    fun showError(text: String?)

    fun joinChat(chatInitialModel: ChatInitialModel)
}
