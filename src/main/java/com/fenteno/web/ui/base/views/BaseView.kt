/*
 * Declares the common view contract that presenters call through Moxy's view state, where each
 * method's annotation sets how its call is kept.
 */
package com.fenteno.web.ui.base.views

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface BaseView : MvpView {
    /**
     * OneExecutionStateStrategy hands a command to the view once and then drops it, so progress,
     * errors and messages are not repeated after the view is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showProgressBar(show: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showError(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSnackMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(
        title: String?=null,
        message: String,
        positiveButton: String,
        positiveAction: () -> Unit,
        negativeButton: String = "",
        negativeAction: () -> Unit = {},
        dismissAction: () -> Unit = {},
        cancelable: Boolean = true
    )

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLongSnackMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openAuthScreen(callbackCode: Int)

    /**
     * SkipStrategy never stores the command, so only a view attached at call time receives it.
     */
    @StateStrategyType(SkipStrategy::class)
    fun onOpenGooglePlay()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun copyToClipboard(text: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resumePostponedTransition()
}
