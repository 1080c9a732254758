/*
 * Records every SupportLinesListView call in Moxy's command queue and forwards it to the attached
 * views. Each override wraps its arguments in a matching inner command and lets that command's
 * strategy update the queue. It then calls every attached view and lets the strategy react to
 * delivery. The strategies decide what a view attached later still sees: the latest list is kept
 * and replayed; one-shot messages wait for the first view and are then removed; openChat and
 * onOpenGooglePlay are lost when no view is attached. A new view method needs both an override
 * here and a command class.
 */
package com.fenteno.web.ui.mainhost.childs.supportlines.views

import com.fenteno.web.ui.chat.models.ChatInitialModel
import com.fenteno.web.ui.mainhost.childs.supportlines.models.ReceivedSupportLineModel
import kotlin.Unit
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy

/**
 * Presenters call this object in place of the view; MvpViewState supplies viewCommands, views and
 * hasNotView, and keeps the queue of inner commands between attaches.
 */
class `SupportLinesListView$$State` : MvpViewState<SupportLinesListView>(), SupportLinesListView {

    /**
     * beforeApply runs before the attached-view check so the list is queued even with no view;
     * under AddToEndSingleStrategy an earlier list command is removed first, so calls with lists A
     * then B while detached leave only B for the next view.
     */
    override fun onSupportLinesListReady(lines: List<ReceivedSupportLineModel>) {
        val command = OnSupportLinesListReadyCommand(lines)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.onSupportLinesListReady(lines)
        // afterApply runs only after delivery; for this strategy it leaves the command queued, so
        // a view attached later gets the list again.
        viewCommands.afterApply(command)
    }

    /**
     * With SkipStrategy the queue is untouched before and after delivery, so a chat requested
     * while no view is attached is simply lost, and one that is delivered is never replayed.
     */
    override fun openChat(initialModel: ChatInitialModel) {
        val command = OpenChatCommand(initialModel)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.openChat(initialModel)
        viewCommands.afterApply(command)
    }

    /**
     * The eight arguments, the three callbacks included, are held in the command unchanged, so a
     * dialog queued while detached still invokes the same lambdas when it is finally shown.
     */
    override fun showMessage(
        title: String?,
        message: String,
        positiveActionText: String,
        positiveAction: () -> Unit,
        neutralActionText: String,
        neutralAction: () -> Unit,
        cancelAction: () -> Unit,
        cancelable: Boolean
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
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so this one-shot command stays queued; when a view
        // attaches it is applied once and then removed.
        if (this.hasNotView())
            return
        for (view in views)
            view.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        viewCommands.afterApply(command)
    }

    /**
     * Like the other one-shot commands, two errors raised while detached are both kept and shown
     * in the order they arrived.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.showError(message)
        viewCommands.afterApply(command)
    }

    override fun showSnackMessage(message: String) {
        val command = ShowSnackMessageCommand(message)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.showSnackMessage(message)
        viewCommands.afterApply(command)
    }

    /**
     * Progress visibility is one-shot here, so true then false while detached are both replayed in
     * order on attach rather than collapsed into the last value.
     */
    override fun showProgressBar(show: Boolean) {
        val command = ShowProgressBarCommand(show)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.showProgressBar(show)
        viewCommands.afterApply(command)
    }

    /**
     * The event code is passed through unchanged.
     */
    override fun openAuthScreen(event: Int) {
        val command = OpenAuthScreenCommand(event)
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.openAuthScreen(event)
        viewCommands.afterApply(command)
    }

    override fun resumePostponedTransition() {
        val command = ResumePostponedTransitionCommand()
        viewCommands.beforeApply(command)
        if (this.hasNotView())
            return
        for (view in views)
            view.resumePostponedTransition()
        viewCommands.afterApply(command)
    }

    override fun showLongSnackMessage(message: String) {
        val command = ShowLongSnackMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showLongSnackMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike the other calls inherited from BaseView, this one is built with SkipStrategy, so it
     * reaches only views attached at the moment of the call.
     */
    override fun onOpenGooglePlay() {
        val command = OnOpenGooglePlayCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onOpenGooglePlay()
        }

        viewCommands.afterApply(command)
    }

    /**
     * If no view is attached, the text is queued and delivered once on the next attach.
     */
    override fun copyToClipboard(text: String) {
        val command = CopyToClipboardCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.copyToClipboard(text)
        }

        viewCommands.afterApply(command)
    }


    /**
     * The tag and strategy class given to ViewCommand control how viewCommands treats this
     * command; apply replays the stored list to a view that attaches later.
     */
    inner class OnSupportLinesListReadyCommand internal constructor(val list: List<ReceivedSupportLineModel>) :
        ViewCommand<SupportLinesListView>("onSupportLinesListReady", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.onSupportLinesListReady(list)
        }
    }

    /**
     * SkipStrategy never queues this command, so restoring state has nothing of this kind to
     * apply.
     */
    inner class OpenChatCommand internal constructor(val initialModel: ChatInitialModel) :
        ViewCommand<SupportLinesListView>("openChat", SkipStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.openChat(initialModel)
        }
    }

    /**
     * Holds all eight showMessage arguments so the dialog can be rebuilt on the first view that
     * attaches after the call.
     */
    inner class ShowMessageCommand internal constructor(
        val title: String?,
        val message: String,
        val positiveActionText: String,
        val positiveAction: () -> Unit,
        val neutralActionText: String,
        val neutralAction: () -> Unit,
        val cancelAction: () -> Unit,
        val cancelable: Boolean
    ) : ViewCommand<SupportLinesListView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.showMessage(
                title,
                message,
                positiveActionText,
                positiveAction,
                neutralActionText,
                neutralAction,
                cancelAction,
                cancelable
            )
        }
    }

    inner class ShowErrorCommand internal constructor(val message: String) :
        ViewCommand<SupportLinesListView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.showError(message)
        }
    }

    inner class ShowSnackMessageCommand internal constructor(val message: String) :
        ViewCommand<SupportLinesListView>("showSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.showSnackMessage(message)
        }
    }

    inner class ShowProgressBarCommand internal constructor(val show: Boolean) :
        ViewCommand<SupportLinesListView>("showProgressBar", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.showProgressBar(show)
        }
    }

    inner class OpenAuthScreenCommand internal constructor(val event: Int) :
        ViewCommand<SupportLinesListView>("openAuthScreen", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.openAuthScreen(event)
        }
    }

    inner class ResumePostponedTransitionCommand internal constructor() :
        ViewCommand<SupportLinesListView>("resumePostponedTransition", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.resumePostponedTransition()
        }
    }

    inner class ShowLongSnackMessageCommand internal constructor(val message: String) :
        ViewCommand<SupportLinesListView>("showLongSnackMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.showLongSnackMessage(message)
        }
    }

    inner class OnOpenGooglePlayCommand internal constructor() :
        ViewCommand<SupportLinesListView>("onOpenGooglePlay", SkipStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.onOpenGooglePlay()
        }
    }

    /**
     * One-shot: restored to the first attaching view, then removed from the queue by afterApply.
     */
    inner class CopyToClipboardCommand internal constructor(val text: String) :
        ViewCommand<SupportLinesListView>("copyToClipboard", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: SupportLinesListView) {
            mvpView.copyToClipboard(text)
        }
    }

}
