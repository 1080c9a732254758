/*
 * Queues and forwards ShareView calls so that views attached later, or attached again after being
 * recreated, still reach the right UI state. Every override builds a command holding its arguments
 * and passes it to viewCommands.beforeApply, so the command's Moxy strategy can record it. Then,
 * only if at least one view is attached, it calls the same method on each view in views and
 * reports afterApply. The inner command classes replay a call in apply, and the strategy class
 * each one names decides how long it stays queued.
 */
package com.fenteno.web.ui.share.views

import com.fenteno.web.ui.base.models.ToolbarModel
import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.share.models.shareto.BaseShareToModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * views holds the currently attached ShareView instances, and viewCommands holds the queue that is
 * replayed into each view when it attaches.
 */
class `ShareView$$State` : MvpViewState<ShareView>(), ShareView {
    
    override fun onSetToolbarInfo(toolbarInfo: ToolbarModel) {
        val command = OnSetToolbarInfoCommand(toolbarInfo)
        // beforeApply runs even with no view attached: AddToEndSingleStrategy drops any earlier
        // toolbar command and appends this one, so a view that attaches later gets only the latest
        // toolbar.
        viewCommands.beforeApply(command)

        // With no view, the method stops here and the queued command is all a later view receives;
        // afterApply is skipped too, which keeps one-execution commands queued until a view runs
        // them.
        if (!hasNotView()) {
            views.forEach {
                it.onSetToolbarInfo(toolbarInfo)
            }
            viewCommands.afterApply(command)
        }
    }
    
