/*
 * Moxy view-state proxy for DeepLinkView that presenters call instead of the real view. Each
 * interface call is wrapped in a command holding its arguments and registered with viewCommands.
 * The call is then forwarded to every attached view and the command is marked applied. Because
 * commands keep their arguments, the strategy can deliver a call made while no view was attached
 * to a view that attaches later.
 */
package com.fenteno.web.ui.deeplink.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `DeepLinkView$$State` : MvpViewState<DeepLinkView>(), DeepLinkView {

    override fun onWrongDeepLinkData() {
        val command = OnWrongDeepLinkDataCommand()
        // beforeApply must come first so the strategy records the command even when no view is
        // attached.
        viewCommands.beforeApply(command)
        // With no views the method stops here and skips afterApply, so the command stays pending
        // in viewCommands until a view attaches and the strategy calls its apply method.
        if (hasNotView()) {
            return
        }
        for (viewInstance in views) {
            viewInstance.onWrongDeepLinkData()
        }
        // afterApply runs only after every attached view got the call; for the one-execution
        // strategy this lets the command be dropped instead of replayed to views attached later.
        viewCommands.afterApply(command)
    }

    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (viewInstance in views) {
            viewInstance.showProgressBar(show)
        }
        viewCommands.afterApply(command)
    }

    override fun showError(text: String?) {
        val command = ShowErrorCommand(text)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (viewInstance in views) {
            viewInstance.showError(text)
        }
        viewCommands.afterApply(command)
    }

    override fun joinChat(chatInitialModel: ChatInitialModel) {
        val command = JoinChatCommand(chatInitialModel)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (viewInstance in views) {
            viewInstance.joinChat(chatInitialModel)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Each command stores the call's arguments plus a tag and strategy class, and apply repeats
     * the same interface method on a given view.
     */
    inner class OnWrongDeepLinkDataCommand : ViewCommand<DeepLinkView>("onWrongDeepLinkData", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: DeepLinkView) {
            mvpView.onWrongDeepLinkData()
        }
    }

    inner class ShowProgressBarCommand(@JvmField val show: Boolean) : ViewCommand<DeepLinkView>("showProgressBar", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: DeepLinkView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class ShowErrorCommand(@JvmField val text: String?) : ViewCommand<DeepLinkView>("showError", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: DeepLinkView) {
            mvpView.showError(text)
        }
    }

    inner class JoinChatCommand(@JvmField val chatInitialModel: ChatInitialModel) : ViewCommand<DeepLinkView>("joinChat", OneExecutionStateStrategy::class.java) {

        override fun apply(mvpView: DeepLinkView) {
            mvpView.joinChat(chatInitialModel)
        }
    }
}