    override fun onShowList(list: List<BaseShareToModel>) {
        // Only the latest list survives in the queue: calling onShowList(a) and then onShowList(b)
        // before any view attaches replays b alone.
        val command = OnShowListCommand(list)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.onShowList(list)
            }
            viewCommands.afterApply(command)
        }
    }
    
    override fun onClientFilterAvailable(available: Boolean) {
        val command = OnClientFilterAvailableCommand(available)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.onClientFilterAvailable(available)
            }
            viewCommands.afterApply(command)
        }
    }
    
    override fun onShowFilters(show: Boolean) {
        val command = OnShowFiltersCommand(show)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.onShowFilters(show)
            }
            viewCommands.afterApply(command)
        }
    }
    
    /**
     * SkipStrategy records nothing in beforeApply, so opening a chat reaches only the views
     * attached at this moment; with none attached, the call is dropped and not replayed.
     */
    override fun onShareToChat(chatInitialModel: ChatInitialModel) {
        val command = OnShareToChatCommand(chatInitialModel)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.onShareToChat(chatInitialModel)
            }
            viewCommands.afterApply(command)
        }
    }
    
    override fun onShowNothingFound(show: Boolean) {
        // Each flag replaces its earlier queued value, so calling onShowNothingFound(true) and
        // then onShowNothingFound(false) with no view attached leaves only false to replay.
        val command = OnShowNothingFoundCommand(show)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.onShowNothingFound(show)
            }
            viewCommands.afterApply(command)
        }
    }
    
    /**
     * This is inherited through BaseView; the command captures the three callbacks as well as the
     * texts, so a view attached later shows the dialog with the same actions.
     */
    override fun showMessage(
        title: String?, message: String, positiveActionText: String, positiveAction: () -> Unit,
        neutralActionText: String, neutralAction: () -> Unit, cancelAction: () -> Unit, cancelable: Boolean
    ) {
        val command = ShowMessageCommand(
            title,
            message,
            positiveActionText,
            positiveAction,
            neutralActionText,
            neutralAction,
            cancelAction,
            cancelable
        )
        // OneExecutionStateStrategy makes the dialog run once: afterApply removes it after the
        // views show it, or it waits in the queue until a view attaches.
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
            }
            viewCommands.afterApply(command)
        }
    }
    
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.showError(message)
            }
            viewCommands.afterApply(command)
        }
    }
    
    /**
     * Unlike the flags above, this is one-shot: with no view attached, showProgressBar(true)
     * followed by showProgressBar(false) queues both calls, and they replay in that order, while a
     * call already run is not replayed.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.showProgressBar(show)
            }
            viewCommands.afterApply(command)
        }
    }
    
    /**
     * The Int is passed unchanged to each view and is stored in the command for replay.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.openAuthScreen(event)
            }
            viewCommands.afterApply(command)
        }
    }
    
    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)

        if (!hasNotView()) {
            views.forEach {
                it.resumePostponedTransition()
            }
            viewCommands.afterApply(command)
        }
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        // This follows the same flow as the methods above but uses an early return: with no view
        // attached, the command stays queued and afterApply is not reached.
        if (hasNotView()) return

        views.forEach { view ->
            view.showSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * This uses SkipStrategy like onShareToChat, so the call is lost when no view is attached,
     * even though the command object is still built.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { view ->
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }
    
    /**
     * Each command keeps its arguments and repeats the call on one view in apply; the strategy
     * class passed here is the one viewCommands applies.
     */
    inner class OnSetToolbarInfoCommand(val toolbarInfo: ToolbarModel)
        : ViewCommand<ShareView>("onSetToolbarInfo", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.onSetToolbarInfo(toolbarInfo)
        }

    }

    
    inner class OnShowListCommand(val list: List<BaseShareToModel>)
        : ViewCommand<ShareView>("onShowList", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.onShowList(list)
        }

    }

    
    inner class OnClientFilterAvailableCommand(val available: Boolean)
        : ViewCommand<ShareView>("onClientFilterAvailable", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.onClientFilterAvailable(available)
        }

    }

    
    inner class OnShowFiltersCommand(val show: Boolean)
        : ViewCommand<ShareView>("onShowFilters", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.onShowFilters(show)
        }

    }

    
    /**
     * This command carries SkipStrategy, matching the annotation on ShareView.onShareToChat, so it
     * is never kept for replay.
     */
    inner class OnShareToChatCommand(val chatInitialModel: ChatInitialModel)
        : ViewCommand<ShareView>("onShareToChat", SkipStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.onShareToChat(chatInitialModel)
        }

    }

    
    inner class OnShowNothingFoundCommand(val show: Boolean)
        : ViewCommand<ShareView>("onShowNothingFound", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.onShowNothingFound(show)
        }

    }

    
    /**
     * The command holds every showMessage argument, including the lambdas, which keep whatever
     * they captured alive while the command sits in the queue.
     */
    inner class ShowMessageCommand(
        val title: String?, val message: String, val positiveActionText: String, val positiveAction: () -> Unit,
        val neutralActionText: String, val neutralAction: () -> Unit, val cancelAction: () -> Unit, val cancelable: Boolean
    ) : ViewCommand<ShareView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.showMessage(title, message, positiveActionText, positiveAction, neutralActionText, neutralAction, cancelAction, cancelable)
        }

    }

    
    inner class ShowErrorCommand(val message: String)
        : ViewCommand<ShareView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.showError(message)
        }

    }

    
    inner class ShowProgressBarCommand(val show: Boolean)
        : ViewCommand<ShareView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.showProgressBar(show)
        }

    }

    
    inner class OpenAuthScreenCommand(val event: Int)
        : ViewCommand<ShareView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.openAuthScreen(event)
        }

    }

    
    /**
     * It has no arguments, so apply only repeats the call, and each queued instance is removed
     * after it runs once.
     */
    inner class ResumePostponedTransitionCommand
        : ViewCommand<ShareView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.resumePostponedTransition()
        }

    }

    inner class ShowSnackMessageCommand(val message: String) :
        ViewCommand<ShareView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowLongSnackMessageCommand(val message: String) :
        ViewCommand<ShareView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    /**
     * Like OnShareToChatCommand, this is a SkipStrategy command that is not kept for replay.
     */
    inner class OnOpenGooglePlayCommand :
        ViewCommand<ShareView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.onOpenGooglePlay()
        }
    }

    inner class CopyToClipboardCommand(val text: String) :
        ViewCommand<ShareView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: ShareView) {
            mvpView.copyToClipboard(text)
        }
    }

}
